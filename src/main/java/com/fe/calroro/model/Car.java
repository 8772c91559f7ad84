/*
 * Models a shopping cart as an ApiList of ProductDetail entries plus cart-level values: ids, name,
 * account, sum, freight, point rule texts, cart detail, chosen promotions, checkout type and a
 * combo flag. It can also hold other Car objects keyed by string as sibling carts, managed through
 * add, remove, get and a key-set view. Being Serializable, a cart is written out together with
 * every sibling it holds.
 */
package com.fe.calroro.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/***
 * Shopping Cart
 */
public class Car extends ApiList<ProductDetail> implements Serializable {

	private static final long serialVersionUID = 3295260692384332502L;
	
	private long id ;
    
	//order id
	private String orderId ;
	
	private String name;
	
	/**
	 * Starts at -1 and stays there until setCid is called.
	 */
	private int cid = -1;
	
	private String account;
	
	private int sum;

	private int freight;
	
	private String happyGoPointRule;
	
	private String happyGoPointDes;
	
	private CartDetail cartDetail;
	
	/**
	 * Each entry maps Integer keys to String values; the list is null until
	 * setSelectedCartAPromotion is called.
	 */
	private ArrayList<HashMap<Integer, String>> selectedCartAPromotion;
	
	private CheckoutOrder.CheckoutType type;
	
	private boolean isComboProduct = false;
	
	private HashMap<String, Car> siblingCartMap = new HashMap<String, Car>();
	
	public boolean isComboProduct() {
		return isComboProduct;
	}

	public void setComboProduct(boolean isComboProduct) {
		this.isComboProduct = isComboProduct;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public CartDetail getCartDetail() {
		return cartDetail;
	}

	public void setCartDetail(CartDetail cartDetail) {
		this.cartDetail = cartDetail;
	}

	public ArrayList<HashMap<Integer, String>> getSelectedCartAPromotion() {
		return selectedCartAPromotion;
	}

	public void setSelectedCartAPromotion(ArrayList<HashMap<Integer, String>> selectedCartAPromotion) {
		this.selectedCartAPromotion = selectedCartAPromotion;
	}

	public CheckoutOrder.CheckoutType getType() {
		return type;
	}

	public void setType(CheckoutOrder.CheckoutType type) {
		this.type = type;
	}

	public String getHappyGoPointDes() { return happyGoPointDes; }

	public void setHappyGoPointDes(String happyGoPointDes) { this.happyGoPointDes = happyGoPointDes; }

    public String getHappyGoPointRule() { return happyGoPointRule; }

    public void setHappyGoPointRule(String happyGoPointRule) { this.happyGoPointRule = happyGoPointRule; }

	public int getFreight() {
		return freight;
	}

	public void setFreight(int freight) {
		this.freight = freight;
	}

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * Backed by a HashMap, so adding under an existing key replaces that sibling, and removing an
     * absent key does nothing.
     */
    public void addSiblingCart(String key,Car cart) {
    	siblingCartMap.put(key, cart);
    }
    
    public void removeSiblingCart(String key){
    	siblingCartMap.remove(key);
    }
    
    /**
     * Returns null when no sibling is stored under the key.
     */
    public Car getSiblingCart(String key){
    	return siblingCartMap.get(key);
    }
    
    /**
     * The returned set is the map's live key view. Removing a key from it also removes that
     * sibling, and it reflects later additions.
     */
    public Set<String> getSiblingCartSet() {
        return siblingCartMap.keySet();
    }

	public String getOrderId() { return orderId; }

	public void setOrderId(String orderId) { this.orderId = orderId; }
	
}

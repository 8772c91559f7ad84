/*
 * Assembles a Car checkout object whose shape build() picks from cartType: "1" or "2" gives a
 * combo, "5" gives a cart, and any other value gives a single product. The setters store inputs,
 * while addProductList and addProductDetails build up lists that only the combo and cart branches
 * copy into the Car. Each branch reads only its own inputs, so those must be set before build():
 * productDetail for single, cartDetail for cart. After the branch, an order id is stamped on when
 * an order was set.
 */
package com.fe.calroro.ui.activity;

import com.fe.calroro.model.Car;
import com.fe.calroro.model.CartDetail;
import com.fe.calroro.model.CheckoutOrder;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model.Products;
import com.fe.calroro.model2.Deal;

import java.util.ArrayList;
import java.util.List;

public class CarBuilder {

    /**
     * With this default, build() takes the single-product branch unless setCartType is called.
     */
    private String cartType = "0";

    private CheckoutOrder.CheckoutType checkoutType;

    private int freight;

    private boolean comboProduct;

    private ProductDetail productDetail;

    private Deal.Order order;

    private CartDetail cartDetail;

    /**
     * Each inner list is added by addProductList and turned into ProductDetail entries by the
     * combo or cart branch.
     */
    private List<ArrayList<Products>> productLists = new ArrayList<>();

    private List<ProductDetail> productDetails = new ArrayList<>();

    public CarBuilder() {
    }

    public Car build() {
        Car car;

        // A String switch compares with equals; a null cartType throws NullPointerException here.
        switch (cartType) {
            case "1":
            case "2":
                // Set only on this path and never reset, so a builder reused after a combo build
                // keeps the flag true.
                comboProduct = true;
                car = buildCombo();
                break;
            case "5":
                car = buildCart();
                break;
            default:
                car = buildSingle();
                break;
        }

        // Applies to every branch, after the Car's list has been filled.
        if(null != order) {
            car.setOrderId(order.getOrderId());
        }

        return car;
    }

    public CarBuilder setOrder(Deal.Order targetOrder) {
        this.order = targetOrder;
        return this;
    }

    public CarBuilder setCheckoutType(CheckoutOrder.CheckoutType checkoutType) {
        this.checkoutType = checkoutType;
        return this;
    }

    public CarBuilder setProductDetail(ProductDetail productDetail) {
        this.productDetail = productDetail;
        return this;
    }

    public CarBuilder setProduct(ProductDetail productDetail) {
        return setProductDetail(productDetail);
    }

    public CarBuilder setCartDetail(CartDetail cartDetail) {
        this.cartDetail = cartDetail;
        return this;
    }

    public CarBuilder setCartType(String cartType) {
        this.cartType = cartType;
        return this;
    }

    /**
     * Returns void, so it cannot be chained. It skips null and any list already present, and
     * indexOf uses ArrayList.equals, so a different list with equal elements also counts as a
     * duplicate.
     */
    public void addProductList(ArrayList<Products> products) {
        if(products != null) {
            if (productLists.indexOf(products) < 0){
                productLists.add(products);
            }
        }
    }

    /**
     * Null or empty input is ignored; otherwise the items are appended and duplicates are kept.
     */
    public CarBuilder addProductDetails(List<ProductDetail> productDetails) {
        if(productDetails != null && !productDetails.isEmpty()) {
            this.productDetails.addAll(productDetails);
        }
        return this;
    }

    public CarBuilder setFreight(int targetFreight) {
        this.freight = targetFreight;
        return this;
    }

    private Car buildSingle() {
        // Price times selected quantity plus the additional sum, for example 300 × 2 + 50 = 650;
        // productDetail and its selected measure must be non-null.
        int sum = productDetail.getSpecialPrice() * productDetail.getSelectedMeasure().getSelectQuantity() + productDetail.getAdditionalSum();
        Car car = new Car();
        car.setType(checkoutType);
        car.setSum(sum);
        car.addToList(productDetail);
        car.setCid(productDetail.getCid());

        return car;
    }

    /**
     * The main productDetail is listed first, then the extra details, then one converted entry per
     * Products item. No sum or freight is set on this path.
     */
    private Car buildCombo() {
        Car car = new Car();
        // The cid is taken only when a productDetail was set.
        if (null != productDetail) {
            car.setCid(productDetail.getCid());
        }
        car.setComboProduct(comboProduct);
        car.setType(checkoutType);
        car.addToList(productDetail);

        addDetails(car, productDetails);

        for(ArrayList<Products> list: productLists) {
            addProducts(car, list);
        }

        return car;
    }

    /**
     * Requires cartDetail; the Car's cid is the cart id, and freight is set only on this path.
     */
    private Car buildCart() {
        Car car = new Car();
        car.setCid(cartDetail.getCartId());
        car.setCartDetail(cartDetail);
        car.setType(checkoutType);
        car.setFreight(freight);
        addDetails(car, productDetails);
        for(ArrayList<Products> list: productLists) {
            addCartProducts(car, cartDetail, list);
        }

        return car;
    }

    private void addDetails(Car car, List<ProductDetail> products) {
        for(ProductDetail product: products) {
            car.addToList(product);
        }
    }

    /**
     * Copies the shared fields of each Products item into a new ProductDetail, including the combo
     * tag but none of the cart, allowance or discount fields.
     */
    private void addProducts(Car car, ArrayList<Products> products) {
        for(Products source: products) {
            ProductDetail product = new ProductDetail();
            product.setComboTag(source.getComboTag());
            product.setCid(source.getCid());
            product.setDescription(source.getDescription());
            product.setImageUrl(source.getImageUrl());
            product.setListPrice(source.getListPrice());
            product.setMeasure(source.getMeasure());
            product.setName(source.getName());
            product.setPid(source.getPid());
            product.setPromotion(source.getPromotion());
            product.setSelectedMeasure(source.getSelectedMeasure());
            product.setShelfId(source.getShelfId());
            product.setSid(source.getSid());
            product.setSpecialPrice(source.getSpecialPrice());
            product.setRealPrice(source.getRealPrice());
            product.setPaymentCode(source.getPaymentCode());
            product.setTransport(source.getTransport());
            product.setTransportCode(source.getTransportCode());
            car.addToList(product);
        }
    }

    /**
     * Like addProducts but without the combo tag. It also carries mid (as a String), cart,
     * allowance, discount and checkout type, and tags every entry with the cart's type.
     */
    private void addCartProducts(Car car, CartDetail cartDetail, ArrayList<Products> products) {
        for (Products source: products) {
            ProductDetail detail = new ProductDetail();
            detail.setMid(String.valueOf(source.getMid()));
            detail.setCid(source.getCid());
            detail.setDescription(source.getDescription());
            detail.setImageUrl(source.getImageUrl());
            detail.setListPrice(source.getListPrice());
            detail.setMeasure(source.getMeasure());
            detail.setName(source.getName());
            detail.setPid(source.getPid());
            detail.setPromotion(source.getPromotion());
            detail.setSelectedMeasure(source.getSelectedMeasure());
            detail.setShelfId(source.getShelfId());
            detail.setSid(source.getSid());
            detail.setSpecialPrice(source.getSpecialPrice());
            detail.setRealPrice(source.getRealPrice());
            detail.setPaymentCode(source.getPaymentCode());
            detail.setTransport(source.getTransport());
            detail.setTransportCode(source.getTransportCode());
            detail.setCart(source.getCart());
            detail.setAllowance(source.isAllowance());
            detail.setAllowanceDiscount(source.getAllowanceDiscount());
            detail.setCheckoutType(source.getCheckoutType());
            detail.setDiscount(source.isDiscount());
            // Parsed again for each item; a non-numeric cart type throws NumberFormatException.
            detail.setCartType(Integer.parseInt(cartDetail.getCartType()));
            car.addToList(detail);
        }
    }
}

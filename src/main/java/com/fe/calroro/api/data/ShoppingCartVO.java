/*
 * Represents one cart and its items, built from JSON by createInstance through Gson, with keys
 * taken from the public name constants. getExpression renders a debug summary of the cart and then
 * each item's own expression.
 */
package com.fe.calroro.api.data;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShoppingCartVO implements Serializable {

    public final static String CART_ID = "cartId";
    public final static String CART_TYPE = "cartType";
    public final static String SHOPPING_ITEMS = "shoppingItems";
    public final static String USER_ID = "userId";
    public final static String CREATE_DATE = "cartCreateDate";

    @SerializedName(USER_ID)
    private String userId;

    @SerializedName(CART_ID)
    private String cartId;

    @SerializedName(CART_TYPE)
    private String cartType;

    @SerializedName(CREATE_DATE)
    private String cartCreateDate;

    @SerializedName(SHOPPING_ITEMS)
    private List<ShoppingItemDTO> shoppingItems;

    public String getCartId() {
        return cartId;
    }

    public String getCartType() {
        return cartType;
    }

    public String getUserId() {
        return userId;
    }

    public String getCartCreateDate() {
        return cartCreateDate;
    }

    public List<ShoppingItemDTO> getShoppingItems() {
        return shoppingItems;
    }

    /**
     * Returns null for null or empty input, as Gson does, and throws JsonSyntaxException for
     * malformed JSON.
     */
    public final static ShoppingCartVO createInstance(String jsonString) {
        return new Gson().fromJson(jsonString, ShoppingCartVO.class);
    }

    /**
     * shoppingItems must be non-null, since size() is called on it. Example with two items: one
     * header line ending in shoppingItem.size:2, then for each item a newline, its multi-line
     * expression and another newline.
     */
    public String getExpression() {
        StringBuilder sb = new StringBuilder();
        sb.append("cartId:").append(getCartId()).append(",");
        sb.append("cartType:").append(getCartType()).append(",");
        sb.append("userId:").append(getUserId()).append(",");
        sb.append("createDate:").append(getCartCreateDate()).append(",");
        sb.append("shoppingItem.size:").append(getShoppingItems().size());

        for (ShoppingItemDTO dto : getShoppingItems()) {
            sb.append("\n");
            sb.append(dto.getExpression()).append("\n");
        }

        return sb.toString();
    }

}

/*
 * Parses cart badge counts from JSON: a total under "bagcount" plus one count per delivery mode.
 * getCartCountByCartMode picks a single mode's count by a numeric code string, and getAllCartCount
 * sums four of the modes. Keys missing from the JSON leave their counts at 0.
 */
package com.fe.calroro.api.data;

import com.google.gson.annotations.SerializedName;

public class ShoppingCartCount {

    private static final String FIELD_BADGE_COUNT = "bagcount";
    private static final String FIELD_DOOR_TO_DOOR = "DOOR_TO_DOOR";
    private static final String FIELD_DOOR_TO_STORE = "DOOR_TO_STORE";
    private static final String FIELD_EXPRESS = "EXPRESS";
    private static final String FIELD_REWARD_POINT = "REWARD_POINT";
    private static final String FIELD_DKS = "DKS";


    @SerializedName(FIELD_BADGE_COUNT)
    private int cartTotalCount;

    @SerializedName(FIELD_DOOR_TO_DOOR)
    private int homeDeliveryCount;

    @SerializedName(FIELD_DOOR_TO_STORE)
    private int storeDeliveryCount;

    @SerializedName(FIELD_EXPRESS)
    private int fastDeliveryCount;

    @SerializedName(FIELD_REWARD_POINT)
    private int pointRewardCount;

    @SerializedName(FIELD_DKS)
    private int goldStoneShopCount;

    /**
     * Returns the total exactly as sent by the server. It is not computed from the per-mode
     * fields, so it can differ from getAllCartCount.
     */
    public int getCartTotalCount() {
        return cartTotalCount;
    }

    /**
     * @param cartMode cart mode code
     * @return specific cart mode quantity.
     */
    public int getCartCountByCartMode(String cartMode) {
        // Codes other than "1", "2", "3", "4" and "9" match no case and return 0. A null cartMode
        // throws NullPointerException, as any switch on a null String does.
        int count = 0;
        switch (cartMode) {
            case "1": {
                count = homeDeliveryCount;
                break;
            }
            case "2": {
                count = storeDeliveryCount;
                break;
            }
            case "3": {
                count = fastDeliveryCount;
                break;
            }
            case "4": {
                count = goldStoneShopCount;
                break;
            }
            case "9": {
                count = pointRewardCount;
                break;
            }
        }

        return count;
    }

    /**
     * @return specific all cart mode quantity. (not including REWARD_POINT type.)
     */
    public int getAllCartCount() {
        // Example: per-mode counts of 2, 1, 0 and 3 give 6, whatever pointRewardCount holds.
        return homeDeliveryCount + storeDeliveryCount + fastDeliveryCount + goldStoneShopCount;
    }
}

/*
 * Callback for choosing one gift description and receiving loaded gifts.
 */
package com.fe.calroro.ui.fragment;

import java.util.List;

public interface GiftListCallback {

    void onGiftSelected(ProductGiftFragment.GiftDescription itemGiftDescription);

    void onGiftsLoaded(List gifts);

}

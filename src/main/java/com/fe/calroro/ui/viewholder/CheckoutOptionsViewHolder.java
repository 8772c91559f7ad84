/*
 * Holds direct references to the checkout option rows: shopping terms, a notification opt-in, a
 * newsletter subscription and saving checkout information, each made of a layout plus an image
 * used as its checkbox. The fields are public and are set once by initViews from the constructor,
 * so owning code reads and toggles them directly. The holder attaches no listeners and keeps no
 * state of its own.
 */
package com.fe.calroro.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroro.mobileapp.R;

public class CheckoutOptionsViewHolder extends BaseViewHolder {

    public ViewGroup shoppingTermLayout;
    public ImageView shoppingTermCheckbox;
    public TextView fridayShoppingTermText;
    public ViewGroup fridayNotificationLayout;
    public ImageView fridayNotificationCheckbox;
    public ViewGroup newsletterLayout;
    public ImageView newsletterCheckbox;
    public ViewGroup saveCheckoutLayout;
    public ImageView saveCheckoutCheckbox;

    public CheckoutOptionsViewHolder(View v) {
        super(v);

        initViews();
    }


    @Override
    protected void initViews() {
        // Each lookup needs its id in the inflated layout; findViewById returns null for a missing
        // id, leaving that field null.
        shoppingTermLayout = rootView.findViewById(R.id.shopping_term_layout);
        shoppingTermCheckbox = rootView.findViewById(R.id.select_shopping_term);
        fridayShoppingTermText = rootView.findViewById(R.id.friday_shopping_term);
        fridayNotificationLayout = rootView.findViewById(R.id.friday_notification_layout);
        fridayNotificationCheckbox = rootView.findViewById(R.id.select_notification);
        newsletterLayout = rootView.findViewById(R.id.newsletter_subscription_layout);
        newsletterCheckbox = rootView.findViewById(R.id.select_newsletter_subscription);
        saveCheckoutLayout = rootView.findViewById(R.id.save_checkout_information_layout);
        saveCheckoutCheckbox = rootView.findViewById(R.id.select_saving_checkout_information);
    }
}

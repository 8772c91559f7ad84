/*
 * Keeps the checkout option checkboxes (shopping terms, notification, newsletter, save info) in
 * step with a CheckoutDealData. bindData casts the data, loadFromData copies its flags into the
 * boolean fields, and updateCheckboxes picks a layout and sets each checkbox from those fields.
 * The constructor registers one shared click listener on five views, and the owner passes clicks
 * to handleClick. Each toggle flips a field, writes it back into dealData, then updates its
 * checkbox, so bindData must have stored a non-null CheckoutDealData before any toggle runs.
 */
package com.fe.calroro.ui.view_controller;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fe.calroro.api.UrlFactory;
import com.fe.calroro.helper.CheckoutOrderHelper;
import com.fe.calroro.state.CheckoutDealData;
import com.fe.calroro.ui.WebviewActivity;
import com.fe.calroro.ui.viewholder.CheckoutOptionsViewHolder;
import com.calroro.mobileapp.R;

public class CheckoutOptionsViewController extends BaseViewController<CheckoutOptionsViewHolder> {

    private CheckoutDealData dealData;
    private final CheckoutOrderHelper checkoutHelper = new CheckoutOrderHelper();
    /**
     * saveInfoLocked mirrors checkoutHelper.hasO2oBranch; while true, the save row is hidden and
     * the save flag is forced to false.
     */
    private boolean saveInfoChecked, saveInfoLocked = false;
    private boolean shoppingTermAccepted, fridayNotification, newsletterSubscribed;
    /**
     * Loaded from dealData; true selects showFullLayout, false selects showDefaultLayout.
     */
    private boolean fridayShoppingTerm;
    private View.OnClickListener clickListener;

    public CheckoutOptionsViewController(CheckoutOptionsViewHolder viewHolder, View.OnClickListener clickListener) {
        super(viewHolder);
        this.clickListener = clickListener;
        bindClickListeners();
    }

    /**
     * Reads only the cached fields, never dealData, so it shows whatever the last loadFromData or
     * toggle left there.
     */
    public void updateCheckboxes(){

        if (fridayShoppingTerm) {
            showFullLayout();
        }
        else {
            showDefaultLayout();
        }


        setShoppingTermSelected(shoppingTermAccepted);
        setFridayNotificationSelected(fridayNotification);
        setNewsletterSelected(newsletterSubscribed);
        setSaveInfoSelected(saveInfoChecked);

    }

    /**
     * Only the shopping-term row is always shown here; the notification and newsletter rows are
     * hidden, and the save row depends on saveInfoLocked.
     */
    public void showDefaultLayout() {
        viewHolder.shoppingTermLayout.setVisibility(View.VISIBLE);
        viewHolder.fridayNotificationLayout.setVisibility(View.GONE);
        viewHolder.newsletterLayout.setVisibility(View.GONE);

        int visibility = !saveInfoLocked ? View.VISIBLE : View.GONE;
        viewHolder.saveCheckoutLayout.setVisibility(visibility);
    }

    public void showFullLayout(){
        viewHolder.shoppingTermLayout.setVisibility(View.VISIBLE);
        viewHolder.fridayNotificationLayout.setVisibility(View.VISIBLE);
        viewHolder.newsletterLayout.setVisibility(View.VISIBLE);

        // Same rule as showDefaultLayout: the save row is gone when locked.
        int visibility = saveInfoLocked ? View.GONE : View.VISIBLE;
        viewHolder.saveCheckoutLayout.setVisibility(visibility);
    }

    /**
     * A call before bindData has set dealData throws NullPointerException at the write-back; the
     * same holds for the other toggles and setSaveInfo.
     */
    public void toggleShoppingTerm(){
        shoppingTermAccepted = !shoppingTermAccepted;
        dealData.setUserAgreement(shoppingTermAccepted);
        setShoppingTermSelected(shoppingTermAccepted);
    }

    public void toggleFridayNotification(){
        fridayNotification = !fridayNotification;
        dealData.setUserPushMessage(fridayNotification);
        setFridayNotificationSelected(fridayNotification);
    }

    public void toggleNewsletter(){
        newsletterSubscribed = !newsletterSubscribed;
        dealData.setUserReceiveEDM(newsletterSubscribed);
        setNewsletterSelected(newsletterSubscribed);
    }

    public void toggleSaveInfo(){
        // Flips the checkbox's current selected state rather than saveInfoChecked; setSaveInfo
        // keeps the two equal.
        setSaveInfo(!viewHolder.saveCheckoutCheckbox.isSelected());
    }

    public void setSaveInfo(boolean save){
        saveInfoChecked = save;
        dealData.setUserSharingData(saveInfoChecked);
        setSaveInfoSelected(saveInfoChecked);
    }

    public void handleClick(View v) {
        switch (v.getId()){
            // This id opens the shopping rules page in WebviewActivity instead of toggling a flag;
            // the other four ids each toggle one option, and unknown ids are ignored.
            case R.id.friday_shopping_term : {

                Context context = getViewHolder().getContext();
                String title = getString(R.string.friday_shopping_term);
                String url = UrlFactory.getUrl(UrlFactory.Target.ShoppingRules);

                openWebPage(context, title, url);
                break;
            }

            case R.id.shopping_term_layout : {
                toggleShoppingTerm();
                break;
            }

            case R.id.friday_notification_layout : {
                toggleFridayNotification();
                break;
            }

            case R.id.newsletter_subscription_layout : {
                toggleNewsletter();
                break;
            }

            case R.id.save_checkout_information_layout : {
                toggleSaveInfo();
                break;
            }

            default: break;
        }
    }


    /**
     * Data that is not a CheckoutDealData throws ClassCastException; null passes the cast,
     * loadFromData skips it, and the checkboxes redraw from the old fields.
     */
    public void bindData(Object data) {
        dealData = (CheckoutDealData)data;
        loadFromData(dealData);
        updateCheckboxes();

    }


    private void bindClickListeners() {
        viewHolder.shoppingTermLayout.setOnClickListener(clickListener);
        viewHolder.fridayShoppingTermText.setOnClickListener(clickListener);
        viewHolder.fridayNotificationLayout.setOnClickListener(clickListener);
        viewHolder.newsletterLayout.setOnClickListener(clickListener);
        viewHolder.saveCheckoutLayout.setOnClickListener(clickListener);
    }

    private void loadFromData(CheckoutDealData dealData) {

        if (dealData != null) {
            // saveInfoLocked is set before the branch below so that a locked deal takes the
            // forced-off path.
            saveInfoLocked = checkoutHelper.hasO2oBranch(dealData);
            shoppingTermAccepted = dealData.userAgreement;
            fridayNotification = dealData.userPushMessage;
            newsletterSubscribed = dealData.userReceiveEDM;

            if (saveInfoLocked) {
                // setSaveInfo also writes false into dealData and the checkbox, so a stored true
                // sharing flag is cleared on a locked deal.
                setSaveInfo(false);
            }
            else {
                saveInfoChecked = dealData.userSharingData;
            }

            fridayShoppingTerm = dealData.fridayShoppingTerm;
        }
    }


    private void setShoppingTermSelected(boolean selected) {
        viewHolder.shoppingTermCheckbox.setSelected(selected);
    }

    private void setFridayNotificationSelected(boolean selected) {
        viewHolder.fridayNotificationCheckbox.setSelected(selected);
    }

    private void setNewsletterSelected(boolean selected) {
        viewHolder.newsletterCheckbox.setSelected(selected);
    }

    private void setSaveInfoSelected(boolean selected) {

        viewHolder.saveCheckoutCheckbox.setSelected(selected);
    }


    /**
     * Starts WebviewActivity with the title and URL as string extras under these two keys.
     */
    private void openWebPage(Context context, String title, String url) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("com.fe.calroro.pagename", title);
        intent.putExtra("com.fe.calroro.weburl", url);
        context.startActivity(intent);
    }

}

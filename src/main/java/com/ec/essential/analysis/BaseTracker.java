package com.ec.essential.analysis;

import android.content.Context;

/**
 * Base for trackers that receive events as a sink keyed by a Context reference and string action
 * ids.
 */
public abstract class BaseTracker implements EventSink<Context, String> {
    /**
     * Event kinds a tracker may report; callers and sinks match on these names, so renaming a
     * constant changes what a sink sees.
     */
    public enum Event {
        /**
         * Login
         */
        Login,
        /**
         * Logout
         */
        Logout,
        /**
         * User Info
         */
        UserInfo,
        /**
         * UI Operation
         */
        UIOperation,
        /**
         * Appearance
         */
        Appearance,
        /**
         * Search Keyword
         */
        SearchKeyword,
        /**
         * Click
         */
        Click,
        /**
         * Home banner click
         */
        HomeBannerClick,
        /**
         * Home promotion click
         */
        HomePromotionClick,
        /**
         * Product Click
         */
        ProductClick,
        /**
         * Product View
         */
        ProductView,
        /**
         * Product Detail View
         */
        ProductDetailView,
        /**
         * Impression
         */
        Impression,
        /**
         * Receive Push Message
         */
        PushMessage,
        /**
         * Receive Deep Link
         */
        DeepLink,
        /**
         * Web Visit
         */
        WebVisit,
        /**
         * Added Shopping Cart
         */
        AddShoppingCart,
        /**
         * Edit Shopping Cart
         */
        EditShoppingCart,
        /**
         * Removed shopping Cart
         */
        RemoveShoppingCart,
        /**
         * Enter Checkout Flow
         */
        EnterCheckoutFlow,
        /**
         * Checkout Steps
         */
        CheckoutSteps,
        /**
         * Select quantity
         */
        SelectQuantity,
        /**
         * Select spec
         */
        SelectSpec,
        /**
         * Select Reduction/Gift
         */
        SelectReduction,
        /**
         * Select Payment Method
         */
        SelectPayment,
        /**
         * Select Invoice Method
         */
        SelectInvoice,
        /**
         * Select Receiver Method
         */
        SelectReceiver,
        /**
         * Select user agreement.
         */
        SelectAgreement,
        /**
         * Checkout Initial
         */
        CheckoutInitial,
        /**
         * Send Checkout Request
         */
        SendCheckoutRequest,
        /**
         * Verify Credit Card Pin
         */
        CreditCardVerifyPin,
        /**
         * Verify Credit Card by 3D
         */
        CreditCardVerify3D,
        /**
         * Finish Checkout
         */
        FinishCheckout,
        /**
         * Quit Checkout Flow
         */
        QuitCheckoutFlow,
        /**
         * Check Order History
         */
        CheckOrderHistory,
        /**
         * Alert Message
         */
        AlertMessage,
        /**
         * Abnormal corner case
         */
        AbnormalCornerCase,
        /**
         * Page Load
         */
        PageLoad,
        /**
         * Machine Learning
         */
        MachineLearning,
        /**
         * Application launched
         */
        ApplicationLaunched,
        /**
         * Application launched for the first time
         */
        ApplicationFirstLaunched,
        /**
         * application exit
         */
        ApplicationQuit,
        /**
         * Application opened
         */
        AppOpen,
        /**
         * Application updated to a new version
         */
        ApplicationUpdate,
        /**
         * Version update offered
         */
        VersionUpdate,
        /**
         * Item list viewed
         */
        ItemList,
        /**
         * Turn event
         */
        TurnEvent;
    }

    public void initTrackers(Context context) {
    }

    /**
     * Posts the event with an empty message, stamped with the time of the call.
     */
    public void trackEvent(String eventType, Object data) {
        postEvent(eventType, data, "", System.currentTimeMillis());
    }

    public void postEvent(String eventType, Object data, String message, long timeStamp) {
        logEvent(eventType, data, message, timeStamp);
    }

    public void logEvent(String eventType, Object data, String message, long timeStamp) {
        track(eventType, data, message, timeStamp);
    }

    /**
     * Each tracker reports the event here; by default it goes on to the sink's onTrackEvent.
     */
    public void track(String eventType, Object data, String message, long timeStamp) {
        onTrackEvent(eventType, data, message, timeStamp);
    }

    @Override
    public void onTrackEvent(String ActionId, Object ref, String category, long serialNumber) {
    }
}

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
        ApplicationQuit;
    }
}

package com.fe.calroro.state;

/**
 * The steps of a checkout, in the order the flow passes them; each is reported by its name as the
 * tracked action.
 */
public enum CheckoutSteps {
    Begin,
    SubmitRequest,
    ThreeD_Validation,
    ThirdPaymentForward,
    RequestReturn,
    OrderPage,
    CheckoutResults
}

package com.fe.calroro.state;

/**
 * The steps of the checkout flow, logged by name: entering checkout, sending the order, its
 * answer, 3-D Secure verification, the hand-off to a third-party payment, the result page and the
 * order page opened from it.
 */
public enum CheckoutSteps {
    Begin,
    SubmitRequest,
    RequestReturn,
    ThreeD_Validation,
    ThirdPaymentForward,
    CheckoutResults,
    OrderPage
}

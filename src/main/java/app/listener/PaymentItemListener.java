package app.listener;

import listener.PaymentSelectionListener;

/**
 * The checkout page's listener for the payment list; the list hands it on to its adapter.
 */
public interface PaymentItemListener extends PaymentSelectionListener {
}

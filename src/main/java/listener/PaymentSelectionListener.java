package listener;

import com.fe.calroro.model.Credit;

/**
 * Hears a credit card picked in the payment list; the card is null for a new one.
 */
public interface PaymentSelectionListener {
    void onCreditManageClick(Credit card);
}

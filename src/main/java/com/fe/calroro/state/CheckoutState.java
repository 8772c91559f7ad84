/*
 * Declares the checkout host contract over checkout deal data and checkout listeners, adding
 * reward point use, validation of orders, deals and payment authorisation, submission status
 * queries, helper access, and state clearing, refreshing and resetting.
 */
package com.fe.calroro.state;

import com.ec.essential.state.CheckoutHost;
import com.fe.calroro.api.BaseCheckoutSender;
import com.fe.calroro.helper.CheckoutHelper;
import com.fe.calroro.model.CheckoutOrder;
import com.fe.calroro.model.RewardPoint;
import com.fe.calroro.model2.Deal;
import com.fe.calroro.model2.PaymentAuthForm;

public interface CheckoutState extends CheckoutHost<CheckoutDealData, BaseCheckoutSender.CheckoutListener> {
	int useRewardPoint(int point, RewardPoint rewardPoint);

	boolean validateOrder(CheckoutOrder checkoutOrder);

	boolean validateDeal(Deal deal);

	boolean validatePaymentAuth(PaymentAuthForm form);

	boolean canSubmit();

	boolean hasPendingPayment();

	CheckoutHelper getHelper();

	boolean isSubmitting();

	void clearState();

	void refresh();

	void reset();
}

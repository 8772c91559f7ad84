/*
 * Shows the outcome of a cart checkout and drives what happens next. initData reads the serialized
 * result and deal id from the arguments, and initView creates the view holder and binds payment
 * details to it. For third-party payments it may open ShadowForwardActivity after a short delay
 * using request code 49. When that activity returns, a posted runnable opens order history for
 * logged-in users or the login flow for guests. A view model shared with the activity feeds
 * failure messages, collection data and insurance ads into the view holder. paymentInterrupted and
 * paymentReturned together stop navigation from being scheduled after the fragment has stopped.
 */
package com.fe.calroro.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.fe.calroro.App;
import com.fe.calroro.api.ApiPaths;
import com.fe.calroro.contract.LoginProcessorActivityContract;
import com.fe.calroro.helper.CartPointsCalculator;
import com.fe.calroro.helper.CriticalEventMonitor;
import com.fe.calroro.helper.ResultCallback;
import com.fe.calroro.model.CartCheckoutResult;
import com.fe.calroro.model.CheckoutResultPayType;
import com.fe.calroro.model.CollectionResp;
import com.fe.calroro.model.InsuranceAd;
import com.fe.calroro.model.ThirdPaymentStatus;
import com.fe.calroro.state.CheckoutSteps;
import com.fe.calroro.state.UserSessionManager;
import com.fe.calroro.ui.WebviewActivity;
import com.fe.calroro.ui.activity.ActivityFactory;
import com.fe.calroro.ui.activity.InstallIncompleteActivity;
import com.fe.calroro.ui.activity.LoginProcessorActivity;
import com.fe.calroro.ui.activity.OrderFlowControlActivity;
import com.fe.calroro.ui.activity.ShadowForwardActivity;
import com.fe.calroro.ui.viewholder.CheckoutResultViewHolder;
import com.fe.calroro.util.TrackingEvents;
import com.fe.calroro.viewmodel.CheckoutResultViewModel;
import com.calroro.mobileapp.R;

import app.ui.attrs.LoginSession;

public class CheckoutResultFragment extends BaseSwipeRefreshFragment implements View.OnClickListener, CheckoutResultViewHolder.CheckoutListener {
    public static final String TAG = "u3";
    private CheckoutResultViewModel viewModel;
    private final CartPointsCalculator pointsCalculator = new CartPointsCalculator();
    private final Handler handler = new Handler();
    /**
     * Delay in milliseconds before the third-party forward opens, so the result screen shows for
     * 1.3 seconds first.
     */
    private final long forwardDelayMillis = 1300L;
    /**
     * Stays null when the fragment has no arguments; isThirdPartyPayment and the click handlers
     * check for this.
     */
    private CartCheckoutResult checkoutResult = null;
    private String dealId;
    private CheckoutResultViewHolder viewHolder;
    /**
     * Holds the last posted navigation runnable so onDestroy can remove it if it has not run yet.
     */
    private Runnable pendingNavigation;
    /**
     * Set in onStop when a payment was interrupted; from then on scheduleOrderPageNavigation
     * returns at once. No code here sets it back to false.
     */
    private boolean paymentReturned;

    /**
     * Builds display strings with fallbacks: empty strings for times and account number, and the
     * default bank code and name when the result's values are null or empty. The bank label is the
     * code and name joined with no separator. It binds even when the result is null, in which case
     * only the defaults are shown.
     */
    private void handleCheckoutResultMessage(CartCheckoutResult checkoutResult) {
        App.logDebug(TAG, "handleCheckoutResultMessage -> Is 3rdPayment will be interrupted by AfterPay: " + this.paymentInterrupted);
        String orderTime = "";
        String deadLine = "";
        String atmAccNum = "";
        String payAmount = "";
        String bankCode = "805";
        String bankName = "範例金融";
        if (checkoutResult != null) {
            if (checkoutResult.getOrderTime() != null) {
                orderTime = checkoutResult.getOrderTime();
            }
            if (checkoutResult.getDeadLine() != null) {
                deadLine = checkoutResult.getDeadLine();
            }
            atmAccNum = checkoutResult.getAtmAccNum();
            payAmount = String.valueOf(checkoutResult.getPayAmount());
            if (checkoutResult.getBankCode() != null && !checkoutResult.getBankCode().isEmpty()) {
                bankCode = checkoutResult.getBankCode();
            }
            if (checkoutResult.getBankName() != null && !checkoutResult.getBankName().isEmpty()) {
                bankName = checkoutResult.getBankName();
            }
            // A phoneInsurable value of 1 triggers the insurance lookup. Its result arrives later
            // through the insuranceAd live data and is shown by showInsuranceAd.
            if (checkoutResult.getPhoneInsurable() != null && checkoutResult.getPhoneInsurable().intValue() == 1) {
                this.viewModel.fetchPhoneInsureInfo(checkoutResult.getDealId());
            }
        }
        if (atmAccNum == null) {
            atmAccNum = "";
        }
        this.viewHolder.bindPayResult(checkoutResult, bankCode + bankName, atmAccNum, payAmount, deadLine, orderTime);
        if (checkoutResult != null && isThirdPartyPayment()) {
            // Non-LINE payment types always forward. For LINE without auto-pay, a cancelled or
            // API-error status shows "not finished" instead of forwarding. For LINE with auto-pay,
            // the result shows as finished with no forward. This reads the field, which initView
            // also passes in as the argument.
            if (checkoutResult.getPaymentType() == null || !checkoutResult.getPaymentType().contains("LINE")) {
                handleThirdPaymentForward(checkoutResult);
            } else if (this.checkoutResult.getAutoLinePayUsing() == null || !this.checkoutResult.getAutoLinePayUsing().booleanValue()) {
                if (ThirdPaymentStatus.Companion.toThirdPaymentStatus(checkoutResult.getThirdPartyPayStatus()) == ThirdPaymentStatus.PAYMENT_CANCEL || ThirdPaymentStatus.Companion.toThirdPaymentStatus(checkoutResult.getThirdPartyPayStatus()) == ThirdPaymentStatus.PAYMENT_API_ERROR) {
                    this.viewHolder.notifyPayNotFinished();
                } else {
                    handleThirdPaymentForward(checkoutResult);
                }
            } else {
                this.viewHolder.notifyPayFinished(orderTime, checkoutResult);
            }
        }
    }

    /**
     * The forward step is reported to the monitor even when the status is cancelled. In that case
     * no forward activity is opened.
     */
    private void handleThirdPaymentForward(CartCheckoutResult checkoutResult) {
        ResultCallback monitor = CriticalEventMonitor.getInstance();
        Bundle bundle = new Bundle();
        bundle.putString("action", CheckoutSteps.ThirdPaymentForward.toString());
        monitor.onActionBundle(bundle);
        if (ThirdPaymentStatus.Companion.toThirdPaymentStatus(checkoutResult.getThirdPartyPayStatus()) != ThirdPaymentStatus.PAYMENT_CANCEL) {
            openShadowForward(checkoutResult);
        }
    }

    /**
     * The orderId argument is not read; the runnable decides its target from the login state
     * alone. The runnable is posted rather than run directly, and it is kept so onDestroy can
     * cancel it.
     */
    private void scheduleOrderPageNavigation(final String orderId) {
        if (this.paymentReturned) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                CheckoutResultFragment.this.openGuestConfirmPage();
                ResultCallback monitor = CriticalEventMonitor.getInstance();
                Bundle bundle = new Bundle();
                bundle.putString("action", CheckoutSteps.OrderPage.toString());
                monitor.onActionBundle(bundle);
            }
        };
        this.pendingNavigation = runnable;
        this.handler.post(runnable);
    }

    private void observeViewModel() {
        // Observers are tied to the view lifecycle, so they stop once the view is destroyed even
        // though the view model outlives it.
        this.viewModel.getAnimationData().observe(getViewLifecycleOwner(), message -> showMessage((String) message));
        this.viewModel.getCollectionResult().observe(getViewLifecycleOwner(), collection -> showCollection(collection));
        this.viewModel.getInsuranceAd().observe(getViewLifecycleOwner(), insuranceAd -> showInsuranceAd(insuranceAd));
    }

    private boolean isLoggedIn() {
        return UserSessionManager.getInstance().isLoggedIn2();
    }

    private boolean isThirdPartyPayment() {
        CartCheckoutResult cartCheckoutResult = this.checkoutResult;
        // payType is compared with the ordinal of CheckoutResultPayType.ThirdParty, so reordering
        // that enum would change which results count as third-party.
        return cartCheckoutResult != null && cartCheckoutResult.getPayType() != null && this.checkoutResult.getPayType().intValue() == CheckoutResultPayType.ThirdParty.ordinal();
    }

    private void openOrderHistory() {
        WebviewActivity.startWebviewWithScreen(getContext(), ApiPaths.myOrderUrl, "訂單記錄", "訂單記錄");
    }

    private void openGuestConfirmPage() {
        App.logInfo(TAG, "openGuestConfirmPage(), isLogin: " + isLoggedIn());
        if (isLoggedIn()) {
            openOrderHistory();
        } else {
            LoginSession loginSession = new LoginSession();
            Intent loginIntent = new Intent(this.context, LoginProcessorActivity.class);
            // The session id is passed only when the stored session is valid, otherwise an empty
            // string. The intent is routed through InstallIncompleteActivity.resolveIntent before
            // starting.
            LoginProcessorActivityContract.LoginProcessorActivityInput loginProcessorActivityInput = new LoginProcessorActivityContract.LoginProcessorActivityInput(loginSession.isValid() ? loginSession.getSessionId() : "", true, false);
            loginIntent.putExtra("input", loginProcessorActivityInput);
            this.context.startActivity(InstallIncompleteActivity.resolveIntent(this.context, loginIntent));
        }
    }

    private void openShadowForward(final CartCheckoutResult cartCheckoutResult) {
        App.logInfo(TAG, "startShadowHandleActivity(), Url: " + cartCheckoutResult.getPaymentUrl());
        // Posting on the root view delays the launch by forwardDelayMillis. By then the fragment
        // may be detached, hence the null check on the activity.
        getRootView().postDelayed(new Runnable() {
            @Override
            public void run() {
                FragmentActivity activity = CheckoutResultFragment.this.getActivity();
                if (activity != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", cartCheckoutResult);
                    // Request code 49 is the one onActivityResult treats as the return from the
                    // forward flow.
                    ShadowForwardActivity.launch(activity, 49, bundle);
                }
            }
        }, this.forwardDelayMillis);
    }

    /**
     * Null values from the live data are ignored, so the view holder is only called with real
     * content.
     */
    private void showMessage(String message) {
        if (message != null) {
            this.viewHolder.playFailureAnim(message);
        }
    }

    private void showCollection(CollectionResp collectionResp) {
        if (collectionResp != null) {
            this.viewHolder.bindCollection(collectionResp);
        }
    }

    private void showInsuranceAd(InsuranceAd insuranceAd) {
        if (insuranceAd != null) {
            this.viewHolder.bindInsure(insuranceAd.getInsuranceAd(), insuranceAd.getInsuranceUrl());
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_checkout_result;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        ((OrderFlowControlActivity) getActivity()).switchFlowStep(4, null, false);
        // Returning true tells the caller the back press was consumed, so the default pop does not
        // also run. The continue button reuses this path.
        return true;
    }

    @Override
    public void onCheckoutResult(CartCheckoutResult cartCheckoutResult) {
        if (cartCheckoutResult != null) {
            // Only the payment type is passed on; a null result is ignored.
            this.viewModel.postCollectionCheckoutSuccess(cartCheckoutResult.getPaymentType());
        }
    }

    @Override
    public void initController() {
        super.initController();
        App.logInfo(TAG, "initController()");
    }

    @Override
    public void initData() {
        super.initData();
        App.logInfo(TAG, "initData()");
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The result is read under the "com.fe.calroro.data" key, and a missing key leaves it
            // null.
            this.checkoutResult = (CartCheckoutResult) arguments.getSerializable("com.fe.calroro.data");
            this.dealId = arguments.getString("dealId");
            App.logDebug(TAG, "dealId: " + this.dealId);
        }
    }

    @Override
    public void initView() {
        super.initView();
        App.logInfo(TAG, "initView()");
        // The view holder must exist before binding. initAll runs initData first, so
        // checkoutResult is already loaded here.
        this.viewHolder = new CheckoutResultViewHolder(getRootView(), this, this);
        handleCheckoutResultMessage(this.checkoutResult);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        App.logInfo(TAG, "onActivityCreated()");
        // Records the page appearance under pageName and reports the CheckoutResults step to the
        // monitor.
        TrackingEvents.trackAppearance(this.pageName);
        ResultCallback monitor = CriticalEventMonitor.getInstance();
        Bundle eventBundle = new Bundle();
        eventBundle.putString("action", CheckoutSteps.CheckoutResults.toString());
        monitor.onActionBundle(eventBundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        App.logInfo(TAG, "requestCode:" + requestCode + ", resultCode:" + resultCode);
        // Code 49 is the return from ShadowForwardActivity and schedules the follow-up page. Code
        // 52 is turned into action 109, which onAction passes to the superclass because it is not
        // 49 to 52.
        if (requestCode == 49) {
            scheduleOrderPageNavigation(this.dealId);
        } else if (requestCode == 52) {
            onAction(109, 0, null, TAG);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        // The two card views open the web screen with different campaign pages. The title re-opens
        // the forward only for a third-party result that has a payment URL, and the continue
        // button behaves like back.
        switch (view.getId()) {
            case R.id.apply_card_view:
                String string = getContext().getString(R.string.page_title_campaign);
                Intent launchIntent = ActivityFactory.getLaunchIntent(getContext(), ActivityFactory.Target.Web);
                launchIntent.putExtra("com.fe.calroro.pagename", string);
                launchIntent.putExtra("com.fe.calroro.weburl", "https://www.store.example/event/202307/20230701-promotecard/index.html");
                startActivity(launchIntent);
                return;
            case R.id.checkout_title:
                if (this.checkoutResult == null || !isThirdPartyPayment() || this.checkoutResult.getPaymentUrl() == null) {
                    return;
                }
                ResultCallback monitor = CriticalEventMonitor.getInstance();
                Bundle bundle = new Bundle();
                bundle.putString("action", CheckoutSteps.ThirdPaymentForward.toString());
                monitor.onActionBundle(bundle);
                openShadowForward(this.checkoutResult);
                return;
            case R.id.continue_button:
                App.logInfo(TAG, "Click btn_go_home");
                onBackPressed();
                return;
            case R.id.tv_apply_card:
                String string2 = getContext().getString(R.string.page_title_campaign);
                Intent launchIntent2 = ActivityFactory.getLaunchIntent(getContext(), ActivityFactory.Target.Web);
                launchIntent2.putExtra("com.fe.calroro.pagename", string2);
                launchIntent2.putExtra("com.fe.calroro.weburl", "https://www.store.example/event/202302/20230201-card/index.html?WT.mc_id=&utm_source=store&utm_medium=pay&utm_campaign=202305");
                startActivity(launchIntent2);
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        App.logInfo(TAG, "onDestroy()");
        // Cancels navigation that was posted but has not yet run, so it cannot open pages after
        // the fragment is gone.
        this.handler.removeCallbacks(this.pendingNavigation);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CheckoutResultViewHolder checkoutResultViewHolder = this.viewHolder;
        // The view holder only exists after initView, so it is checked before its timers are
        // cancelled with the view.
        if (checkoutResultViewHolder != null) {
            checkoutResultViewHolder.cancelPointCoverTimer();
            this.viewHolder.cancelInsureTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Assumes initView has already created the view holder.
        this.viewHolder.notifyPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        App.logInfo(TAG, "onStop()");
        // Converts an interrupted payment into the returned state exactly once, so later returns
        // from the forward flow do not open the order page.
        if (this.paymentInterrupted.booleanValue()) {
            this.paymentInterrupted = false;
            this.paymentReturned = true;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Scoped to the activity, so the view model and its live data are shared with other
        // fragments in the same activity.
        this.viewModel = new ViewModelProvider(requireActivity()).get(CheckoutResultViewModel.class);
        observeViewModel();
    }

    /**
     * Actions 49 and 50 both dismiss the progress through action 52 and then schedule the order
     * page. Action 51 shows the loading text and 52 dismisses it. For example, action 50 calls
     * onAction(52) to dismiss progress, then scheduleOrderPageNavigation(dealId); any other code
     * goes to the superclass.
     */
    @Override
    public void onAction(int action, int id, Object data, String extra) {
        if (action != 49) {
            if (action == 50) {
                onAction(52, 0, null, extra);
                scheduleOrderPageNavigation(this.dealId);
                return;
            } else if (action != 51) {
                if (action != 52) {
                    super.onAction(action, id, data, extra);
                    return;
                } else {
                    dismissProgress();
                    return;
                }
            } else {
                showProgress(getString(R.string.text_loading), false);
                return;
            }
        }
        onAction(52, 0, null, extra);
        scheduleOrderPageNavigation(this.dealId);
    }
}

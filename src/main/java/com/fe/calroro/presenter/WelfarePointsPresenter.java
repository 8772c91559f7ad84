/*
 * Drives a welfare points page: it loads the points balance, fetches the sign-in state, signs in,
 * toggles the rules section and forwards tab changes. Points come from AppDiscountManager, whose
 * completion listener picks the first WelfarePointDiscount and reports it as token 1042. The other
 * requests go through an ApiProvider, whose replies reach handleSuccess or handleFailure through
 * the listener registered in initialize. One busy flag per request kind makes a repeated call
 * return early until the reply for its token clears it, and every reply ends with event 52.
 */
package com.fe.calroro.presenter;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import android.view.View;

import com.ec.essential.provider.discount.DiscountDescriptor;
import com.ec.essential.provider.discount.IDiscount;
import com.ec.essential.provider.discount.IDiscountManage;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.provider.AbstractListenerProvider;
import com.fe.calroro.provider.ApiProvider;
import com.fe.calroro.provider.BundleListener;
import com.fe.calroro.provider.callback.ProviderListener;
import com.fe.calroro.state.AppBasicDiscount;
import com.fe.calroro.state.AppDiscountManager;
import com.fe.calroro.state.DiscountBundle;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.state.WelfarePointDiscount;
import com.fe.calroro.ui.PageHost;
import com.calroro.mobileapp.R;

import java.util.List;

public class WelfarePointsPresenter extends BaseListPresenter implements TabLayout.OnTabSelectedListener {

    /**
     * Whether the rules section is shown; only flipRulesExpanded changes it, and each change is
     * sent as event 404.
     */
    private boolean rulesExpanded = false;
    private boolean pointsLoading = false;
    /**
     * Set by fetchUserState and cleared only by a token 1128 reply.
     */
    private boolean signInLoading = false;
    /**
     * Set by signIn and cleared only by a token 1129 reply.
     */
    private boolean loadingNext = false;

    private BundleListener provider;

    private final ProviderListener listener = new ProviderListener() {
        @Override
        public void onFinish(int token, Object data) {

            handleSuccess(token, data);
        }

        @Override
        public void onFail(int token, ApiException e) {

            handleFailure(token, e);
        }
    };

    private AppDiscountManager discountManager;
    private DiscountBundle discountState;
    private final IDiscountManage.CompletionListener discountListener = new IDiscountManage.CompletionListener() {
        @Override
        public void onInitialized(boolean success, Error error) {

            List<IDiscount> discounts = discountManager.getDiscounts();

            // A failed or empty initialization reports a token 1042 failure with null, which also
            // clears pointsLoading.
            if (!success || discounts == null || discounts.isEmpty()) {
                handleFailure(1042, null);
                return;
            }

            Bundle result = null;
            // Only the first WelfarePointDiscount is used; for example, 120 points with 30
            // expiring in 7 days puts those three ints into the bundle under their keys.
            for (IDiscount discount : discounts) {
                if (!(discount instanceof WelfarePointDiscount)) {
                    continue;
                }

                WelfarePointDiscount pointDiscount = (WelfarePointDiscount) discount;

                int welfarePoints = pointDiscount.getWelfarePoints();
                int expirePoints = pointDiscount.getExpirePoints();
                int expireDays = pointDiscount.getExpireDays();

                result = new Bundle();
                result.putInt("welfarePoints", welfarePoints);
                result.putInt("expirePoints", expirePoints);
                result.putInt("expireDays", expireDays);

                break;
            }

            // A non-empty list with no WelfarePointDiscount also counts as a failure.
            if (result != null) {
                handleSuccess(1042, result);
            } else {
                handleFailure(1042, null);
            }
        }
    };

    public WelfarePointsPresenter(PageHost result, Object data) {
        super(result, data);
        provider = new ApiProvider(getPageContext());
        discountManager = new AppDiscountManager(getPageContext());
        discountState = new DiscountBundle(null);
    }

    public void loadPoints(int points) {

        // The busy check comes first, so a call during a load returns without checking the
        // network.
        if (pointsLoading || !checkNetwork()) {
            return;
        }

        sendEvent(51);
        requestPoints(points);
    }

    public void fetchUserState() {

        if (signInLoading || !checkNetwork()) {
            return;
        }

        sendEvent(51);

        signInLoading = true;
        provider.onStart();
    }

    // 執行簽到。
    public void signIn() {

        if (loadingNext || !checkNetwork()) {
            return;
        }

        sendEvent(51);

        loadingNext = true;
        provider.onStop();
    }

    @Override
    public void onRetry() {

        // Hiding shown rules takes priority over event 1212.
        if (rulesExpanded) {
            flipRulesExpanded();
        } else {
            sendEvent(1212);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // Selection and unselection each send the tab, as event 409 or 410; reselection sends
        // nothing.
        sendEventWithData(409, tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

        sendEventWithData(410, tab);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void initialize() {

        if (provider instanceof AbstractListenerProvider) {
            ((AbstractListenerProvider) provider).addListener(listener);
        }
    }

    @Override
    public void onRefresh() {

        if (provider instanceof AbstractListenerProvider) {
            ((AbstractListenerProvider) provider).removeListener(listener);
        }
    }

    public void handleSuccess(int token, Object data) {

        switch (token) {
            case 1042:
                pointsLoading = false;
                sendEventWithData(400, data);
                break;

            case 1128:
                signInLoading = false;
                sendEventWithData(402, data);
                break;

            case 1129:
                loadingNext = false;
                sendEvent(1218);
                break;
        }

        sendEvent(52);
    }

    public void handleFailure(int token, Object data) {

        switch (token) {
            case 1042:
                pointsLoading = false;
                sendEventWithData(401, data);
                break;

            case 1128:
                signInLoading = false;
                sendEventWithData(403, data);
                break;

            case 1129:
                loadingNext = false;
                // A failed sign-in sends the error as event 1220 and then the same event 1218 that
                // a success sends.
                sendEventWithData(1220, data);
                sendEvent(1218);
                break;
        }

        sendEvent(52);
    }

    private void requestPoints(int points) {
        pointsLoading = true;

        final String registrationId = UserInfoManager.getInstance().getGcmMember();
        // A missing member gives an empty email instead of a call on null.
        final String email = UserInfoManager.getInstance().getMember() == null ? "" : UserInfoManager.getInstance().getMember().getEmail();
        final String accountUid = UserInfoManager.getInstance().getFridayUid();
        final DiscountDescriptor descriptor = new DiscountDescriptor(registrationId, email, accountUid);

        // The reply comes through discountListener rather than the ApiProvider listener, and it is
        // turned into token 1042 there; discountState is the same bundle on every call.
        discountManager.loadDiscountType(descriptor, discountState, discountListener, AppBasicDiscount.Type.fCoin, points);
    }

    /*
     * Flip state for rules section expanding.
     */
    private void flipRulesExpanded() {
        rulesExpanded = !rulesExpanded;

        sendEventWithData(404, rulesExpanded);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.sign_in:
                // 點擊簽到。
                signIn();

                break;

            case R.id.view_event_rules:
                // 點擊 “簽到說明”,顯示/隱藏 簽到詳述
                flipRulesExpanded();

                break;

            // 若顯示簽到詳述，點選時隱藏詳述
            case R.id.text_submit:
            // Tapping submit or the rules web view only hides the rules when they are shown; it
            // never opens them.
            case R.id.view_rules_webview:
                if (rulesExpanded) {
                    flipRulesExpanded();
                }

                break;

        }
    }
}

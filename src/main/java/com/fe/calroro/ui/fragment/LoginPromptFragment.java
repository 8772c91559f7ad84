/*
 * Presents the login choice page: an auto-scrolling banner with a dot indicator, and buttons for
 * registration, account login, Google, Facebook, Yahoo and Fetnet login. Account and Yahoo login
 * open WebViewLoginActivity for request 63, and Fetnet does too unless SessionPrefs.forceRefresh
 * is set. Google and Facebook go through the activity's member settings, and event 196 opens the
 * Fetnet target for request 67. Results and events end in dialogs held in dialog2, a local
 * broadcast of the current login state, and notifyActivity(20, ...) calls. On each resume, a value
 * stored under TAG picks which dialog or event to replay.
 */
package com.fe.calroro.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.MenuItem;
import android.view.View;

import com.fe.calroro.App;
import com.fe.calroro.SessionPrefs;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.model.MemberCenterLoginResponse;
import com.fe.calroro.presenter.MemberAccountPresenter;
import com.fe.calroro.provider.MemberProvider;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.ui.WebViewLoginActivity;
import com.fe.calroro.ui.activity.ActivityFactory;
import com.fe.calroro.ui.activity.LoginFlowControlActivity;
import com.fe.calroro.ui.adapter.LoginBannerPagerAdapter;
import com.fe.calroro.ui.customview.AlertDialog2;
import com.fe.calroro.ui.customview.AutoScrollViewPager;
import com.fe.calroro.ui.customview.BannerDotView;
import com.fe.calroro.util.DialogUtil;
import com.calroro.mobileapp.R;

public class LoginPromptFragment extends AppBaseFragment
        implements View.OnClickListener {

    /**
     * Also the key under which initStatePanel looks up a pending state.
     */
    public static final String TAG = LoginPromptFragment.class.getSimpleName();

    private BannerDotView bannerDotView;
    private LoginBannerPagerAdapter bannerAdapter;
    private AlertDialog2 dialog2;
    /**
     * Positions are folded into the real banner count with modulo; with 3 real banners, position 7
     * lights dot 1.
     */
    private final AutoScrollViewPager.OnRunningListener pageListener = new AutoScrollViewPager.OnRunningListener() {
        @Override
        public void onRunningPageChanged(int position) {
            if (null != bannerAdapter && null != bannerDotView) {
                int realPosition = position % bannerAdapter.getRealCount();
                bannerDotView.setIndicatorIndex(realPosition);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a pending error or state stored under TAG is shown each time
        // the page returns.
        initStatePanel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dialog2 holds only the most recent dialog assigned in onPageEvent.
        if (null != dialog2) {
            dialog2.dismiss();
        }
    }

    @Override
    public void bindData() {
        super.bindData();

        setTitleRes(R.string.page_title_login_prompt);

        AutoScrollViewPager mViewPager = rootView
                .findViewById(R.id.view_pager_banner);

        View registerView = rootView.findViewById(R.id.view_register);
        View loginView = rootView.findViewById(R.id.view_login);
        View googleLoginView = rootView.findViewById(R.id.view_google_login);
        View fbLoginView = rootView.findViewById(R.id.view_facebook_login);
        View yahooLoginView = rootView.findViewById(R.id.view_yahoo_login);
        View fetLoginView = rootView.findViewById(R.id.view_fetnet_login);
        bannerDotView = rootView
                .findViewById(R.id.banner_dot_view);

        bannerAdapter = new LoginBannerPagerAdapter();
        mViewPager.setAdapter(bannerAdapter);
        mViewPager.startAutoScroll();
        mViewPager.setOnRunningListener(pageListener);

        // The dot count uses the real banner count, matching the modulo in pageListener.
        bannerDotView.setCount(bannerAdapter.getRealCount());
        bannerDotView.setIndicatorIndex(0);
        setupTitleBar();

        registerView.setOnClickListener(this);
        loginView.setOnClickListener(this);
        googleLoginView.setOnClickListener(this);
        fbLoginView.setOnClickListener(this);
        yahooLoginView.setOnClickListener(this);
        fetLoginView.setOnClickListener(this);
    }

    @Override
    public void initDependencies() {
        super.initDependencies();

        FragmentActivity activity = getActivity();
        if (activity instanceof MemberProvider) {
            // The provider is set only when the activity is a MemberProvider.
            setPicProvider(((MemberProvider) activity).getPicService());
        }
    }

    @Override
    public void onEventReceived(int dataUpdateEvent, int requestID, Object data,
                                String tag) {
        // TAG is passed to super instead of the incoming tag. The incoming tag is only logged.
        super.onEventReceived(dataUpdateEvent, requestID, data, TAG);
        App.logDebug(TAG, "onDataUpdate : " + dataUpdateEvent + ",requestID:" + requestID + ",TAG:" + tag);
        onPageEvent(dataUpdateEvent, data);
    }

    @Override
    public void onPageEvent(int event, Object data) {
        switch (event) {

            // Shows the logged-in message. Dismissing it runs dismissListener, which broadcasts
            // the login state and calls notifyActivity(20, true).
            case 44:
                dialog2 = DialogUtil.buildAndShowDialog(getPageContext(), getString(R.string.msg_logined),
                        getString(R.string.btn_ok), null, null, null, dismissListener, true);
                break;

            case 149:
                // Data that is not a String is ignored and no dialog is shown.
                if (data instanceof String) {
                    String msg = (String) data;
                    dialog2 = DialogUtil.createDialogBuilder(getPageContext(), msg, getString(R.string.btn_ok));
                }
                break;

            case 150:
                // Only an ApiException produces a dialog, and its message is shown as it is, with
                // no fallback text.
                if (data instanceof ApiException) {
                    ApiException apiException = (ApiException) data;
                    dialog2 = DialogUtil.createDialogBuilder(getPageContext(), apiException.getErrorMessage(), getString(R.string.confirm));

                }
                break;

            case 196:
                // Result code 67 is handled in onActivityResult, which reads the "auth" extra.
                Intent i = ActivityFactory.getLaunchIntentWithData(getPageContext(), ActivityFactory.Target.Fetnet, data);
                startActivityForResult(i, 67);
                break;


            case 2000:
                dialog2 = DialogUtil.createDialogBuilder(getPageContext(),
                        getString(R.string.no_network), getString(R.string.btn_ok));
                break;

            default:
                super.onPageEvent(event, data);
                break;
        }
    }


    /**
     * Initialized along with the instance, so it exists before any event can show the dialog that
     * uses it.
     */
    final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            stopRefreshing();
            notifyActivity(20, true);
        }
    };


    @Override
    public void onClick(View v) {
        FragmentActivity activity = getActivity();
        Intent i;
        switch (v.getId()) {
            case R.id.view_register:
                notifyActivity(2, true);
                break;
            case R.id.view_login:
                // Yahoo and Fetnet reuse this activity with a "url" extra and the same request
                // code 63, so all three share one result branch.
                i = new Intent(getActivity(), WebViewLoginActivity.class);
                startActivityForResult(i, 63);
                break;
            case R.id.view_google_login:
                // Google and Facebook send 0 and 1 to onLoginRequest, and only when the activity
                // is a MemberProvider; otherwise the tap does nothing.
                if (activity instanceof MemberProvider) {
                    ((MemberProvider) activity).getMemberSettings()
                            .onLoginRequest(0);
                }
                break;
            case R.id.view_facebook_login:
                if (activity instanceof MemberProvider) {
                    ((MemberProvider) activity).getMemberSettings()
                            .onLoginRequest(1);
                }
                break;
            case R.id.view_yahoo_login:
                /* start webview login activity */
                i = new Intent(getActivity(), WebViewLoginActivity.class);
                i.putExtra("url", "yahoo");
                startActivityForResult(i, 63);
                break;
            case R.id.view_fetnet_login:

                // forceRefresh picks member settings onLoginRequest(3). Otherwise the web login opens with
                // url "fet".
                if (SessionPrefs.forceRefresh) {
                    if (activity instanceof MemberProvider) {
                        ((MemberProvider) activity).getMemberSettings()
                                .onLoginRequest(3);
                    }
                } else {
                    i = new Intent(getActivity(), WebViewLoginActivity.class);
                    i.putExtra("url", "fet");
                    startActivityForResult(i, 63);
                }

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        App.logDebug(TAG, "onActivityResult : " + requestCode);
        // Cancelled results leave the page unchanged.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 63:
                    // The login state is broadcast before the activity result is set and the
                    // activity is notified.
                    stopRefreshing();
                    getActivity().setResult(Activity.RESULT_OK);
                    notifyActivity(20, false);
                    break;
                case 67:
                    FragmentActivity activity = getActivity();
                    if (activity instanceof LoginFlowControlActivity) {
                        // The "auth" extra is cast without a check, so data must be non-null and
                        // hold a MemberCenterLoginResponse.
                        MemberCenterLoginResponse authResponse = (MemberCenterLoginResponse) data.getSerializableExtra("auth");

                        // The presenter returned by the activity is cast to
                        // MemberAccountPresenter, which then handles the member center login.
                        MemberAccountPresenter mPresenter = (MemberAccountPresenter) ((LoginFlowControlActivity) activity).getMemberAccountPresenter();

                        mPresenter.handleMemberCenterLogin(authResponse);
                    }
                    break;
            }
        }
    }

    /**
     * Broadcasts the login state and calls notifyActivity(20, true), the same steps as
     * dismissListener, then always returns true.
     */
    public boolean shouldRetainState() {
        stopRefreshing();
        notifyActivity(20, true);
        return true;
    }

    @Override
    public boolean onPrimaryMenuItem(MenuItem item) {
        return false;
    }

    @Override
    public boolean onSecondaryMenuItem(MenuItem item) {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.component_fragment_login;
    }

    private void setupTitleBar() {
        // Red theme with a back arrow; the top bar is hidden and the bottom bar shown.
        setActivityMode(R.color.red_f34f59);
        setActivityStyle(R.drawable.ic_svg_ic_arrow_left);
        setActivityOption(R.color.white);

        setActivityLevel(0);
        setActivityTheme(R.color.red_f34f59);
        setBottomBarVisible(true);
        setTopBarVisible(false);
    }

    private void initStatePanel() {

        // Reads the pending state saved under TAG. Event codes are compared as decimal strings, so
        // a stored "150" matches apiExceptionStr.
        String errorType = getPicValue(TAG);
        String apiExceptionStr = String.valueOf(150);
        String memberCenterExceptionStr = String.valueOf(156);
        String noNetWorkStr = String.valueOf(2000);
        String needLogin = String.valueOf(51);
        String dismiss = String.valueOf(44);

        if (apiExceptionStr.equals(errorType)) {
            // Both 150 and 156 show the generic response_error text.
            DialogUtil.createDialogBuilder(getActivity(), getString(R.string.response_error), getString(R.string.btn_ok));
        } else if (memberCenterExceptionStr.equals(errorType)) {
            DialogUtil.createDialogBuilder(getActivity(), getString(R.string.response_error), getString(R.string.btn_ok));
        } else if (noNetWorkStr.equals(errorType)) {
            DialogUtil.createDialogBuilder(getPageContext(),
                    getString(R.string.no_network), getString(R.string.btn_ok));
        } else if (needLogin.equals(errorType)) {
            // 51 has no case of its own in onPageEvent and is passed on to the base class.
            onPageEvent(51, null);
        } else if (dismiss.equals(errorType)) {
            // Replays the logged-in dialog as if event 44 had arrived.
            onPageEvent(44, null);
        }
    }

    private void stopRefreshing() {

        // The current login state is sent to each in-process receiver registered for the
        // allActivityReceiver action through LocalBroadcastManager.
        UserInfoManager mUserInfoHelper = UserInfoManager.getInstance();
        String loginStatus = mUserInfoHelper.getLoginState();
        Intent intent = new Intent("com.fe.calroro.allActivityReceiver");
        intent.putExtra("loginStatus", loginStatus);
        LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(
                intent);

    }

}

/*
 * Gives each page a pull-to-refresh layout, an optional state panel, one progress dialog and an
 * optional bottom drawer, and forwards lifecycle calls to an optional presenter. onCreateView
 * inflates or reuses the root view and finds the state panel; initView later titles the activity,
 * finds the swipe layout and drawer, and turns refreshEnabled on. Page events go through
 * onPageEvent, which toggles the swipe gesture and forwards them to the state panel. onAction
 * turns action codes into progress, message, tracking and script handling. refreshPending, set
 * when the view is destroyed and cleared by refreshData, makes a recreated view reload its data.
 */
package com.fe.calroro.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fe.calroro.App;
import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.helper.CmsProductHelper;
import com.fe.calroro.helper.CriticalEventMonitor;
import com.fe.calroro.helper.DeepLinkRouter;
import com.fe.calroro.helper.PermissionRequester;
import com.fe.calroro.helper.ResultCallback;
import com.fe.calroro.helper.ScriptActionHelper;
import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.provider.TrackingProvider;
import com.fe.calroro.state.ActionErrorObserver;
import com.fe.calroro.state.AppScriptDriver;
import com.fe.calroro.state.RequestCallback;
import com.fe.calroro.ui.PageHost;
import com.fe.calroro.ui.WebviewActivity;
import com.fe.calroro.ui.customview.CustomAlertDialog;
import com.fe.calroro.ui.customview.FullScreenDialog;
import com.fe.calroro.ui.customview.StatePanel;
import com.fe.calroro.ui.viewholder.BottomDrawerViewHolder2;
import com.fe.calroro.util.DialogHelper;
import com.fe.calroro.util.TrackingEvents;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.Arrays;

import app.presenter.BasePresenter;
import databinding.LayoutBinding;

public abstract class BaseSwipeRefreshFragment<P extends BasePresenter> extends BaseFragment implements ActionListener, MenuItemCallback, PageHost {

    /**
     * Simple name of the runtime subclass, so log lines from onCreateView and the default
     * permission listener show which page wrote them.
     */
    protected String tag = this.getClass().getSimpleName();

    /**
     * When set before onCreateView, its root becomes the page view and getLayoutResId is not
     * inflated.
     */
    protected LayoutBinding binding;

    /**
     * Set true in onDestroyView; onViewStateRestored then calls refreshData, whose base version
     * sets it back to false.
     */
    private boolean refreshPending = false;

    /**
     * At most one progress dialog is tracked: showProgressDialog dismisses the current one before
     * replacing it.
     */
    private Dialog progressDialog = null;

    /**
     * Found by id in onCreateView and may stay null when the layout has no state panel; every use
     * checks for null.
     */
    private StatePanel statePanel;

    /**
     * Receives show_progressbar and hide_progressbar in pairs, since hide is only sent when a
     * showing dialog is dismissed.
     */
    private ResultCallback screenTracker = CriticalEventMonitor.getInstance();

    private BasePresenter presenter;

    private DeepLinkRouter networkHelper;

    private CmsProductHelper sessionData;

    private PermissionRequester permissionHelper;

    /**
     * When null, getPermissionListener falls back to defaultPermissionListener, which only logs.
     */
    private PermissionRequester.PermissionListener permissionListener;

    /**
     * Looked up in initView; stays null before that or when the layout lacks swipe_container, and
     * every setter here then does nothing.
     */
    private SwipeRefreshLayout refreshLayout;

    /**
     * Null when the layout has no bottom_drawer_container; the show and hide methods then return
     * without effect.
     */
    private BottomDrawerViewHolder2 bottomDrawer;


    /**
     * Layout inflated by onCreateView when no binding was set.
     */
    protected abstract int getLayoutResId();

    /**
     * Sends event 51 with no data, which disables the swipe gesture and passes the event to the
     * state panel.
     */
    protected void showLoadingState() {
        onPageEvent(51, null);
    }

    /**
     * args must be non-null. A non-empty message is toasted; a non-empty url opens a web view
     * page, titled with the title key or, when that is empty, the campaign page title string. Both
     * can happen for one bundle.
     */
    protected void showBundleMessage(Bundle args) {
        String message = args.getString("message");
        if (TextUtils.isEmpty(message) == false) {
            showToast(message);
        }
        String url = args.getString("url");
        if (TextUtils.isEmpty(url) == false) {
            String title = args.getString("title");
            if (TextUtils.isEmpty(title)) {
                title = getString(R.string.page_title_campaign);
            }
            WebviewActivity.startWebview(getActivity(), url, title);
        }
    }

    /**
     * Does nothing for null args or an empty script. Otherwise the driver's running scripts are
     * cancelled first, the script's action tokens are parsed, a script is built from the bundle
     * and those tokens, runners for the tokens are registered, and only then is the script run
     * with the callback from createScriptCallback.
     */
    protected void runScriptBundle(Bundle args) {
        if (args == null) {
            return;
        }
        String script = args.getString("script");
        if (TextUtils.isEmpty(script)) {
            return;
        }

        AppScriptDriver driver = AppScriptDriver.getInstance(getContext());
        driver.cancelAll();

        ScriptActionHelper helper = new ScriptActionHelper(getContext());

        ArrayList actions = helper.parseActionTokens(script);
        String fixedScript = helper.createActionScript(args, actions);

        helper.setupActionRunners(actions, driver);

        driver.runScript(fixedScript, createScriptCallback());
    }

    /**
     * Event 51, sent by showLoadingState and showStatePanel, disables swipe; 52 stops the spinner
     * and sets swipe to refreshEnabled; both are forwarded to the state panel. Event 144 only
     * stops the spinner and is not forwarded; any other event is forwarded unchanged.
     */
    @Override
    public void onPageEvent(int eventType, Object data) {
        switch (eventType) {
            case 51:
                setSwipeEnabled(false);
                dispatchStateChange(eventType, data);
                break;
            case 52:
                stopRefreshing();
                setSwipeEnabled(refreshEnabled);
                dispatchStateChange(eventType, data);
                break;
            case 144:
                stopRefreshing();
                break;
            default:
                dispatchStateChange(eventType, data);
        }
    }

    /**
     * Stays false until initView sets it to true. Event 52 copies it onto the swipe layout.
     */
    private boolean refreshEnabled = false;

    /**
     * Stops the spinner and sends event 52, so swipe is enabled again when refreshEnabled is true
     * and the state panel gets the event.
     */
    protected void reload() {
        stopRefreshing();
        onPageEvent(52, null);
    }

    /**
     * Needs rootView, so it runs in onCreateView after the view is set.
     */
    private void initStatePanel() {
        statePanel = rootView.findViewById(R.id.statePanel);
        if (statePanel != null) {
            statePanel.setOnClickInnerBtnListener(innerButtonClickListener);
        }
    }

    private void releaseStatePanel() {
        if (statePanel != null) {
            statePanel.release();
        }
    }

    /**
     * Created on first use with the listener chosen at that moment; later calls reuse the same
     * requester and listener.
     */
    private PermissionRequester getPermissionHelper() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester(this, getPermissionListener());
        }
        return permissionHelper;
    }

    private PermissionRequester.PermissionListener getPermissionListener() {
        return (permissionListener == null) ? defaultPermissionListener : permissionListener;
    }

    /**
     * Overridable; the default builds an observer from the context field, which onCreateView sets.
     */
    protected RequestCallback createScriptCallback() {
        return new ActionErrorObserver(context);
    }

    /**
     * Results go to the requester, which is created here if no earlier request made one.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        getPermissionHelper().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Handles the state panel's inner buttons: refresh calls onRetryClicked, close calls goBack,
     * any other id is ignored.
     */
    private final View.OnClickListener innerButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            switch(viewId) {
                case R.id.btnRefresh:
                    onRetryClicked();
                    break;
                case R.id.btnCloseInStatePanel:
                    goBack();
            }
        }
    };

    /**
     * Empty hook for subclasses; the state panel's refresh button calls it.
     */
    protected void onRetryClicked() {
    }

    /**
     * Base version only clears refreshPending; overrides that skip super leave it set, so the next
     * restored view state calls refreshData again.
     */
    protected void refreshData() {
        setRefreshPending(false);
    }

    /**
     * Used when no permissionListener is set; each callback only writes a debug log with the
     * request code and permissions.
     */
    private final PermissionRequester.PermissionListener defaultPermissionListener = new PermissionRequester.PermissionListener() {
        @Override
        public void onDenied(int requestCode, String[] permissions) {
            App.logDebug(tag, "Permission Default Listener : onDenied -> requestCode: " + requestCode + ", permissions: " + Arrays.toString(permissions));
        }

        @Override
        public void onGranted(int requestCode, String[] permissions) {
            App.logDebug(tag, "Permission Default Listener : onGranted -> requestCode: " + requestCode + ", permissions: " + Arrays.toString(permissions));
        }

        @Override
        public void onShowRationale(int requestCode, String[] permissions) {
            App.logDebug(tag, "Permission Default Listener : onShowRationale -> requestCode: " + requestCode + ", permissions: " + Arrays.toString(permissions));
        }

        @Override
        public void onNeverAskAgain(int requestCode, String[] permissions) {
            App.logDebug(tag, "Permission Default Listener : onNeverAskAgain -> requestCode: " + requestCode + ", permissions: " + Arrays.toString(permissions));
        }
    };

    /**
     * Drops the runnable without running it when the fragment has no activity.
     */
    protected final void runOnUiThread(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    //追蹤觀看的內容
    protected final void showLog(String screenName) {
        TrackingEvents.trackAppearance(screenName);
    }

    /**
     * Does nothing unless the fragment is active. An open dialog is dismissed and reported hidden
     * before the new full-screen dialog is created, shown and reported, so the tracker never sees
     * two shows without a hide between them. onCancelListener may be null.
     */
    protected final void showProgressDialog(String title, boolean cancelable, final DialogInterface.OnCancelListener onCancelListener) {
        if (!isFragmentActive()) {
            return;
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            screenTracker.onAction("hide_progressbar");
        }

        FullScreenDialog dialog = new FullScreenDialog(context);
        dialog.setMessage(title);
        progressDialog = dialog.getDialog();
        progressDialog.setCancelable(cancelable);
        progressDialog.setOnCancelListener(onCancelListener);
        progressDialog.show();

        screenTracker.onAction("show_progressbar");
    }

    /**
     * Only a showing dialog is dismissed, so repeated calls send hide_progressbar once.
     */
    protected final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            screenTracker.onAction("hide_progressbar");
        }
    }

    /**
     * Same as showProgressDialog with no cancel listener.
     */
    protected final void showProgress(String title, boolean cancelable) {
        showProgressDialog(title, cancelable, null);
    }

    /**
     * Sends event 52; onDestroyView uses this before releasing the state panel.
     */
    protected void refreshState() {
        onPageEvent(52, null);
    }

    protected void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Read on the next event 52; initView sets the flag to true, so a false written before
     * initView is overwritten.
     */
    protected void setRefreshEnabledFlag(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    /**
     * Takes color resource ids; does nothing until initView has found the swipe layout.
     */
    protected void setRefreshColors(int... colorResIds) {
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(colorResIds);
        }
    }

    protected void setSwipeEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enabled);
        }
    }

    /**
     * Overridable factory called from initView; returns null when rootView is not set or lacks
     * bottom_drawer_container.
     */
    protected BottomDrawerViewHolder2 createBottomDrawer() {
        if (rootView != null) {
            View container = rootView.findViewById(R.id.bottom_drawer_container);
            if (container != null) {
                return new BottomDrawerViewHolder2(container);
            }
        }
        return null;
    }

    protected boolean isRefreshPending() {
        return refreshPending;
    }

    protected void setRefreshPending(boolean enabled) {
        this.refreshPending = enabled;
    }

    /**
     * False when there is no drawer.
     */
    protected final boolean isBottomDrawerShowing() {
        return bottomDrawer != null && bottomDrawer.isExpanded();
    }

    protected final boolean isProgressShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * Always cancelable; delegates to createDialog, so it also returns null when the fragment is
     * inactive.
     */
    protected CustomAlertDialog createAlertDialog(String message, String confirmButton, final View.OnClickListener confirmListener, String cancelButton, final View.OnClickListener cancelListener, final DialogInterface.OnDismissListener dismissListener) {
        boolean cancelable = true;
        return createDialog(message, confirmButton, confirmListener, cancelButton, cancelListener, dismissListener, cancelable);
    }

    /**
     * Returns null when the fragment is not active; otherwise the dialog is already shown.
     */
    protected final CustomAlertDialog createDialog(String message, String confirmButton, View.OnClickListener confirmListener, String cancelButton, View.OnClickListener cancelListener, DialogInterface.OnDismissListener dismissListener, boolean cancelable) {
        if (!isFragmentActive()) {
            return null;
        }
        return DialogHelper.showDialog(context, message, confirmButton, confirmListener, cancelButton, cancelListener, dismissListener, cancelable);
    }

    @Override
    public Context getPageContext() {
        return getContext();
    }

    /**
     * Only a confirm button with the standard confirm label; no cancel button or dismiss listener.
     */
    protected CustomAlertDialog createConfirmAlert(String message, View.OnClickListener confirmListener) {
        return createAlertDialog(message, getString(R.string.dialog_alert_button_confirm), confirmListener, null, null, null);
    }

    /**
     * Confirm-only alert whose click listener does nothing.
     */
    protected CustomAlertDialog createAlert(String message) {
        return createConfirmAlert(message, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * A present title key sets pageName, even to null, and extra_view_is_dirty sets
     * paymentInterrupted, false when absent. With no arguments both keep their values.
     */
    @Override
    public void initData() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("title")) {
                pageName = args.getString("title");
            }
            paymentInterrupted = args.getBoolean("extra_view_is_dirty");
        }
    }

    /**
     * Creates fresh helper instances each time it is called.
     */
    @Override
    public void initController() {
        sessionData = new CmsProductHelper();
        networkHelper = new DeepLinkRouter(getContext());

    }

    /**
     * The page name, which initView also makes the activity's title.
     */
    public String getTitle() {
        return pageName;
    }

    /**
     * Titles the activity and its action bar with pageName, builds the bottom drawer, then finds
     * the swipe layout. The layout must be found before setRefreshColors, which ignores a null
     * layout; refreshEnabled becomes true only at the end, so swipe follows it from the next event
     * 52.
     */
    @Override
    public void initView() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.setTitle(pageName);
            if (activity.getActionBar() != null) {
                activity.getActionBar().setTitle(pageName);
            }
        }

        bottomDrawer = createBottomDrawer();

        refreshLayout = rootView.findViewById(R.id.swipe_container);
        setRefreshColors(R.color.progress1, R.color.progress2, R.color.progress3, R.color.progress4);
        refreshEnabled = true;
    }



    /**
     * Passes minHeight 0, which leaves the content's minimum height untouched.
     */
    protected final void showBottomDrawer(View view, View.OnClickListener listener) {
        showBottomDrawer(view, 0, listener);
    }

    /**
     * Returns without effect when there is no drawer or it is already expanded, so a second call
     * does not replace open content. The drawer is cleared before the new view is added;
     * bottom_drawer_content inside view becomes the secondary view and gets minHeight only when it
     * exists and minHeight is above 0, so 0 leaves it as laid out.
     */
    protected final void showBottomDrawer(View view, int minHeight, View.OnClickListener listener) {
        if (bottomDrawer == null) {
            return;
        }
        if (bottomDrawer.isExpanded()) {
            return;
        }
        View secondary = view.findViewById(R.id.bottom_drawer_content);
        if ((secondary != null) && (minHeight > 0)) {
            secondary.setMinimumHeight(minHeight);
        }
        bottomDrawer.clearDrawer();
        bottomDrawer.addDrawerView(view);
        bottomDrawer.setToggleViewListener(view, listener);
        bottomDrawer.setSecondaryView(secondary);
        bottomDrawer.setClickToToggle(true);
        bottomDrawer.expand();
    }

    /**
     * Collapses only an expanded drawer; a missing or collapsed drawer is left alone.
     */
    protected final void hideBottomDrawer() {
        if (bottomDrawer == null) {
            return;
        }
        if (isBottomDrawerShowing()) {
            bottomDrawer.collapse();
        }
    }

    /**
     * Each lifecycle forward here reads this; when it is null those forwards are skipped.
     */
    protected final BasePresenter getPresenter() {
        return presenter;
    }
    protected View getRootView() {
        return rootView;
    }

    public String getPageName() {
        return pageName;
    }




    /**
     * 可以放入要初始化的程式碼
     * 當Activity建立Fragment執行
     * @param savedInstanceState Bundle
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView has already run at this point in the fragment lifecycle, so rootView and
        // context are set when initAll runs.
        initAll();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BasePresenter presenter = this.getPresenter();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * 使用Inflater取得真根view並回傳 父/子類別
     * @param inflater LayoutInflater
     * @param container ViewGroup
     * @param savedInstanceState Bundle
     * @return view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        App.logDebug(tag, "onCreateView()");
        if (binding != null) {
            rootView = binding.getRoot();
        } else {
            rootView = inflater.inflate(getLayoutResId(), container, false);
        }
        // Stored for dialogs and the script callback, which read this field instead of calling
        // getContext.
        context = getContext();
        // Must follow the rootView assignment, since it searches rootView.
        initStatePanel();
        return rootView;
    }

    /**
     * Forwards to the presenter after the base fragment's own teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BasePresenter presenter = this.getPresenter();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    /**
     * 把相關聯係從畫面中移除
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BasePresenter presenter = this.getPresenter();
        if (presenter != null) {
            presenter.onDestroyView();
        }
        // Marks data for reload, so when this fragment gets a new view, onViewStateRestored calls
        // refreshData.
        setRefreshPending(true);
        // Closes any progress dialog so none outlives the view.
        dismissProgress();
        // Event 52 reaches the state panel before releaseStatePanel; reversed, the event would go
        // to a released panel.
        refreshState();
        releaseStatePanel();
    }

    @Override
    public void onPause() {
        super.onPause();
        BasePresenter presenter = this.getPresenter();
        if (presenter != null) {
            presenter.onPause();
        }
        // The image loader's requests are paused while the fragment is in the background; it holds
        // its context only weakly, so there is nothing to release. onResume binds it again.
        ImageLoader.getInstance().pauseRequests();
    }

    @Override
    public void onResume() {
        super.onResume();
        BasePresenter presenter = this.getPresenter();
        if (presenter != null) {
            presenter.onResume();
        }
        // Rebinds the loader to the current context before resuming the requests paused in
        // onPause.
        ImageLoader.getInstance().init(getContext());
        ImageLoader.getInstance().resumeRequests();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports the runtime subclass name as a view on every start, including returns from the
        // background.
        CriticalEventMonitor.getInstance().onView(getClass().getSimpleName());
        BasePresenter presenter = this.getPresenter();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        BasePresenter presenter = this.getPresenter();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // True only after onDestroyView, so a view recreated after that reloads; a first view
        // skips this.
        if (isRefreshPending()) {
            refreshData();
        }
    }

    /**
     * Forwards to the state panel, or does nothing when the layout has none.
     */
    protected void dispatchStateChange(int eventType, Object data) {
        if (statePanel != null) {
            statePanel.onPageEvent(eventType, data);
        }
    }

    protected void goBack() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Posted rather than called directly, so the back press runs after the current click or
        // event handling finishes instead of inside it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                activity.onBackPressed();
            }
        });
    }

    /**
     * Builds panel parameters carrying messageId as loading text and sends them with event 51,
     * which also disables swipe.
     */
    protected void showStatePanel(int messageId) {
        StatePanel.PanelParams params = new StatePanel.PanelParams.Builder().setLoadingTextRes(messageId).build();
        onPageEvent(51, params);
    }

    protected void showToastRes(int resId) {
        showToast(getString(resId));
    }

    /**
     * Uses getContext, so the fragment must be attached.
     */
    protected void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }


    /**
     * 75 shows a non-cancelable loading dialog. 76, 77 and 78 first dismiss it, then cast data to
     * a Bundle and show its message, track it as an error or run its script. Other codes are
     * ignored, as are id and extra.
     */
    @Override
    public void onAction(int action, int id, Object data, String extra) {
        switch(action) {
            case 75:
                showProgress(getString(R.string.text_loading), false);
                break;
            case 76:
                dismissProgress();
                showBundleMessage((Bundle)data);
                break;
            case 77:
                dismissProgress();
                trackAbnormalError((Bundle)data);
                break;
            case 78:
                dismissProgress();
                runScriptBundle((Bundle) data);
                break;
        }
    }

    /**
     * bundle must be non-null. Sends the abnormal corner-case event with action open_error and the
     * bundle's message as content: message "timeout" gives action=open_error, content=timeout; a
     * missing message gives a null content.
     */
    protected void trackAbnormalError(Bundle bundle) {
        String errorMessage = bundle.getString("message");
        final String ERROR_EVENT_ACTION_PARAM = "open_error";
        Bundle params = new Bundle();
        params.putString("action", ERROR_EVENT_ACTION_PARAM);
        params.putString("content", errorMessage);
        TrackingProvider.getInstance().trackEvent(BaseTracker.Event.AbnormalCornerCase.toString(), params);
    }



    /**
     * Holder for one title label, for use by subclasses.
     */
    protected abstract class TitleHolder {
        public TextView label;
    }
}

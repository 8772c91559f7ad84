/*
 * Serves as the base for the app's fragments. It inflates the layout given by getLayoutId, finds
 * an optional state panel and swipe-refresh container, and sets the title from the arguments. The
 * initController, initData and initView overrides forward to initDependencies, bindData and
 * initViews. Deep-link dispatcher callbacks become numbered events handled in onEventReceived: one
 * shows a loading dialog, and the others dismiss it and then show a message or URL, run a script,
 * or track an error. Page events from onPageEvent switch swipe-refresh on or off and are forwarded
 * to the state panel. A single dialog field holds the current loading dialog.
 */
package com.fe.calroro.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.App;
import com.fe.calroro.helper.DeepLinkDispatcher;
import com.fe.calroro.helper.ScriptActionHelper;
import com.fe.calroro.presenter.BasePresenter;
import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.state.ActionDialogObserver;
import com.fe.calroro.state.AppScriptDriver;
import com.fe.calroro.state.RequestCallback;
import com.fe.calroro.ui.PageHost;
import com.fe.calroro.ui.WebViewLoginActivity;
import com.fe.calroro.ui.WebviewActivity;
import com.fe.calroro.ui.activity.BaseFragmentActivity;
import com.fe.calroro.ui.customview.AlertDialog2;
import com.fe.calroro.ui.customview.SpeakingProgressDialog;
import com.fe.calroro.ui.customview.StatePanel;
import com.fe.calroro.util.DialogUtil;
import com.fe.calroro.util.TrackerHelper;
import com.fe.calroro.util.UrlUtil;
import com.calroro.mobileapp.R;

import java.util.ArrayList;

import mk.app.service.pic.MailRegistry;

public abstract class AppBaseFragment<P extends BasePresenter> extends BaseFragment implements PageHost, MenuItemHandler, ItemEventListener {

    /**
     * Holds the simple name of the runtime subclass, so log lines name the concrete fragment. The
     * tag parameter of onEventReceived hides this field inside that method.
     */
    protected String tag = getClass().getSimpleName();

    /**
     * Set to true in onDestroyView and cleared in onViewStateRestored, so it stays true only
     * between losing the view and restoring its state.
     */
    private boolean viewDirty = false;
    protected String shortcutTitle;
    protected boolean isLoaded;
    /**
     * Bound to the main looper, so runnables posted through getMessageHandler run on the UI thread
     * whichever thread posts them.
     */
    private final Handler messageHandler = new Handler(Looper.getMainLooper());
    private SwipeRefreshLayout swipeRefreshLayout;

    private MailRegistry picProvider;

    /**
     * Holds the last loading dialog. dismissDialog does not clear the reference, so
     * isDialogShowing has to check isShowing as well as null.
     */
    private Dialog dialog = null;
    private P presenter;

    private DeepLinkDispatcher helper;
    private StatePanel statePanel;
    /**
     * Maps each dispatcher callback to an event id with category 0 and an empty tag.
     * onEventReceived then handles them: 75 shows loading, 76 shows a message or link, 78 runs a
     * script, 77 tracks the error.
     */
    private final DeepLinkDispatcher.DeepLinkCallback helperListener = new DeepLinkDispatcher.DeepLinkCallback() {
        @Override
        public void onPrepare() {
            AppBaseFragment.this.onEventReceived(75, 0, null, "");
        }

        @Override
        public void onFail(Bundle content) {
            AppBaseFragment.this.onEventReceived(76, 0, content, "");
        }

        @Override
        public void onLaunch(Bundle content) {
            AppBaseFragment.this.onEventReceived(78, 0, content, "");
        }

        @Override
        public void onException(Bundle content) {
            AppBaseFragment.this.onEventReceived(77, 0, content, "");
        }
    };

    protected abstract int getLayoutId();

    /**
     * Returns the current title held in shortcutTitle, which bindData or updateTitle sets. The
     * result is null if neither has set it.
     */
    public String removeAllMessages() {
        return shortcutTitle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        App.logInfo(tag, "onCreateView()");
        // Inflates with attachToRoot false because the fragment manager attaches the returned view
        // itself. rootView must be set before initStatePanel runs below.
        this.rootView = inflater.inflate(this.getLayoutId(), container, false);
        this.context = getActivity();
        // Assumes the fragment is attached, since getActivity is dereferenced without a null
        // check. Invalidating the menu makes the host rebuild its options for this fragment.
        getActivity().invalidateOptionsMenu();
        initStatePanel();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initAll();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The flag is true here only if the view was destroyed earlier, so a recreated view starts
        // clean after its state is restored.
        if (isViewDirty()) {
            clearViewDirty();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Initialized on every resume because onPause unbinds the context. The pause and unbind
        // calls below mirror these two.
        ImageLoader.getInstance().init(this.getContext());
        ImageLoader.getInstance().resumeRequests();
    }

    @Override
    public void onPause() {
        super.onPause();
        ImageLoader.getInstance().pauseRequests();
        ImageLoader.getInstance().unbindContext();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.setViewDirty(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hiding the state panel sends event 52, which also re-enables swipe-refresh if the layout
        // has one.
        dismissDialog();
        hideStatePanel();
    }

    @Override
    public void initController() {
        initDependencies();
    }

    @Override
    public void initData() {
        bindData();
    }

    @Override
    public void initView() {
        initViews();
    }

    public void bindData() {
        // Logs initData() because initData forwards here.
        App.logWarning(tag, "initData()");
        // Without arguments, shortcutTitle and isLoaded keep their current values.
        Bundle b = getArguments();
        if (b != null) {
            // The title is replaced only when the key is present. A missing key keeps any title
            // set earlier by updateTitle.
            if (b.containsKey("title")) {
                shortcutTitle = b.getString("title");
            }

            // getBoolean returns false when the key is absent, so isLoaded becomes false in that
            // case.
            isLoaded = b.getBoolean("extra_view_is_dirty");
        }
    }

    public void initViews() {
        if (getActivity() != null) {
            // Skipped when detached. The native action bar, if present, is set separately from the
            // activity title.
            getActivity().setTitle(shortcutTitle);
            if (getActivity().getActionBar() != null) {
                getActivity().getActionBar().setTitle(shortcutTitle);
            }
        }

        // This is null when the layout has no swipe_container. Every refresh helper below checks
        // for null first, so such layouts work without it.
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_container);
        setRefreshColors(
                R.color.progress1,
                R.color.progress2,
                R.color.progress3,
                R.color.progress4);
    }

    public void initDependencies() {
        // The dispatcher exists only after initDependencies. showHelperMessage and showHelperBundle
        // throw if they are called before it.
        helper = new DeepLinkDispatcher(getActivity());
        helper.setListener(helperListener);
    }

    @Override
    public void onEventReceived(int eventId, int category, Object data, String tag) {
        // Unknown ids are ignored. Events 76, 78 and 77 first dismiss the loading dialog that 75
        // opened, then handle their bundle.
        switch (eventId) {
            case 75:
                this.showLoading(getString(R.string.text_loading), false);
                break;
            case 76:
                this.dismissDialog();
                // handleMessageOrUrl reads the bundle without a null check, so this event needs
                // non-null data.
                handleMessageOrUrl((Bundle) data);
                break;
            case 78:
                this.dismissDialog();
                runScript((Bundle) data);
                break;
            case 77:
                this.dismissDialog();
                // trackOpenError also reads the bundle directly, so data must be non-null here as
                // well.
                trackOpenError((Bundle) data);
                break;
        }
    }

    @Override
    public Context getPageContext() {
        return getContext();
    }

    public void setTitleRes(int resId) {
        updateTitle(getString(resId));
    }

    /**
     * Keeps shortcutTitle in step with the toolbar, so removeAllMessages returns the new title.
     */
    public void updateTitle(String title) {
        this.shortcutTitle = title;
        setToolbarTitle(title);
    }

    /**
     * Control Operation
     */

    protected void showLoginDialog() {
        // Clicking the login dialog's button opens the web login screen for the host activity.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewLoginActivity.startLogin(getActivity());
            }
        };
        DialogUtil.showLoginDialog(getActivity(), listener);
    }

    protected void showToastRes(int resId) {
        showToast(getString(resId));
    }

    protected void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The close button goes back through goBack, and the refresh button calls onRetry, which
     * subclasses override to reload.
     */
    private final View.OnClickListener statePanelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnCloseInStatePanel:
                    AppBaseFragment.this.goBack();
                    break;
                case R.id.btnRefresh:
                    AppBaseFragment.this.onRetry();
                    break;
            }
        }
    };

    /**
     * Utility
     */
    protected void onRetry() {
        // Deliver Action to Overrider Instance
    }

    /**
     * Does the same as setTopBarVisible but can be overridden. Both do nothing unless the host is
     * a BaseFragmentActivity.
     */
    protected void setHeaderVisible(boolean isVisible) {
        FragmentActivity parentActivity = getActivity();
        if (parentActivity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) parentActivity).setToolbarVisible(isVisible);
        }
    }

    protected final void setBottomBarVisible(boolean isVisible) {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).setBottomBarVisible(isVisible);
        }
    }

    protected final void setTopBarVisible(boolean isVisible) {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).setToolbarVisible(isVisible);
        }
    }

    /**
     * Only BaseFragmentActivity hosts get the title. With other hosts, updateTitle changes only
     * the field.
     */
    protected void setToolbarTitle(String title) {
        FragmentActivity parentActivity = getActivity();
        if (parentActivity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) parentActivity).setTitle(title);
        }
    }

    protected void clearViewDirty() {
        setViewDirty(false);
    }

    protected boolean isRefreshing() {
        // Returns false when the layout has no swipe container.
        return (swipeRefreshLayout != null ? swipeRefreshLayout.isRefreshing() : false);
    }

    protected boolean isViewDirty() {
        return viewDirty;
    }

    /**
     * Returns an empty string when no registry is set or the key is unknown. For example, if
     * findId(value) returns -1, the result is "".
     */
    protected String getPicValue(String value) {
        String item = "";
        if (picProvider != null) {
            int id = picProvider.findId(value);
            if (-1 != id) {
                item = picProvider.getMail(id);
            }
        }
        return item;
    }

    protected String getTrackingName() {
        return "";
    }

    protected View getRootView() {
        return this.rootView;
    }

    /**
     * The default handler is bound to the fragment's context. runScript passes it to the driver,
     * and subclasses can override it to handle script results differently.
     */
    protected RequestCallback createActionHandler() {
        return new ActionDialogObserver(this.context);
    }

    /**
     * Message
     */

    @Deprecated
    protected AlertDialog2 showAlertDialogRes(int res) {
        return showAlertDialog(getString(res));
    }

    @Deprecated
    protected AlertDialog2 showAlertDialog(String message) {
        // Uses the confirm button text only, with no neutral button or listeners. It shows a
        // cancelable dialog, or returns null when the fragment is inactive.
        return showAlertDialogFull(message, getString(R.string.dialog_alert_button_confirm),
                null, null, null, null);
    }

    @Deprecated
    protected AlertDialog2 showEmptyAlertDialog(String message) {
        // Passes a no-op listener instead of null, so the confirm button still has a click handler
        // attached.
        return showAlertDialogWithListener(message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Deprecated
    protected AlertDialog2 showAlertDialogWithListener(String message,
                                                       View.OnClickListener onClickListener) {
        return showAlertDialogFull(message, getString(R.string.dialog_alert_button_confirm), onClickListener, null, null, null);
    }

    @Deprecated
    protected AlertDialog2 showAlertDialogFull(String message,
                                               String btnText,
                                               View.OnClickListener onClickListener,
                                               String btnTextNeutral,
                                               View.OnClickListener onClickListenerNeutral,
                                               DialogInterface.OnDismissListener onDismissListener) {
        // Fixes isCancelable to true. Callers that need a dialog that cannot be cancelled call
        // showAlertDialogConfigured directly.
        return showAlertDialogConfigured(message, btnText, onClickListener, btnTextNeutral, onClickListenerNeutral, onDismissListener, true);
    }

    protected final void runOnUi(Runnable runnable) {
        // Does nothing when detached, so the runnable is dropped rather than queued.
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    @Deprecated
    protected final void showLoading(String message, boolean cancelable) {
        showLoadingCancelable(message, cancelable, null);
    }

    @Deprecated
    protected final void showLoadingCancelable(String message, boolean cancelable, DialogInterface.OnCancelListener listener) {
        // The dialog is shown only while the fragment is active. Any previous loading
        // dialog is dismissed first, so at most one dialog is held in the field.
        if (isFragmentActive()) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // Only the underlying Dialog is kept in the field, and cancelable and the cancel
            // listener are applied to it.
            SpeakingProgressDialog pd = new SpeakingProgressDialog(this.context, R.style.AppCrystalDialog);
            pd.setMessage(message);
            dialog = pd.getDialog();
            dialog.setCancelable(cancelable);
            // A null listener is allowed, and showLoading passes null.
            dialog.setOnCancelListener(listener);
            dialog.show();
        }
    }

    protected final void showStatePanelMessage(int messageId) {
        // Event 51 carries the panel parameters. showStatePanel sends null instead, so the panel
        // uses its own text.
        StatePanel.PanelParams data = new StatePanel.PanelParams.Builder().setLoadingTextRes(messageId).build();
        onPageEvent(51, data);
    }

    protected final void showStatePanel() {
        onPageEvent(51, null);
    }

    @Deprecated
    protected final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    protected final void hideStatePanel() {
        onPageEvent(52, null);
    }

    @Override
    public void onPageEvent(int eventId, Object data) {
        // Event 51 turns swipe-refresh off while the panel shows, and 52 turns it back on. Event
        // 144 only stops the refresh spinner and is not sent to the panel. All other ids go to the
        // panel unchanged.
        switch (eventId) {
            case 51:
                setRefreshEnabled(false);
                updateStatePanel(eventId, data);
                break;
            case 52:
                setRefreshEnabled(true);
                updateStatePanel(eventId, data);
                break;
            case 144:
                stopRefreshing();
                break;
            default:
                updateStatePanel(eventId, data);
                break;
        }
    }

    protected final void setPicProvider(MailRegistry registry) {
        picProvider = registry;
    }

    protected final void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    protected Handler getMessageHandler() {
        return messageHandler;
    }

    protected final P getPresenter() {
        return this.presenter;
    }

    /**
     * Data-driven Page Navigation
     */
    protected final void notifyActivity(int commandId, boolean checked) {
        notifyActivity(commandId, null, checked);
    }

    /**
     * The command, bundle and commit flag go straight to the host's onNavigate. With other hosts,
     * nothing happens.
     */
    protected final void notifyActivity(int commandId, Bundle data, boolean commit) {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).onNavigate(commandId, data, commit);
        }
    }

    protected final void setActivityMode(int activityMode) {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).setActionBarColor(activityMode);
        }
    }

    protected final void setActivityStyle(int style) {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).setNavigationIconRes(style);
        }
    }

    protected final void setActivityOption(int option) {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).setActivityOption(option);
        }
    }

    protected final void setActivityLevel(int level) {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).setToolbarElevation(level);
        }
    }

    protected final void setActivityTheme(int theme) {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).setActivityTheme(theme);
        }
    }

    protected final void resetActivityState() {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).resetActivityState();
        }
    }

    protected boolean isDialogShowing() {
        // The check needs both non-null and isShowing, because a dismissed dialog stays
        // referenced.
        return (dialog != null && dialog.isShowing());
    }

    protected final boolean isRootFragment() {
        // Requires an attached activity. This returns true only when exactly one entry is on the
        // back stack: a count of 1 gives true, while 0 or 2 gives false.
        int level = getActivity().getSupportFragmentManager().getBackStackEntryCount();
        App.logInfo(tag, "Fragment Stack Size:" + level);

        return (1 == level);
    }

    private void initStatePanel() {
        // The panel is optional. Without it, updateStatePanel drops page events quietly.
        statePanel = rootView.findViewById(R.id.statePanel);
        if (statePanel != null) {
            statePanel.setOnClickInnerBtnListener(statePanelClickListener);
        }
    }

    private void updateStatePanel(int eventId, Object data) {
        if (statePanel != null) {
            statePanel.onPageEvent(eventId, data);
        }
    }

    protected void setRefreshEnabled(boolean enabled) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(enabled);
        }
    }

    private void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    protected void setRefreshColors(int... res) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(res);
        }
    }

    protected void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(listener);
        }
    }

    /**
     * Mirrors getPicValue. An unknown key (findId returns -1) or a missing registry means nothing
     * is sent.
     */
    protected void updatePicItem(String key, String value) {
        if (picProvider != null) {
            int id = picProvider.findId(key);
            if (-1 != id) {
                picProvider.sendMail(id, value);
            }
        }
    }

    protected abstract class ButtonHolder {
        public Button button;
    }

    protected void setViewDirty(boolean viewDirty) {
        this.viewDirty = viewDirty;
    }

    protected void runScript(Bundle content) {
        // A null bundle or an empty script string does nothing.
        if (content != null) {
            String script = content.getString("script");
            if (!TextUtils.isEmpty(script)) {
                AppScriptDriver driver = AppScriptDriver.getInstance(getActivity());
                // Cancels whatever the shared driver is running before the new script is set up.
                driver.cancelAll();

                ScriptActionHelper helper = new ScriptActionHelper(getActivity());
                ArrayList<AppScriptDriver.ScriptActionToken> tokens = helper.parseActionTokens(script);
                // The executable script is built from the whole bundle plus the parsed tokens, and
                // the actions are registered before runScript runs it.
                String execScript = helper.createActionScript(content, tokens);
                helper.setupActionRunners(tokens, driver);
                driver.runScript(execScript, createActionHandler());
            }
        }
    }

    protected void handleMessageOrUrl(Bundle content) {
        // Message and url are handled separately. A bundle with both shows the toast and also
        // opens the web page.
        String msg = content.getString("message");
        String link = content.getString("url");
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
        if (!TextUtils.isEmpty(link)) {
            String title = content.getString("title");
            // Falls back to the campaign page title when the bundle gives none.
            if (TextUtils.isEmpty(title)) {
                title = getString(R.string.page_title_campaign);
            }
            WebviewActivity.startWebview(getActivity(), link, title);
        }
    }

    protected void trackOpenError(Bundle content) {
        // The message may be null and is recorded as the event's content either way.
        String msg = content.getString("message");
        Bundle b = new Bundle();
        b.putString("action", "open_error");
        b.putString("content", msg);
        TrackingManager.getInstance().trackEvent(BaseTracker.Event.AbnormalCornerCase.toString(), b);
    }

    protected void goBack() {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            // The new Handler uses the calling thread's looper. Posting delays onBackPressed until
            // after the current click callback returns, and the captured activity is used even if
            // the fragment detaches first.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    activity.onBackPressed();
                }
            });
        }
    }

    protected void showHelperMessage(String url) {
        // The URL is normalized to https before it goes to the dispatcher.
        String httpsUrl = UrlUtil.normalizeHttps(url);
        helper.dispatchFromUrl(httpsUrl);
    }

    protected void showHelperBundle(Bundle bundle) {
        helper.dispatchFromBundle(bundle);
    }

    protected final AlertDialog2 showAlertDialogConfigured(String message,
                                                           String btnText,
                                                           View.OnClickListener onClickListener,
                                                           String btnTextNeutral,
                                                           View.OnClickListener onClickListenerNeutral,
                                                           DialogInterface.OnDismissListener onDismissListener,
                                                           boolean isCancelable) {
        AlertDialog2 dialog = null;
        // Returns null when the fragment is inactive, so callers must expect null. The message is
        // tracked only when a dialog is actually built.
        if (isFragmentActive()) {
            TrackerHelper.trackAlertMessage(message);
            dialog = DialogUtil.buildAndShowDialog(context, message, btnText, onClickListener,
                    btnTextNeutral, onClickListenerNeutral, onDismissListener, isCancelable);
        }

        return dialog;
    }
}

/*
 * Base activity for the app's pages. onCreate registers a back callback, then inflates
 * getLayoutResId's layout or calls initContentView. It then runs the init hooks in a fixed order:
 * initStatusBar, initViews, initSwipeRefresh (which also finds the state panel), onInitViews,
 * initBottomDrawer. onPageEvent opens the upgrade dialog for events 72 and 73 and passes every
 * other event to the state panel; subclasses can route events to the visible resumed fragment
 * through dispatchToVisibleFragment instead. A back press goes first to that fragment if it is a
 * BackPressHandler, and only falls to the default dispatcher when it is not handled. A presenter
 * set by a subclass is started in onStart.
 */
package com.fe.calroro.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.CallSuper;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import callback.BackPressHandler;
import app.presenter.BasePresenter;

import com.fe.calroro.App;
import com.fe.calroro.helper.CriticalEventMonitor;
import com.fe.calroro.helper.PermissionRequester;
import com.fe.calroro.model.AppVersionVO;
import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.ui.PageHost;
import com.fe.calroro.ui.customview.StatePanel;
import com.fe.calroro.ui.fragment.ActionListener;
import com.fe.calroro.ui.fragment.BaseSwipeRefreshFragment;
import com.fe.calroro.ui.viewholder.BottomDrawerViewHolder2;
import com.fe.calroro.util.AppRestarter;
import com.fe.calroro.util.DialogHelper;
import com.fe.calroro.util.TrackingEvents;
import com.calroro.mobileapp.R;

import java.util.Arrays;
import java.util.List;

import mk.app.service.pic.MailRegistry;

public abstract class BaseFragmentActivity<P extends BasePresenter> extends BasicFragmentActivity
        implements PageHost {

    /**
     * Used in log lines and passed as the source argument to ActionListener.onAction in
     * dispatchUpdate.
     */
    private final String tag = BaseFragmentActivity.class.getSimpleName();

    /**
     * Enabled from construction, so every back press dispatched by the system enters onBackPressed
     * below, where fragments get the first chance to consume it.
     */
    private final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            BaseFragmentActivity.this.onBackPressed();
        }
    };

    /**
     * Stored as BasePresenter rather than P, so subclasses cast getPresenter() to their own
     * presenter type.
     */
    private BasePresenter presenter;
    // Controls
    protected Toolbar toolbar;
    protected TextView toolbarTitle;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Dialog upgradeDialog;
    private StatePanel statePanel;

    private BottomDrawerViewHolder2 bottomDrawer;
    private MailRegistry mailRegistry;

    // Permission
    private PermissionRequester permissionRequester;
    private PermissionRequester.PermissionListener permissionListener;

    private final View.OnClickListener upgradeClickListener = v -> onToolbarButtonClick(v);

    /**
     * Handles both upgrade dialog buttons: the left one dismisses the dialog and records a "User
     * Cancel" abnormal case, the right one starts the upgrade without dismissing; any other id is
     * ignored.
     */
    private void onToolbarButtonClick(View v) {
        int id = v.getId();
        if (id == R.id.btnLeft) {
            dismissUpgradeDialog();
            TrackingEvents.trackAbnormalCase("select",
            getString(R.string.tracking_exception_update, "User Cancel"));
        } else if (id == R.id.btnRight) {
            AppRestarter.startUpgrade(this);
        }
    }

    /**
     * The state panel's close button acts as a back press, and its refresh button calls onRefresh,
     * which does nothing unless a subclass overrides it.
     */
    private final View.OnClickListener statePanelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btnCloseInStatePanel) {
                onBackPressed();
            } else if (id == R.id.btnRefresh) {
                onRefresh();
            }
        }
    };

    /**
     * Only logs each outcome; getPermissionListener falls back to it while permissionListener is
     * null.
     */
    private final PermissionRequester.PermissionListener defaultPermissionListener = new PermissionRequester.PermissionListener() {
        @Override
        public void onDenied(int requestCode, @NonNull String[] permissions) {
            App.logDebug(tag, "Permission Default Listener : onDenied -> requestCode: " + requestCode + ", permissions: " + Arrays.toString(permissions));
        }

        @Override
        public void onGranted(int requestCode, @NonNull String[] permissions) {
            App.logDebug(tag, "Permission Default Listener : onGranted -> requestCode: " + requestCode + ", permissions: " + Arrays.toString(permissions));
        }

        @Override
        public void onShowRationale(int requestCode, @NonNull String[] permissions) {
            App.logDebug(tag, "Permission Default Listener : onShowRationale -> requestCode: " + requestCode + ", permissions: " + Arrays.toString(permissions));
        }

        @Override
        public void onNeverAskAgain(int requestCode, @NonNull String[] permissions) {
            App.logDebug(tag, "Permission Default Listener : onNeverAskAgain -> requestCode: " + requestCode + ", permissions: " + Arrays.toString(permissions));
        }
    };

    protected final void setTrackingScreen(String name) {
        TrackingEvents.trackAppearance(name);
    }

    protected final void showToastRes(@StringRes int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    protected final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Compares with the current visibility first, so a repeated call does not set it again; a
     * layout without a toolbar makes this a no-op.
     */
    public void setToolbarVisible(boolean visible) {
        if (toolbar != null) {
            int visibility = visible ? View.VISIBLE : View.GONE;
            if (toolbar.getVisibility() != visibility) {
                toolbar.setVisibility(visibility);
            }
        }
    }

    /**
     * Shows or hides the bottom navigation bar, when the layout has one.
     */
    public void setBottomBarVisible(boolean visible) {
        // Looked up on each call, so layouts without view_navi_bar are silently skipped.
        View bottomBar = findViewById(R.id.view_navi_bar);
        if (bottomBar != null) {
            bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setActivityOption(int colorRes) {
        if (toolbarTitle == null) return;
        // Resources.getColor throws Resources.NotFoundException for an unknown id, and this method
        // does not catch it, unlike setActionBarColor.
        toolbarTitle.setTextColor(getResources().getColor(colorRes));
    }

    /**
     * Sets the page background colour behind the fragments.
     */
    public void setActivityTheme(int colorRes) {
        getWindow().setBackgroundDrawableResource(colorRes);
    }

    /**
     * Clears every state panel layer and its request count.
     */
    public void resetActivityState() {
        // Goes straight to the state panel through notifyStatePanel rather than onPageEvent, so
        // subclasses that override onPageEvent do not intercept it.
        notifyStatePanel(1202, null);
    }

    public void setStatusBarColor(int colorRes) {
        getWindow().setStatusBarColor(getResources().getColor(colorRes));
    }

    public void setLightStatusBar() {
        Window w = getWindow();
        if (w == null) return;
        View decorView = w.getDecorView();
        if (decorView == null) return;
        // setSystemUiVisibility replaces the whole flag set, so any other system UI flags set
        // earlier on the decor view are cleared.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public void setActionBarColor(int colorRes) {
        ActionBar ab = getSupportActionBar();
        if (ab == null) return;
        try {
            ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(colorRes)));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public void setToolbarElevation(int elevation) {
        if (toolbar == null) return;
        toolbar.setElevation(elevation);
    }

    public void setTitle(String title){
        // This String overload wins over Activity.setTitle(CharSequence) for String arguments; it
        // writes only toolbarTitle, which must already be set by a subclass hook such as
        // initStatusBar, or it throws NullPointerException.
        toolbarTitle.setText(title);
    }

    public void setNavigationIconRes(@DrawableRes int iconRes) {
        if (toolbar == null) return;
        try {
            toolbar.setNavigationIcon(iconRes);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    protected void setNavigationIconVisible(boolean visible) {
        // Unlike setNavigationIconRes there is no null check, so toolbar must already be assigned
        // before this is called.
        if (visible) {
            toolbar.setNavigationIcon(R.drawable.ic_svg_icon_left);
        } else {
            toolbar.setNavigationIcon(null);
        }
    }

    @CallSuper
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The requester is created on first use with the listener chosen at that moment; a
        // listener set afterwards does not reach an existing requester.
        getPermissionHelper().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private PermissionRequester getPermissionHelper() {
        if (permissionRequester == null) {
            permissionRequester = new PermissionRequester(this, getPermissionListener());
        }
        return permissionRequester;
    }

    private PermissionRequester.PermissionListener getPermissionListener() {
        if (permissionListener == null) {
            return defaultPermissionListener;
        } else {
            return permissionListener;
        }
    }

    private void initStatePanel() {
        // Called from initSwipeRefresh, so a subclass overriding that hook without calling super
        // gets no state panel and no panel button handling.
        statePanel = findViewById(R.id.statePanel);
        if (statePanel != null) {
            statePanel.setOnClickInnerBtnListener(statePanelClickListener);
        }
    }

    private void notifyStatePanel(int event, Object data) {
        if (statePanel != null) {
            statePanel.onPageEvent(event, data);
        }
    }

    private void clearStatePanel() {
        if (statePanel != null) {
            statePanel.release();
        }
    }

    @CallSuper
    @Override
    public void onPageEvent(int event, Object data) {
        // Event 72 shows the dialog with isNoGooglePlayService true and falls into 73; if that
        // dialog is now showing, the 73 branch breaks before tracking. Event 73 alone tracks a
        // recommended upgrade and shows the dialog with false. Events 72 and 73 whose data is not
        // an AppVersionVO are swallowed rather than passed to the state panel.
        switch (event) {
            case 72:
                if (data instanceof AppVersionVO) {
                    showUpgradeDialog((AppVersionVO) data, true);
                }
                // falls through
            case 73:
                if (data instanceof AppVersionVO) {
                    if (isUpgradeDialogShowing()) {
                        break;
                    }
                    // tracking when update dialog pops up
                    TrackingEvents.trackVersionUpdate(getPackageName(), AppVersionVO.UpgradeType.RECOMMEND_UPGRADE);
                    showUpgradeDialog((AppVersionVO) data, false);
                }
                break;
            default:
                notifyStatePanel(event, data);
                break;
        }
    }

    protected final boolean isUpgradeDialogShowing() {
        return upgradeDialog != null && upgradeDialog.isShowing();
    }

    protected final void dismissUpgradeDialog() {
        if (isUpgradeDialogShowing()) {
            upgradeDialog.dismiss();
        }
    }

    protected final void showUpgradeDialog(
            @NonNull AppVersionVO vo, boolean isNoGooglePlayService) {
        // Nothing is shown while finishing, while a dialog is already up, or for a null vo; the
        // last argument to DialogHelper is the inverse of isNoGooglePlayService.
        if (isFinishing()) return;
        if (upgradeDialog != null && upgradeDialog.isShowing()) return;
        if (vo == null) return;
        // show upgrade dialog
        upgradeDialog = DialogHelper.showUpgradeDialog(this,
                vo.getUpgradeType(),
                vo.getVersionName(),
                vo.getDescription(),
                upgradeClickListener,
                !isNoGooglePlayService);
    }

    /**
     * The class must have a public no-argument constructor, because newInstance creates the
     * fragment; any exception (a bad class, a missing fragment_holder, commit after state saving)
     * is caught and printed, and the fragment is not shown.
     */
    protected void replaceFragment(Class replaceFragmentClazz, Bundle bundle, boolean isPushedBackStack) {
        if (replaceFragmentClazz == null) {
            Log.w(tag, "Fragment Class is null");
            return;
        }
        try {
            Fragment fragment = (Fragment) replaceFragmentClazz.newInstance();
            if (bundle != null) {
                fragment.setArguments(bundle);
            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Replaces whatever is in the container returned by getFragmentHolder, so a subclass
            // can point the flow at another container.
            transaction.replace(getFragmentHolder().getId(), fragment);
            transaction.setTransition(getFragmentTransition());

            if (isPushedBackStack) {
                // Save parameters in the Fragment stack
                transaction.addToBackStack(null);
            } else {
                // Without back stack, nothing is committed while finishing; otherwise every back
                // stack entry is popped synchronously before this transaction is committed, so the
                // new fragment becomes the base of an empty stack.
                if(isFinishing()) {
                    return;
                }
                // Clear Fragment stack before replace.
                getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                Log.d(tag, "all pop, Fragment Stack Size:" + getSupportFragmentManager().getBackStackEntryCount());
            }
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the page a fragment asks for by function id; hosts of a fragment flow override it.
     */
    public void onNavigate(int functionId, Bundle args, boolean pushStack) {
    }

    /**
     * Without a registry both registerMailName and sendMail do nothing; a name must be registered
     * before sendMail can find its id.
     */
    protected final void setMailRegistry(MailRegistry registry) {
        mailRegistry = registry;
    }

    /**
     * Registers a name with the registry, so mail can be sent to it later.
     */
    protected final void registerMailName(String name) {
        if (mailRegistry != null) {
            mailRegistry.getOrCreateId(name);
        }
    }

    /**
     * Sends mail to a registered name; unknown names are ignored.
     */
    protected final void sendMail(String name, String mail) {
        if (mailRegistry != null) {
            int id = mailRegistry.findId(name);
            if (-1 != id) {
                mailRegistry.sendMail(id, mail);
            }
        }
    }

    protected FrameLayout getFragmentHolder() {
        return findViewById(R.id.fragment_holder);
    }

    protected int getFragmentTransition() {
        return FragmentTransaction.TRANSIT_FRAGMENT_FADE;
    }

    /**
     * 0 means no layout, and onCreate then calls initContentView instead of setContentView.
     */
    protected int getLayoutResId() {
        return 0;
    }

    public BasePresenter getPresenter() {
        return presenter;
    }

    protected void setPresenter(BasePresenter presenter) {
        this.presenter = presenter;
    }

    protected Fragment getVisibleFragment(){

        // Returns the first fragment, in the manager's list order, that is both visible and
        // resumed; only this activity's top-level fragments are checked, and null comes back when
        // none qualifies.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if(fragments!=null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible() && fragment.isResumed()) {
                    return fragment;
                }
            }
        }
        return null;
    }

    protected final boolean handleBackInFragment(){
        // false when no fragment is visible and resumed, so the back press goes on to the
        // dispatcher.
        boolean handled = false;
        Fragment fragment = getVisibleFragment();
        if(fragment!=null){
            handled = handleFragmentBack(fragment);
        }
        return handled;
    }

    protected boolean handleFragmentBack(Fragment fragment){
        if(fragment instanceof BackPressHandler) {
            return ((BackPressHandler) fragment).onBackPressed();
        }
        return false;
    }

    protected final boolean dispatchToVisibleFragment(int code, Object data){
        boolean notified = false;
        Fragment fragment = getVisibleFragment();
        if(fragment !=null){
            notified = dispatchUpdate(fragment, code, data);
        }
        return notified;
    }

    protected boolean dispatchUpdate(Fragment fragment, int code, Object data){
        // Returns true for any visible fragment, even one that is not an ActionListener, so the
        // result means "a fragment was found" rather than "the event was consumed"; the second
        // onAction argument is always 0.
        if(fragment instanceof ActionListener){
            ((ActionListener) fragment).onAction(code, 0, data, tag);
        }
        return true;
    }

    protected final String getFragmentTitle(@IdRes int containerId) {
        // Empty string when the container holds no fragment or one that is not a
        // BaseSwipeRefreshFragment.
        String title = "";
        Fragment fragment = getSupportFragmentManager().findFragmentById(containerId);
        if (fragment instanceof BaseSwipeRefreshFragment) {
            title = ((BaseSwipeRefreshFragment) fragment).getTitle();
        }
        return title;
    }

    protected  void initViews(){

    }

    protected  void initStatusBar(){

    }

    protected  void initSwipeRefresh(){
        // Stores the refresh layout (null if the layout lacks swipe_container) and then wires the
        // state panel.
        swipeRefreshLayout = findViewById(R.id.swipe_container);
        initStatePanel();
    }

    protected void onRefresh() {
    }


    protected BottomDrawerViewHolder2 initBottomDrawer() {
        // Null when the layout has no bottom_drawer_container; onCreate stores the result in
        // bottomDrawer.
        View container = findViewById(R.id.bottom_drawer_container);
        if (container != null) {
            return new BottomDrawerViewHolder2(container);
        }
        return null;
    }

    protected void onInitViews(){

    }

    protected void initContentView(){

    }

    protected final void popBottomFragment() {
        FragmentManager manager = getSupportFragmentManager();
        // Pops back to the first back stack entry inclusive, so every pushed transaction is
        // undone; e.g. entries [A, B] both go, leaving the fragment that was shown before A. The
        // pop is asynchronous.
        if (manager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry entry = manager.getBackStackEntryAt(0);
            if (entry != null) {
                manager.popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Request 63 never reaches super, so fragments do not get its result; only RESULT_CANCELED
        // (event 302) and RESULT_OK (event 303) are forwarded through onPageEvent, and other
        // result codes for it are dropped.
        if (reqCode != 63) {
            getPresenter();
            super.onActivityResult(reqCode, resultCode, data);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            onPageEvent(302, null);
        } else if (Activity.RESULT_OK == resultCode) {
            onPageEvent(303, null);
        }
    }

    @Override
    public void onBackPressed() {
        if (onBackHandled()) return;
        // The callback is disabled while the dispatcher runs, otherwise the dispatcher would call
        // it and re-enter this method without end; it is re-enabled so the next back press is
        // intercepted again.
        backPressedCallback.setEnabled(false);
        getOnBackPressedDispatcher().onBackPressed();
        backPressedCallback.setEnabled(true);
    }

    public boolean onBackHandled() {
        return handleBackInFragment();
    }

    /**
     * The callback is added with this activity as lifecycle owner, so it is removed when the
     * activity is destroyed; subclass hooks run inside super.onCreate, before the subclass's own
     * onCreate code.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
        int layoutResId = getLayoutResId();
        if (layoutResId > 0) {
            setContentView(layoutResId);
        } else {
            initContentView();
        }

        initStatusBar();
        initViews();
        initSwipeRefresh();
        onInitViews();
        bottomDrawer = initBottomDrawer();
    }

    @Override
    public void onDestroy() {
        // The upgrade dialog is dismissed and the state panel released after the base activity has
        // been destroyed.
        super.onDestroy();
        dismissUpgradeDialog();
        clearStatePanel();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The loader is re-initialised with this activity on every resume before requests resume;
        // onPause here only calls super.
        ImageLoader.getInstance().init(getPageContext());
        ImageLoader.getInstance().resumeRequests();
    }

    @Override
    protected void onStart() {
        super.onStart();
        CriticalEventMonitor.getInstance().onView(getClass().getSimpleName());
        // Only a presenter set during onCreate, before onStart, is started here.
        BasePresenter p = getPresenter();
        if (p != null) {
            p.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The add-to-cart tracking state is cleared every time the page stops.
        TrackingEvents.clearAddToCartState();
    }

    @Override
    public Context getPageContext() {
        return this;
    }
}

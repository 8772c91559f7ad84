/*
 * Connects a navigation tab bar to activity launches and to an animated bottom-sheet dialog for
 * picking a theme or content item. Tab clicks are relayed to registered listeners, tracked, and
 * then either start an activity or open the sheet. Each opening inflates a new content view bound
 * to the current theme info, shows the dialog and slides its parts in. Closing runs the reverse
 * animation and dismisses the dialog when it ends. A busy flag, set when opening or closing starts
 * and cleared by the dialog's show and dismiss callbacks, keeps these transitions from
 * overlapping, and the host must forward its lifecycle calls.
 */
package com.fe.calroro.ui.view_controller;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.fe.calroro.helper.DeepLinkDispatcher;
import com.fe.calroro.helper.ProductHelper;
import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.model.ThemeInfo;
import com.fe.calroro.model.ThemeVO;
import com.fe.calroro.state.ThemeInfoControl;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.ui.WebviewActivity;
import com.fe.calroro.ui.activity.ActivityFactory;
import com.fe.calroro.ui.customview.ContainerViewPager;
import com.fe.calroro.ui.viewholder.NavigationViewHolder;
import com.fe.calroro.ui.viewholder.StoreSwitcherViewHolder;
import com.fe.calroro.util.AnimationUtils2;
import com.fe.calroro.util.DeviceUtil;
import com.fe.calroro.util.TrackerHelper;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

public class StoreSwitcherController
{
    /**
     * Ids walked by updateTabs; ids 4 and 5, which the click handler also accepts, are never set
     * or cleared by selectTab.
     */
    private static final List<Integer> tabIndexes;

    static {
        tabIndexes = new ArrayList<Integer>();
        tabIndexes.add(0);
        tabIndexes.add(1);
        tabIndexes.add(2);
        tabIndexes.add(3);
    }

    /**
     * Passed by show() so no theme is preselected; in handleTheme a theme whose sid equals this
     * value opens the home screen instead.
     */
    private final int unselectedId = -999;
    /**
     * Bound to the looper of the thread that builds the controller; it carries only the delayed
     * showRunnable, which onDestroy cancels.
     */
    private final Handler handler = new Handler();
    /**
     * Guards the three listener lists; every add, remove and notify runs while holding it.
     */
    private final Object lock = new Object();
    private final List<NavigationViewHolder.OnNavItemListener> tabListeners = new ArrayList<>();
    private final List<StoreSwitcherViewHolder.StoreSwitcherListener> contentListeners = new ArrayList<>();
    private final List<DeepLinkDispatcher.DeepLinkCallback> navigationListeners = new ArrayList<>();

    private Context context;
    private NavigationViewHolder tabView;
    private StoreSwitcherViewHolder contentHolder;
    private ThemeVO currentTheme;
    private ThemeInfo themeInfo;
    private DeepLinkDispatcher navigator;
    private ProductHelper bundleFactory;
    private BottomSheetDialog sheetDialog;
    /**
     * Set true when showTab or hide begins; cleared only by showListener or dismissListener, so a
     * hide stays busy until its close animation ends and the dialog is dismissed.
     */
    private boolean busy;

    /**
     * Registered listeners hear every click, even on the tab that is already selected; only a
     * click on a different tab is tracked and acted on. Ids 0 to 4 start screens, 5 opens the
     * sheet, and other ids do nothing.
     */
    private final NavigationViewHolder.OnNavItemListener tabListener = new NavigationViewHolder.OnNavItemListener() {
        @Override
        public void onNavItemClick(int id)
        {
            notifyTabSelected(id);

            NavigationViewHolder tabs = getTabView();
            if (null != tabs && tabs.getSelectedIndex() == id) {
                return;
            }

            trackTabSelection(id);

            switch (id) {
                case 0: {
                    if (null != context) {
                        openHome();
                    }
                    break;
                }
                case 1: {
                    if (null != context) {
                        Intent intent = ActivityFactory.createIntent(context, ActivityFactory.Target.StoreMenu);
                        context.startActivity(intent);
                    }
                    break;
                }
                case 2: {
                    if (null != context) {
                        Intent intent = ActivityFactory.createIntent(context, ActivityFactory.Target.MemberCenter);
                        context.startActivity(intent);
                    }
                    break;
                }
                case 3: {
                    if (null != context) {
                        Intent intent = ActivityFactory.createIntent(context, ActivityFactory.Target.ShoppingCart);
                        context.startActivity(intent);
                    }
                    break;
                }
                case 4: {
                    if (null != context) {
                        Intent i = ActivityFactory.createIntent(context, ActivityFactory.Target.Setting);
                        context.startActivity(i);
                    }
                    break;
                }
                case 5: {
                    show();
                    break;
                }
            }
        }
    };

    /**
     * Relays sheet events to registered content listeners before acting on them.
     */
    private final StoreSwitcherViewHolder.StoreSwitcherListener contentListener = new StoreSwitcherViewHolder.StoreSwitcherListener() {
        @Override
        public void onItemClick(CmsItemVO vo)
        {
            // Expects a non-null vo, because getUrl is called on it right after the listeners run;
            // items with an empty URL are reported but leave the sheet open.
            notifyCmsItemClicked(vo);
            boolean isValid = !TextUtils.isEmpty(vo.getUrl());
            if (isValid) {
                handleCmsItem(vo);
                hide();
            }
        }

        @Override
        public void onThemeClick(ThemeVO vo)
        {
            // The theme is stored first, because the delayed showRunnable reads currentTheme
            // rather than this argument; a second click within the delay replaces both the stored
            // theme and the pending run.
            setCurrentTheme(vo);
            notifyThemeClicked(vo);
            scheduleShow();
        }

        @Override
        public void onClose()
        {
            notifyContentRefresh();
            hide();
        }
    };

    /**
     * Needed because setCanceledOnTouchOutside(false) turns off the default dismissal; showTab
     * attaches this to the dialog's outside area so such taps take the animated hide path.
     */
    private final View.OnClickListener touchOutsideListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            hide();
        }
    };

    /**
     * The dialog is not cancelable, so back and escape are caught here and routed through hide.
     * The listener sees both the down and up events; the second call finds busy set and returns at
     * once.
     */
    private final DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
        {
            boolean handled = false;

            boolean shouldHide = KeyEvent.KEYCODE_BACK == keyCode || KeyEvent.KEYCODE_ESCAPE == keyCode;
            if (shouldHide) {
                hide();
                handled = true;
            }
            return handled;
        }
    };

    /**
     * Sets the peek height to the summed heights of the banner container, arc and content, so the
     * collapsed sheet shows all three; e.g. 300 + 60 + 500 gives a peek of 860. Busy is cleared
     * whether or not that branch runs.
     */
    private final DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog)
        {
            final BottomSheetDialog d = (BottomSheetDialog) dialog;
            View bottomSheet = d.findViewById(R.id.design_bottom_sheet);

            boolean isSheetInPager = null != bottomSheet && null != bottomSheet.getParent();
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            if (isSheetInPager) {
                View bannerContainer = bottomSheet.findViewById(R.id.view_pager_banner_container);
                View arc = bottomSheet.findViewById(R.id.view_arc);
                View content = bottomSheet.findViewById(R.id.view_store_switcher_content);

                int sh = bannerContainer.getHeight() + arc.getHeight() + content.getHeight();
                behavior.setPeekHeight(sh);
                bottomSheet.getParent().requestLayout();
            }
            setBusy(false);
        }
    };

    /**
     * Clearing busy here is what lets a later showTab or hide proceed once the dialog has gone.
     */
    private final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog)
        {
            setBusy(false);
        }
    };

    /**
     * Only the close animation set carries this listener.
     */
    private final Animator.AnimatorListener animatorListener = new Animator.AnimatorListener()
    {
        @Override
        public void onAnimationStart(Animator animator)
        {
        }

        @Override
        public void onAnimationEnd(Animator animator)
        {
            // The dialog is dismissed only after the content has slid out, which in turn fires
            // dismissListener and clears busy.
            hideSheet();
            // Detaches itself so the finished set no longer calls back into this controller.
            animator.removeListener(animatorListener);
        }

        @Override
        public void onAnimationCancel(Animator animator)
        {
        }

        @Override
        public void onAnimationRepeat(Animator animator)
        {
        }
    };

    /**
     * Runs the deferred theme choice: it asks the sheet to close, which only starts the animation,
     * and then navigates at once; if the sheet is not showing or is busy, hide does nothing but
     * the navigation still happens.
     */
    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
            handleTheme(getCurrentTheme());
        }
    };

    /**
     * Passed to the dispatcher on every openUrl, so each dispatch's callbacks are relayed one to
     * one to the navigationListeners list.
     */
    private final DeepLinkDispatcher.DeepLinkCallback navigationListener = new DeepLinkDispatcher.DeepLinkCallback() {
        @Override
        public void onPrepare()
        {
            notifyNavigationReset();
        }

        @Override
        public void onFail(Bundle bundle)
        {
            notifyNavigationStarted(bundle);
        }

        @Override
        public void onLaunch(Bundle bundle)
        {
            notifyNavigationFinished(bundle);
        }

        @Override
        public void onException(Bundle bundle)
        {
            notifyNavigationFailed(bundle);
        }
    };

    /**
     * The context inflates the sheet, builds the dialog and starts activities; when it is an
     * Activity, its finishing state blocks showing the dialog.
     */
    public StoreSwitcherController(Context context)
    {
        this.context = context;
    }

    /**
     * A null argument falls back to a ThemeInfo whose theme list comes from UiHelper.getAllThemes,
     * so themeInfo is non-null after this call.
     */
    public void setThemeInfo(ThemeInfo themeInfo)
    {
        this.themeInfo = themeInfo;
        if (null == this.themeInfo) {
            ThemeInfo info = new ThemeInfo();
            final List<ThemeVO> themes = UiHelper.getAllThemes(context);
            info.setThemeList(themes);
            this.themeInfo = info;
        }
    }

    public void show()
    {
        showTab(unselectedId);
    }

    /**
     * Ignored while a transition is running, while the dialog is up, or without a context. Each
     * call reloads theme info from ThemeInfoControl and builds a new dialog and content holder,
     * replacing the previous ones.
     */
    public void showTab(int sid)
    {
        if (isBusy() || isSheetShowing() || null == context) {
            return;
        }

        // Mark animating state
        setBusy(true);

        // Create content view
        setThemeInfo(ThemeInfoControl.getInstance().getThemeInfo());
        // sid goes to selectThemeAt on the new holder; show() passes the unselected sentinel.
        View contentView = createSwitcherView(sid, themeInfo);

        // Create sheet view for showing content
        sheetDialog = new BottomSheetDialog(context);
        sheetDialog.setContentView(contentView);
        sheetDialog.setOnShowListener(showListener);
        sheetDialog.setOnDismissListener(dismissListener);
        sheetDialog.setOnKeyListener(keyListener);
        // With cancel and outside-touch dismissal off, the only ways out are hide, which animates,
        // and onDestroy, which dismisses directly.
        sheetDialog.setCancelable(false);
        sheetDialog.setCanceledOnTouchOutside(false);
        try {
            // After setContentView the content view has a parent inside the dialog, whose
            // background is cleared here. If any lookup in this block comes back null, the
            // exception is printed and the dialog still opens, only without that background change
            // or the outside-tap handler.
            ViewGroup p = (ViewGroup) contentView.getParent();
            p.setBackgroundResource(android.R.color.transparent);

            Window w = sheetDialog.getWindow();
            View wd = w.getDecorView();
            View tto = wd.findViewById(R.id.touch_outside);
            tto.setOnClickListener(touchOutsideListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The dialog is shown first and the slide-in animations start immediately afterwards.
        showSheet();

        startOpenAnimations();

        DeviceUtil.vibrate(context, 10);
    }

    /**
     * Does nothing unless the sheet is showing and idle; the dialog itself is dismissed later,
     * when animatorListener sees the close animation end.
     */
    public void hide()
    {
        if (!isSheetShowing() || isBusy()) {
            return;
        }

        // Mark animating state
        setBusy(true);

        startCloseAnimations();

        DeviceUtil.vibrate(context, 10);
    }

    /**
     * Installs the controller's own click handler on the holder; passing null makes all the
     * tab-related methods below return without effect.
     */
    public void setTabView(NavigationViewHolder tabView)
    {
        this.tabView = tabView;
        if (null != this.tabView) {
            this.tabView.setNavListener(tabListener);
        }
    }

    /**
     * Only ids 0 to 3 are walked: e.g. selectTab(2) calls setSelectedSilently for 0, 1 and 3 and
     * setSelectedIndex for 2, while selectTab(5) marks all four silently.
     */
    public void selectTab(int selectedId)
    {
        updateTabs(selectedId, tabIndexes);
    }

    /**
     * The cart observer is registered here and unregistered only in onDestroy.
     */
    public void onStart()
    {
        NavigationViewHolder tabs = getTabView();
        if (null != tabs) {
            tabs.registerCartObserver();
        }
    }

    public void onResume()
    {
        NavigationViewHolder tabs = getTabView();
        if (null != tabs) {
            tabs.refreshNoticeBadge();
        }
    }

    /**
     * The tab bar is shown on pause and hidden on stop, matching the calls made here.
     */
    public void onPause()
    {
        NavigationViewHolder tabs = getTabView();
        if (null != tabs) {
            tabs.show();
        }
    }

    public void onStop()
    {
        NavigationViewHolder tabs = getTabView();
        if (null != tabs) {
            tabs.hide();
        }
    }

    /**
     * Cancels a pending theme run so it cannot navigate after teardown, then dismisses any open
     * dialog without animation.
     */
    public void onDestroy()
    {
        NavigationViewHolder tabs = getTabView();
        if (null != tabs) {
            tabs.unregisterCartObserver();
        }
        handler.removeCallbacks(showRunnable);
        hideSheet();
    }

    /**
     * Removing a listener that was never added leaves the list unchanged.
     */
    public void removeTabListener(NavigationViewHolder.OnNavItemListener listener)
    {
        synchronized (lock) {
            tabListeners.remove(listener);
        }
    }

    public void removeContentListener(StoreSwitcherViewHolder.StoreSwitcherListener listener)
    {
        synchronized (lock) {
            contentListeners.remove(listener);
        }
    }

    /**
     * Returns true only when the listener was added; one already present, compared through indexOf
     * and thus equals, is rejected with false.
     */
    public boolean addTabListener(NavigationViewHolder.OnNavItemListener listener)
    {
        synchronized (lock) {
            boolean result = false;
            int index = tabListeners.indexOf(listener);
            if (index < 0) {
                tabListeners.add(listener);
                result = true;
            }
            return result;
        }
    }

    public boolean addContentListener(StoreSwitcherViewHolder.StoreSwitcherListener listener)
    {
        synchronized (lock) {
            boolean result = false;
            int index = contentListeners.indexOf(listener);
            if (index < 0) {
                contentListeners.add(listener);
                result = true;
            }
            return result;
        }
    }

    /**
     * Exactly one id in the list gets setSelectedIndex; every other id gets setSelectedSilently,
     * and if selectedId is not in the list they all do.
     */
    private void updateTabs(int selectedId, List<Integer> ids)
    {
        NavigationViewHolder tabs = getTabView();
        if (null == tabs) {
            return;
        }

        for (int id: ids) {
            boolean shouldSelect = selectedId == id;
            if (shouldSelect) {
                tabs.setSelectedIndex(id);
            }
            else {
                tabs.setSelectedSilently(id);
            }
        }
    }

    /**
     * Removing first keeps at most one run queued, so rapid theme clicks act only on the last one,
     * 300 ms after it.
     */
    private void scheduleShow()
    {
        handler.removeCallbacks(showRunnable);
        handler.postDelayed(showRunnable, 300);
    }

    private void handleCmsItem(CmsItemVO vo)
    {
        if (null == vo) {
            return;
        }

        openUrl(vo.getUrl(), vo.getTitle());
    }

    /**
     * The sid is stored as the member number before any branch runs. The sentinel sid opens home,
     * sid 699 goes through the deep-link dispatcher with the store title, and any other sid opens
     * WebviewActivity with the theme's URL.
     */
    private void handleTheme(ThemeVO vo)
    {
        if (null == vo) {
            return;
        }
        int sid = vo.getSid();
        UserInfoManager.getInstance().setMemberNo(sid);
        if (unselectedId == sid) {
            openHome();
        }
        else if (699 == sid) {
            openUrl(vo.getUrl(), vo.getStoreTitle());
        }
        else {
            WebviewActivity.openUrlWithPage(context, vo.getUrl(), vo.getStoreTitle());
        }
    }

    private void openHome()
    {
        Intent intent = ActivityFactory.createIntent(context, ActivityFactory.Target.Home);
        context.startActivity(intent);
    }

    /**
     * Null or empty URLs are ignored. The dispatcher and bundle factory are created on first use
     * and reused, and the listener is set again before each dispatch so callbacks reach
     * navigationListener.
     */
    private void openUrl(String url, String storeTitle)
    {
        boolean isValid = !TextUtils.isEmpty(url);
        if (isValid) {
            DeepLinkDispatcher nav = getNavigator();
            Bundle b = getBundleFactory().createBundle(url, storeTitle);
            nav.setListener(navigationListener);
            nav.dispatchFromBundle(b);
        }
    }

    /**
     * Listeners run from a copy taken under the lock. Because Java monitors are reentrant, a
     * listener can add or remove itself from the same thread without disturbing this loop; the
     * change applies from the next notification. Null entries are skipped.
     */
    private void notifyTabSelected(int id)
    {
        synchronized (lock) {
            List<NavigationViewHolder.OnNavItemListener> listeners;
            listeners = new ArrayList<>(tabListeners);
            for (NavigationViewHolder.OnNavItemListener listener: listeners) {
                if (null != listener) {
                    listener.onNavItemClick(id);
                }
            }
        }
    }

    /**
     * Same snapshot pattern as notifyTabSelected, for item clicks.
     */
    private void notifyCmsItemClicked(CmsItemVO vo)
    {
        synchronized (lock) {
            List<StoreSwitcherViewHolder.StoreSwitcherListener> listeners;
            listeners = new ArrayList<>(contentListeners);
            for (StoreSwitcherViewHolder.StoreSwitcherListener listener: listeners) {
                if (null != listener) {
                    listener.onItemClick(vo);
                }
            }
        }
    }

    /**
     * Same snapshot pattern, for theme clicks.
     */
    private void notifyThemeClicked(ThemeVO vo)
    {
        synchronized (lock) {
            List<StoreSwitcherViewHolder.StoreSwitcherListener> listeners;
            listeners = new ArrayList<>(contentListeners);
            for (StoreSwitcherViewHolder.StoreSwitcherListener listener: listeners) {
                if (null != listener) {
                    listener.onThemeClick(vo);
                }
            }
        }
    }

    /**
     * Same snapshot pattern, raised when the sheet's close control is used.
     */
    private void notifyContentRefresh()
    {
        synchronized (lock) {
            List<StoreSwitcherViewHolder.StoreSwitcherListener> listeners;
            listeners = new ArrayList<>(contentListeners);
            for (StoreSwitcherViewHolder.StoreSwitcherListener listener: listeners) {
                if (null != listener) {
                    listener.onClose();
                }
            }
        }
    }

    /**
     * The four navigation notifiers use the same snapshot pattern over navigationListeners.
     */
    private void notifyNavigationReset()
    {
        synchronized (lock) {
            List<DeepLinkDispatcher.DeepLinkCallback> listeners;
            listeners = new ArrayList<>(navigationListeners);
            for (DeepLinkDispatcher.DeepLinkCallback listener: listeners) {
                if (null != listener) {
                    listener.onPrepare();
                }
            }
        }
    }

    private void notifyNavigationStarted(Bundle bundle)
    {
        synchronized (lock) {
            List<DeepLinkDispatcher.DeepLinkCallback> listeners;
            listeners = new ArrayList<>(navigationListeners);
            for (DeepLinkDispatcher.DeepLinkCallback listener: listeners) {
                if (null != listener) {
                    listener.onFail(bundle);
                }
            }
        }
    }

    private void notifyNavigationFinished(Bundle bundle)
    {
        synchronized (lock) {
            List<DeepLinkDispatcher.DeepLinkCallback> listeners;
            listeners = new ArrayList<>(navigationListeners);
            for (DeepLinkDispatcher.DeepLinkCallback listener: listeners) {
                if (null != listener) {
                    listener.onLaunch(bundle);
                }
            }
        }
    }

    private void notifyNavigationFailed(Bundle bundle)
    {
        synchronized (lock) {
            List<DeepLinkDispatcher.DeepLinkCallback> listeners;
            listeners = new ArrayList<>(navigationListeners);
            for (DeepLinkDispatcher.DeepLinkCallback listener: listeners) {
                if (null != listener) {
                    listener.onException(bundle);
                }
            }
        }
    }

    /**
     * Ids 0 to 5 each map to an action-id string resource; any other id leaves actionId empty, so
     * nothing is tracked.
     */
    private void trackTabSelection(int tid)
    {
        if (null == context) {
            return;
        }

        String actionId = "";
        switch (tid) {
            case 0: {
                actionId = context.getString(R.string.navi_tab_home_action_id);
                break;
            }
            case 1: {
                actionId = context.getString(R.string.navi_tab_classification_action_id);
                break;
            }
            case 2: {
                actionId = context.getString(R.string.navi_tab_member_center_action_id);
                break;
            }
            case 3: {
                actionId = context.getString(R.string.navi_tab_cart_action_id);
                break;
            }
            case 4: {
                actionId = context.getString(R.string.navi_tab_setting_action_id);
                break;
            }
            case 5: {
                actionId = context.getString(R.string.navi_tab_switcher_action_id);
                break;
            }
        }

        boolean shouldTrack = !TextUtils.isEmpty(actionId);
        if (shouldTrack) {
            TrackerHelper.trackNavigationClick(context, actionId);
        }
    }

    private void setCurrentTheme(ThemeVO theme)
    {
        this.currentTheme = theme;
    }

    /**
     * sheetDialog must already be built, which showTab does first. Nothing is shown when the
     * dialog is already up or the host activity is finishing, because a dialog cannot be attached
     * to a finishing activity.
     */
    private void showSheet()
    {
        if (isSheetShowing() || isHostFinishing()) {
            return;
        }

        sheetDialog.show();
    }

    /**
     * Errors from dismiss are printed and swallowed so that teardown and animation callbacks keep
     * running.
     */
    private void hideSheet()
    {
        if (isSheetShowing()) {
            try {
                sheetDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The switcher icon fades out while the content slides in; startCloseAnimations does the
     * opposite.
     */
    private void startOpenAnimations()
    {
        fadeOutTabIcon();
        animateOpenContent();
    }

    private void startCloseAnimations()
    {
        fadeInTabIcon();
        animateCloseContent();
    }

    private void fadeOutTabIcon()
    {
        NavigationViewHolder tabs = getTabView();
        if (null == tabs) {
            return;
        }
        ImageView switcherImage = tabs.getSwitcherImage();
        if (null != switcherImage) {
            AnimatorSet a = AnimationUtils2.fade(switcherImage, 1, 0, 500);
            a.start();
        }
    }

    private void fadeInTabIcon()
    {
        NavigationViewHolder tabs = getTabView();
        if (null == tabs) {
            return;
        }
        ImageView switcherImage = tabs.getSwitcherImage();
        if (null != switcherImage) {
            AnimatorSet a = AnimationUtils2.fade(switcherImage, 0, 1, 500);
            a.start();
        }
    }

    /**
     * Each part starts one screen height plus its own height (or top) below its place and moves
     * back to its top. E.g. with a screen of 2000 and a banner 400 high at top 100, the banner
     * goes from 2400 to 100 in 600 ms. All five groups start together but run 600 to 750 ms, so
     * they finish at slightly different times.
     */
    private void animateOpenContent()
    {
        StoreSwitcherViewHolder cv = getContentHolder();
        if (null == cv) {
            return;
        }
        // The open animation reads the screen height from DeviceUtil, while the close animation
        // uses the display metrics.
        int screenHeight = DeviceUtil.getScreenHeight();
        ContainerViewPager pager = cv.getBannerPager();
        View closeButton = cv.getCloseButton();
        ViewPager tabs = cv.getSectorPager();
        View backgroundView = cv.getBackgroundView();
        View arcView = cv.getArcView();

        // Banner
        long from = pager.getHeight() + (long) screenHeight;
        long to = pager.getTop();
        ObjectAnimator bannerAnim = AnimationUtils2.translate(pager, from, to, 600);

        // Close button
        from = closeButton.getTop() + (long) screenHeight;
        to = closeButton.getTop();
        ObjectAnimator buttonSlide = AnimationUtils2.translate(closeButton, from, to, 600);
        ObjectAnimator buttonRotate = AnimationUtils2.rotate(closeButton, 0, -180, 750);
        AnimatorSet buttonSet = new AnimatorSet();
        buttonSet.playTogether(buttonSlide, buttonRotate);

        // Switcher tabs
        from = tabs.getHeight() + (long) screenHeight;
        to = tabs.getTop();
        ObjectAnimator tabsMove = AnimationUtils2.translate(tabs, from, to, 640);
        AnimatorSet tabsAlpha = AnimationUtils2.fade(tabs, 0, 1, 700);
        AnimatorSet tabsSet = new AnimatorSet();
        tabsSet.playTogether(tabsMove, tabsAlpha);

        // Background view
        from = backgroundView.getHeight() + (long) screenHeight;
        to = backgroundView.getTop();
        ObjectAnimator backgroundMove = AnimationUtils2.translate(backgroundView, from, to, 700);
        ObjectAnimator backgroundColor = AnimationUtils2.enterAnimator(backgroundView, 750);
        AnimatorSet backgroundSet = new AnimatorSet();
        backgroundSet.play(backgroundMove).with(backgroundColor);

        // Arc view starts below the background view's start position
        from = arcView.getHeight() + from;
        to = arcView.getTop();
        ObjectAnimator arcMove = AnimationUtils2.translate(arcView, from, to, 700);
        ObjectAnimator arcColor = AnimationUtils2.enterAnimator(arcView, 750);
        AnimatorSet arcSet = new AnimatorSet();
        arcSet.play(arcMove).with(arcColor);

        AnimatorSet contentAnimatorSet = new AnimatorSet();
        contentAnimatorSet
                .playTogether(bannerAnim, buttonSet, tabsSet, backgroundSet, arcSet);

        contentAnimatorSet.start();
    }

    /**
     * Runs the opening in reverse, more quickly. The close button first rotates 45 degrees in 150
     * ms and then slides down in 200 ms. The arc's 500 ms move is the longest part, so dismissal
     * through animatorListener happens when it ends.
     */
    private void animateCloseContent()
    {
        StoreSwitcherViewHolder cv = getContentHolder();
        if (null == cv) {
            return;
        }
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        ContainerViewPager pager = cv.getBannerPager();
        View closeButton = cv.getCloseButton();
        ViewPager tabs = cv.getSectorPager();
        View backgroundView = cv.getBackgroundView();
        View arcView = cv.getArcView();

        // Banner
        long from = pager.getTop();
        long to = pager.getHeight() + (long)screenHeight;
        ObjectAnimator bannerAnim = AnimationUtils2.translate(pager, from, to, 350);

        // Close button
        from = closeButton.getTop();
        to = from + screenHeight;
        ObjectAnimator buttonSlide = AnimationUtils2.translate(closeButton, from, to, 200);
        ObjectAnimator buttonRotate = AnimationUtils2.rotate(closeButton, 0, 45, 150);
        AnimatorSet buttonSet = new AnimatorSet();
        buttonSet.play(buttonRotate).before(buttonSlide);

        // Switcher tabs
        from = tabs.getTop();
        to = tabs.getHeight() + (long) screenHeight;
        ObjectAnimator tabsMove = AnimationUtils2.translate(tabs, from, to, 250);
        AnimatorSet tabsAlpha = AnimationUtils2.fade(tabs, 1, 0, 250);
        AnimatorSet tabsSet = new AnimatorSet();
        tabsSet.playTogether(tabsMove, tabsAlpha);

        // Background view
        from = backgroundView.getTop();
        // This value is reused as the base for the arc's end position below.
        to = screenHeight + (long) backgroundView.getHeight();
        ObjectAnimator backgroundMove = AnimationUtils2.translate(backgroundView, from, to, 300);
        ObjectAnimator backgroundColor = AnimationUtils2.exitAnimator(backgroundView, 250);

        // Arc view ends below the background view's end position
        from = arcView.getTop();
        // The arc ends its own height past the background's end: with a screen of 2000, a
        // background 800 high and an arc 120 high, that is 2800 + 120 = 2920.
        to = arcView.getHeight() + to;
        ObjectAnimator arcMove = AnimationUtils2.translate(arcView, from, to, 500);
        ObjectAnimator arcColor = AnimationUtils2.exitAnimator(arcView, 500);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(backgroundMove, backgroundColor, arcMove, arcColor);

        AnimatorSet contentAnimatorSet = new AnimatorSet();
        contentAnimatorSet.addListener(animatorListener);
        contentAnimatorSet
                .playTogether(buttonSet, tabsSet, animatorSet, bannerAnim);
        contentAnimatorSet.start();
    }

    private void setBusy(boolean flag)
    {
        this.busy = flag;
    }

    /**
     * False before the first showTab, when no dialog exists yet.
     */
    private boolean isSheetShowing()
    {
        return null != sheetDialog && sheetDialog.isShowing();
    }

    /**
     * Contexts that are not activities are never treated as finishing.
     */
    private boolean isHostFinishing()
    {
        final boolean r;
        if (context instanceof Activity) {
            r = ((Activity) context).isFinishing();
        }
        else {
            r = false;
        }
        return r;
    }

    private boolean isBusy()
    {
        return busy;
    }

    private ThemeVO getCurrentTheme()
    {
        return currentTheme;
    }

    /**
     * Each call inflates a new layout and replaces contentHolder, so the animations always work on
     * the views of the latest sheet. The theme is bound before selectThemeAt so that a theme can
     * be selected.
     */
    private View createSwitcherView(int sid, ThemeInfo themeInfo)
    {
        View contentView = View.inflate(context, R.layout.component_store_switcher_layout, null);
        contentHolder = new StoreSwitcherViewHolder(contentView);
        contentHolder.bindTheme(themeInfo);
        contentHolder.selectThemeAt(sid);
        contentHolder.setListener(contentListener);
        return contentView;
    }

    private NavigationViewHolder getTabView()
    {
        return tabView;
    }

    private StoreSwitcherViewHolder getContentHolder()
    {
        return contentHolder;
    }

    /**
     * Created on first use with the controller's context and kept for later dispatches.
     */
    private DeepLinkDispatcher getNavigator()
    {
        if (null == navigator) {
            navigator = new DeepLinkDispatcher(context);
        }
        return navigator;
    }

    private ProductHelper getBundleFactory()
    {
        if (null == bundleFactory) {
            bundleFactory = new ProductHelper();
        }
        return bundleFactory;
    }
}

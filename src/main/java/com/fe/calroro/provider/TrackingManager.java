/*
 * Fans app analytics out to several trackers behind one process-wide instance. init() builds a
 * config provider and the trackers; track() then forwards every call to five trackers, plus a
 * debug tracker when SessionPrefs.useSecureStorage is set. As a user-status listener it reports
 * login, user-info and logout events, and as a config listener it copies the VIP member list from
 * the app config into three of the trackers. init() has to run before track() or the guest, logout
 * and config callbacks, because they all call objects that init() creates.
 */
package com.fe.calroro.provider;

import android.content.Context;
import android.os.Bundle;

import com.ec.essential.analysis.BaseTracker;
import com.ec.essential.provider.IUserInfo;
import com.fe.calroro.App;
import com.fe.calroro.SessionPrefs;
import com.fe.calroro.api.data.AppConfigVO;
import com.fe.calroro.model.Member;
import com.fe.calroro.state.UserInfoManager;

public class TrackingManager extends BaseTracker implements IUserInfo.IStatusListen, AppConfigProvider.ConfigListener {

    private static TrackingManager instance;
    private static final String TAG = TrackingManager.class.getSimpleName();

    private AnalyticsTracker adTracker;
    private EventTracker eventTracker;
    private MixpanelTracker kochavaTracker;
    private VenRassTrackingProvider venRassTracker;
    private YsdtAnalyticsTracker ysdtTracker;
    private BatTracker debugTracker;

    private AppConfigProvider configManager;

    /**
     * Creates the single instance lazily; the null check runs under a lock on the TAG string, so
     * two threads calling at once still get one instance.
     */
    public static final TrackingManager getInstance() {
        synchronized (TAG) {
            if (null == instance) {
                instance = new TrackingManager();
            }
        }

        return instance;
    }

    // prevents instantiation
    private TrackingManager() {

    }

    /**
     * Passes the current time as the duration argument and an empty content string; contentId
     * reaches every sub-tracker unchanged, so a Bundle here is what YsdtAnalyticsTracker parses.
     */
    public void trackEvent(String action, Object contentId) {
        track(action, contentId, "", System.currentTimeMillis());
    }

    public void init(Context context) {
        App.logWarning(TAG, "init()");

        // The listener is registered before getSession(), so onChanged() is already in place for
        // any config change notification that follows.
        configManager =  new AppConfigProvider(context);
        configManager.setListener(this);
        configManager.getSession();

        adTracker = new AnalyticsTracker();
        adTracker.setContext(context);

        eventTracker = new EventTracker();
        eventTracker.setContext(context);

        kochavaTracker = new MixpanelTracker();
        kochavaTracker.setContext(context);

        venRassTracker = new VenRassTrackingProvider();
        venRassTracker.setContext(context);

        ysdtTracker = new YsdtAnalyticsTracker();
        ysdtTracker.setContext(context);

        // debugTracker exists only when this flag is true at init time; track(), onGuestState()
        // and onLoggedOut() test the same flag before using it, so the flag is expected to keep
        // its init-time value.
        if ( SessionPrefs.useSecureStorage ) {
            debugTracker = new BatTracker();
            debugTracker.setContext(context);
        }
    }

    @Override
    public void track(final String action, final Object contentId, final String contentData, final long duration) {
        App.logInfo(TAG, "track() " + action + ", message:" + contentData);

        // venRassTracker gets every tracked action here but is not sent the Login, UserInfo or
        // Logout events below.
        adTracker.track(action, contentId, contentData, duration);
        eventTracker.track(action, contentId, contentData, duration);
        kochavaTracker.track(action, contentId, contentData, duration);
        venRassTracker.track(action, contentId, contentData, duration);
        ysdtTracker.track(action, contentId, contentData, duration);

        if ( SessionPrefs.useSecureStorage ) {
            debugTracker.track(action, contentId, contentData, duration);
        }
    }

    @Override
    public void onLoggedIn() {

    }

    @Override
    public void onGuestState() {
        // Reports a Login event with the GCM member id as "content", then a UserInfo event; both
        // go to the ad, event, kochava and ysdt trackers, and only Login also goes to the debug
        // tracker.
        String userId = UserInfoManager.getInstance().getGcmMember();

        App.logInfo(TAG, "onLogin() userId:" + userId);

        Bundle bundle = new Bundle();
        bundle.putString("content", userId);
        adTracker.trackEvent(Event.Login.toString(), bundle);
        eventTracker.trackEvent(Event.Login.toString(), bundle);
        kochavaTracker.trackEvent(Event.Login.toString(), bundle);
        ysdtTracker.trackEvent(Event.Login.toString(), bundle);

        if ( SessionPrefs.useSecureStorage ) {
            debugTracker.trackEvent(Event.Login.toString(), bundle);
        }

        final String mail = UserInfoManager.getInstance().getUserName();
        String memberName = "";
        if ( null != UserInfoManager.getInstance().getMember() ) {
            Member member = UserInfoManager.getInstance().getMember();
            memberName = member.getName() + ":" + member.getMembershipName();
        }

        // With user id "u1", user name "ann" and no member, content is "u1, ann, "; with a member
        // it ends in name:membershipName instead.
        String content = userId + ", " + mail + ", " + memberName;
        Bundle userInfoBundle = new Bundle();
        userInfoBundle.putString("action", "received");
        userInfoBundle.putString("content", content);
        adTracker.trackEvent(Event.UserInfo.toString(), userInfoBundle);
        eventTracker.trackEvent(Event.UserInfo.toString(), userInfoBundle);
        kochavaTracker.trackEvent(Event.UserInfo.toString(), userInfoBundle);
        ysdtTracker.trackEvent(Event.UserInfo.toString(), userInfoBundle);
    }

    @Override
    public void onLoggedOut() {
        // Logout is sent with a null bundle to the four main trackers and, when enabled, the debug
        // tracker.
        adTracker.trackEvent(Event.Logout.toString(), null);
        eventTracker.trackEvent(Event.Logout.toString(), null);
        kochavaTracker.trackEvent(Event.Logout.toString(), null);
        ysdtTracker.trackEvent(Event.Logout.toString(), null);

        if ( SessionPrefs.useSecureStorage ) {
            debugTracker.trackEvent(Event.Logout.toString(), null);
        }
    }

    @Override
    public void onItemSynced(final SyncItem type) {

    }

    @Override
    public void onChanged() {
        App.logInfo(TAG, "onConfigSynced()");

        // The VIP list is copied only to the ad, kochava and ysdt trackers; if the config or its
        // list is null, those trackers keep whatever list they had.
        AppConfigVO config = configManager.getAppConfig();
        if ( null != config && null != config.vipMembers ) {
            config.vipMembers.size();

            adTracker.setVipMembers(config.vipMembers);
            kochavaTracker.setVipMembers(config.vipMembers);
            ysdtTracker.setVipMembers(config.vipMembers);
        }
    }

}

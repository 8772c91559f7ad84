/*
 * Application entry point that prepares the process when it starts. It checks whether the Flutter
 * native library and Google Play services are present, runs a boot sequence that gives the
 * tracking, session, user and config managers their context, and pre-warms a cached Flutter
 * engine. Activity lifecycle callbacks count live activities through ActivityStack: the first
 * creation runs one-time component setup, and the last destruction flushes pending tracking. The
 * static flags and the appContext field are set in onCreate and read by the static helpers, so
 * getFlutterEngine and getRoomDb need onCreate to have run first. The logging and exception
 * helpers forward to TrackingEvents and Crashlytics.
 */
package com.fe.calroro;

import android.app.Activity;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.fe.calroro.helper.CriticalEventMonitor;
import com.fe.calroro.helper.DeviceTokenHelper;
import com.fe.calroro.model.ExpiredSteps;
import com.fe.calroro.provider.BaseUserInfoProvider;
import com.fe.calroro.provider.DataCache;
import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.provider.MarketingAnalyticsHelper;
import com.fe.calroro.provider.TrackingProvider;
import com.fe.calroro.room.RoomDB;
import com.fe.calroro.state.AppConfigManager;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.state.UserSessionManager;
import com.fe.calroro.util.AndroidDeviceUtils;
import com.fe.calroro.util.ConcurrentAsyncTask;
import com.fe.calroro.util.TrackingEvents;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import lifecycle.ActivityStack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class App extends MultiDexApplication {

    private static String tag = App.class.getSimpleName();

    private static boolean gmsAvailable = true;
    private static boolean hmsAvailable;
    private static boolean flutterLibAvailable = true;
    /**
     * Set once in onCreate and read by static helpers such as getFlutterEngine and getRoomDb; it
     * is null before then.
     */
    public static Context appContext;
    public static RoomDB roomDb;
    /**
     * Keeps ActivityStack in step with live activities, so setup runs when the stack goes from
     * empty to one and tracking is flushed when it goes back to empty; the other callbacks do
     * nothing.
     */
    private final ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            logDebug(tag, "onActivityCreated() " + activity.toString());

            // The check comes before add, so it sees an empty stack only for the first activity of
            // a run, or again after every activity was destroyed, which runs initComponents again.
            if (!ActivityStack.getInstance().hasActivities()) {
                logDebug(tag, "onActivityCreated(), First activity was created");
                initComponents();
                DataCache.getInstance(App.this.getApplicationContext()).removeKey("WT.mg_id");
                logDebug(tag, "onActivityCreated(), First activity caused init done");
            }
            ActivityStack.getInstance().add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removing first makes the emptiness check below true only when this was the last live
            // activity.
            ActivityStack.getInstance().remove(activity);
            if (!ActivityStack.getInstance().hasActivities()) {
                logDebug(tag, "onActivityDestroyed(), Last activity was Destroyed");
                TrackingProvider.getInstance().flush();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }
    };


    @Override
    public void onCreate() {

        // The trace starts before super.onCreate so the measured span covers the whole of
        // application creation; it stops at the end of this method.
        final Trace appLaunchTrace = FirebasePerformance.startTrace("app_create");
        logDebug(tag, "onCreate()");
        super.onCreate();
        appContext = getApplicationContext();

        // This result gates both loader initialization here and the engine pre-warm below; when it
        // is false, the app only records an exception carrying the device ABIs.
        flutterLibAvailable = checkFlutterLibAvailable();
        if (flutterLibAvailable) {
            FlutterInjector.instance().flutterLoader().startInitialization(appContext);
        }

        gmsAvailable = AndroidDeviceUtils.isPlayServicesAvailable(this);
        // hmsAvailable is taken from AndroidDeviceUtils.isGmsDisabled, separately from the Play
        // services check above.
        hmsAvailable = AndroidDeviceUtils.isGmsDisabled(this);
        logInfo(tag, "is GMS Available:" + isGmsAvailable() + ", is HMS Available:" + isHmsAvailable());

        // Runs before the lifecycle callbacks are registered, so the managers already have their
        // context when the first activity triggers initComponents.
        execBootSequence();

        //Listen activity lifecycle
        this.registerActivityLifecycleCallbacks(this.activityLifecycleCallbacks);

        logDebug(tag, "onCreate() End");

        // Called for its side effect of filling the static roomDb field.
        getRoomDb();

        if (flutterLibAvailable) {
            preloadSpecDialog();
        } else {
            recordException(new IllegalStateException("libflutter.so missing, abis=" + Arrays.toString(Build.SUPPORTED_ABIS)));
        }

        disableInAppMessages();
        appLaunchTrace.stop();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        logError(tag, "onLowMemory");
        // logError forwards to TrackingEvents.logWarning, so low-memory events are reported at
        // warning level.
        ImageLoader.getInstance().clearMemory(getBaseContext());
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        logError(tag, "onTrimMemory:" + level);
        ImageLoader.getInstance().trimMemory(getBaseContext(), level);
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        // An IllegalArgumentException from the framework, such as for a connection that is not
        // registered, is logged and swallowed instead of reaching the caller.
        try {
            super.unbindService(conn);
        } catch (IllegalArgumentException e) {
            Log.e(tag, e.getMessage());
        }
    }

    private void disableInAppMessages() {
        FirebaseInAppMessaging fiam = FirebaseInAppMessaging.getInstance();
        // Suppresses display of Firebase In-App Messaging messages for the whole app.
        fiam.setMessagesSuppressed(Boolean.TRUE);
    }

    private void execBootSequence() {
        logInfo(tag, "execBootSequence()");
        long startTime = System.currentTimeMillis();
        TrackingProvider.getInstance().initTrackers(getApplicationContext());

        UserSessionManager.getInstance().setContext(getApplicationContext());
        UserInfoManager.getInstance().setContext(getApplicationContext());
        AppConfigManager.getInstance().init(getApplicationContext());

        // The advertising id lookup and Crashlytics collection run only when Play services were
        // found in onCreate.
        if (isGmsAvailable()) {
            initUtilities();
            enableCrashlytics();
        }
        // ConcurrentAsyncTask.init runs whether or not Play services are present.
        ConcurrentAsyncTask.init();

        if (isGmsAvailable()) {
            DeviceTokenHelper.warmUp(getApplicationContext());
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        logInfo(tag, "Boot() End time-spent:" + elapsedTime);
    }

    public static FlutterEngine getFlutterEngine(String route, String id) {
        // Engines are cached by id, so the route applies only when the engine is first created; a
        // later call with the same id and another route returns the cached engine, still running
        // the first route.
        FlutterEngine flutterEngine = FlutterEngineCache.getInstance().get(id);
        if (flutterEngine != null) {
            return flutterEngine;
        }

        // Use framework's regular method to create
        flutterEngine = new FlutterEngine(appContext);

        // Start executing Dart code to pre-warm the FlutterEngine.
        flutterEngine.getDartExecutor().executeDartEntrypoint(new DartExecutor.DartEntrypoint(FlutterInjector.instance().flutterLoader().findAppBundlePath(), route));

        // Cache flutter engine
        FlutterEngineCache.getInstance().put(id, flutterEngine);
        return flutterEngine;
    }

    private void initUtilities() {
        AndroidDeviceUtils.getAdvertisingId(this);
    }

    /**
     * On every first-activity start, each tracking code whose stored steps include APP_CLOSE is
     * cleared before tracking is set up.
     */
    private void initComponents() {
        long startTime = System.currentTimeMillis();

        List<String> storedIdentifiers = MarketingAnalyticsHelper.getTrackingCodes(getApplicationContext());
        for (String identifier : storedIdentifiers) {
            MarketingAnalyticsHelper.cleanIfExpired(getApplicationContext(), identifier, ExpiredSteps.APP_CLOSE.getValue());
        }
        // Runs after the expired tracking codes above were cleared, so the tracking provider
        // starts from the cleaned set.
        setupTrackingProvider();

        CriticalEventMonitor.getInstance().attachContext(this);

        long elapsedTime = System.currentTimeMillis() - startTime;
        logInfo(tag, "initComponents() End time-spent:" + elapsedTime);
    }

    private void enableCrashlytics() {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }

    private void preloadSpecDialog() {
        // PreWarm Spec Dialog
        getFlutterEngine("specDialog", "tw.friday.shopping.spec_selector");
    }

    public static RoomDB getRoomDb() {
        // Each call asks RoomDBProvider for the database using appContext and stores the result in
        // the static field before returning it.
        return roomDb = RoomDB.RoomDBProvider.getDatabase(appContext);
    }

    public static boolean isFlutterLibAvailable() {
        return flutterLibAvailable;
    }

    public static boolean isGmsAvailable() {
        return gmsAvailable;
    }

    public static boolean isHmsAvailable() {
        return hmsAvailable;
    }

    /**
     * Debug, verbose and warning messages are discarded because these three methods have empty
     * bodies; only info and error reach TrackingEvents.
     */
    public static void logDebug(String tag, String msg) {
    }

    public static void logVerbose(String tag, String msg) {
    }

    public static void logInfo(String tag, String msg) {
        TrackingEvents.logInfo(tag, msg);
    }

    public static void logWarning(String tag, String msg) {
    }

    public static void logError(String tag, String msg) {
        // Errors are passed on to TrackingEvents as warnings.
        TrackingEvents.logWarning(tag, msg);
    }

    public static void recordContextException(Context context, Exception e) {
        // The context argument is not used; this is the same as calling recordException.
        recordException(e);
    }

    public static void recordException(Exception e) {
        recordExceptionWithMessage(e, null);
    }

    public static void recordExceptionWithMessage(Exception e, String msg) {
        // A null exception is ignored, so callers may pass a value that can be null.
        if (e == null) {
            return;
        }

        try {
            // Before each report, the current member id is set as the Crashlytics user id; the
            // message key is set only for a non-empty message.
            String memberId = UserSessionManager.getInstance().getMemberId();
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.setUserId(memberId);
            if (!TextUtils.isEmpty(msg)) {
                crashlytics.setCustomKey("message", msg);
            }
            crashlytics.recordException(e);
        } catch (Exception ex) {
            e.printStackTrace();
            ex.printStackTrace();
        }
    }

    private void setupTrackingProvider() {
        TrackingProvider trackingProvider = TrackingProvider.getInstance();
        BaseUserInfoProvider userInfoProvider = UserSessionManager.getInstance();
        // Calling notifyCurrentStatus right after registering hands the tracking provider the
        // current user status without waiting for the next change.
        userInfoProvider.addStatusListener(trackingProvider);
        userInfoProvider.notifyCurrentStatus();
    }

    private boolean checkFlutterLibAvailable() {
        final String fileName = "libflutter.so";
        ApplicationInfo applicationInfo = getApplicationInfo();

        // The extracted native library folder is checked first; when libraries are kept inside the
        // APK this file does not exist, and the archive scan below is needed.
        String flutterPath = applicationInfo.nativeLibraryDir + File.separator + fileName;
        if (new File(flutterPath).exists()) {
            return true;
        }

        // Check APKs
        List<String> apks = new ArrayList<>();
        // The base APK is scanned first, then any split APKs, because the library may ship inside
        // a split.
        apks.add(applicationInfo.sourceDir);

        if (applicationInfo.splitSourceDirs != null) {
            apks.addAll(Arrays.asList(applicationInfo.splitSourceDirs));
        }

        for (String apk : apks) {
            try (ZipFile zipFile = new ZipFile(apk)) {
                // Each supported ABI is tried in the device's order; for example, arm64-v8a gives
                // the entry lib/arm64-v8a/libflutter.so, and the first match returns true.
                for (String abi : Build.SUPPORTED_ABIS) {
                    String entryName = "lib/" + abi + "/" + fileName;
                    ZipEntry entry = zipFile.getEntry(entryName);
                    if (entry != null) {
                        return true;
                    }
                }
            } catch (IOException e) {
                // An unreadable APK is logged and skipped, so the remaining APKs are still
                // scanned.
                logError(tag, "checkFlutterLibAvailable() open apk failed: " + apk);
            }
        }

        return false;
    }
}

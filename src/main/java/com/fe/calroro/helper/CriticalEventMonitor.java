/*
 * Collects app tracking callbacks into one shared monitor and runs timing and consistency checks
 * on each action. Views and page sections only update the current page, section and touch fields.
 * Every action goes through handleAction, which stamps its start time, picks a checker by action
 * name and then stores the action's bundle. Each checker first runs the shared abort and
 * progress-bar checks, then its own rule, reading the shared start-time and bundle maps and the
 * limits in monitorVO. A failing rule builds a message from string resources on the attached
 * context and sends it with the current page, action, section and touch.
 */
package com.fe.calroro.helper;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.fe.calroro.App;
import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.api.data.CriticalMonitorVO;
import com.fe.calroro.provider.TrackingProvider;
import com.fe.calroro.state.CheckoutSteps;
import com.fe.calroro.state.UserSessionManager;
import com.calroro.mobileapp.R;

import java.util.HashMap;

/**
 * Singleton that keeps the last page, action, page section and touch. It records when each action
 * last happened and passes every action to a checker. Checkers report abnormal cases through
 * sendExceptionTrackingEvent as AbnormalCornerCase tracking events.
 */
public class CriticalEventMonitor implements ResultCallback
{
    private final String tag = CriticalEventMonitor.class.getSimpleName();
    /**
     * Created lazily by getInstance and typed as the callback interface, so callers holding it see
     * only the ResultCallback methods.
     */
    private static ResultCallback instance = null;
    private Context context;
    private String page;
    private String action;
    private String pageSection;
    private String touch;
    private CriticalMonitorVO monitorVO = new CriticalMonitorVO();
    /**
     * Maps an action name to the System.currentTimeMillis() of its latest occurrence. A repeat
     * overwrites the earlier time, and only the two progress-bar paths remove entries.
     */
    private HashMap actionStartTimes = new HashMap();
    /**
     * Maps an action name to the bundle of its latest occurrence. It is written after the checker
     * runs, so a checker still sees the previous bundle for the same action.
     */
    private HashMap actionBundles = new HashMap();
    /**
     * Maps an action name to its checker. The four cross-auth actions share one CrossAuthChecker
     * instance, so its loop counter spans all of them.
     */
    private HashMap<String, EventChecker> checkers;
    private EventChecker webLoadingChecker = new WebLoadingChecker();
    private EventChecker checkoutFlowChecker = new CheckoutFlowChecker();
    private EventChecker progressBarChecker = new ProgressBarChecker();
    private EventChecker crossAuthChecker = new CrossAuthChecker();
    private EventChecker batteryChecker = new BatteryChecker();
    private EventChecker signalChecker = new SignalChecker();
    private EventChecker pushChecker = new PushChecker();

    private CriticalEventMonitor()
    {
        initCheckers();
    }

    private void initCheckers()
    {
        checkers  = new HashMap<String, EventChecker>();
        checkers.put("loading_finish", webLoadingChecker);
        checkers.put(CheckoutSteps.RequestReturn.toString(), checkoutFlowChecker);
        checkers.put("hide_progressbar", progressBarChecker);
        checkers.put("start_cross_auth", crossAuthChecker);
        checkers.put("callback_cross_auth", crossAuthChecker);
        checkers.put("proceed_cross_auth", crossAuthChecker);
        checkers.put("end_cross_auth", crossAuthChecker);
        checkers.put("battery_change", batteryChecker);
        checkers.put("signal_strength_change", signalChecker);
        checkers.put("receive_push_message", pushChecker);
    }

    /**
     * An action with no registered checker gets a fresh DummyChecker on each call, so it still
     * passes through the shared abort and progress-bar checks.
     */
    private EventChecker getChecker(String action)
    {
        if (checkers.containsKey(action))
        {
            return checkers.get(action);
        }
        else
        {
            return new DummyChecker(action);
        }
    }

    private Context getContext()
    {
        return context;
    }

    /**
     * Lazy singleton, synchronized so two first calls cannot build two monitors. attachContext
     * must run before an action reaches a checker that reports, because checkers read their
     * message strings from the context.
     */
    public static synchronized ResultCallback getInstance()
    {
        if(instance == null)
        {
            instance = new CriticalEventMonitor();
        }
        return instance;
    }

    @Override
    public void onView(Object page)
    {
        String pageName = (String)page;
        setView(pageName);
    }

    @Override
    public void onAction(String action)
    {
        // Wraps a bare action name in a bundle so it follows the same path as onActionBundle.
        Bundle trackingBundle = new Bundle();
        trackingBundle.putString("action", action);
        handleAction(trackingBundle);
    }

    @Override
    public void onPageSection(Object section, Object touchTarget)
    {
        String pageSection = (String)section;
        String touch  = (String)touchTarget;
        setPageSection(pageSection, touch);
    }

    @Override
    public void onActionBundle(Object bundle)
    {
        Bundle trackingBundle = (Bundle)bundle;
        handleAction(trackingBundle);
    }

    /**
     * Reports the given error together with the monitor's current page, action, page section,
     * touch and member id, so the event reflects the state at the moment a checker fails.
     */
    @Override
    public void sendExceptionTrackingEvent(String error, String url, String param)
    {
        String page = this.page;
        App.logError(tag, "sendExceptionTrackingEvent() " + "error:" + error+ ", " + "url:" + url + ", " + "param:" + param + ", " + "onView:" + page + ", " + "onAction:" + action);

        Bundle bundle = new Bundle();
        bundle.putString("content", error);
        bundle.putString("action", action);
        bundle.putString("url", url);
        bundle.putString("page", page);
        bundle.putString("params", param);
        bundle.putString("memberID",UserSessionManager.getInstance().getMemberId());
        bundle.putString("pageSection", this.pageSection);
        bundle.putString("touch", this.touch);
        TrackingProvider.getInstance().trackEvent(BaseTracker.Event.AbnormalCornerCase.toString(), bundle);
    }

    /**
     * The argument must be a Context, or the cast throws ClassCastException.
     */
    @Override
    public void attachContext(Object appContext)
    {
        Context context = (Context)appContext;
        setContext(context);
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    /**
     * Order matters here. previousAction is written into the caller's bundle before this.action
     * changes, the start time is stamped before the checker runs, and the bundle is stored only
     * afterwards. A null bundle, or one without an action key, is ignored.
     */
    public void handleAction(Bundle trackingBundle)
    {
        if(trackingBundle!=null && trackingBundle.containsKey("action")){
            App.logDebug(tag, "onAction() " + trackingBundle.toString());
            // A key that is present but holds a null value reads as an empty string here.
            String action = trackingBundle.getString("action", "");
            // On the first action this.action is null. The checkers read that back as an empty
            // previousAction, so no abort is found.
            trackingBundle.putString("previousAction", this.action);

            this.action = action;
            // Stamped before check, so a checker timing this same action sees an elapsed time near
            // zero.
            actionStartTimes.put(action, System.currentTimeMillis());
            getChecker(action).check(page,trackingBundle);
            actionBundles.put(action, trackingBundle);
        }

    }
    public void setPageSection(String pageSection, String touch)
    {
        this.pageSection = pageSection;
        this.touch = touch;
    }

    public void setView(String page)
    {
        App.logDebug(tag, "onView() " + page);
        this.page = page;
    }

    /**
     * Receives the current page name and the action bundle, which carries action and
     * previousAction.
     */
    interface EventChecker
    {
        void check(String path, Bundle value);
    }

    /**
     * As an inner class, each checker shares the monitor's maps, limits and context. The shared
     * checks live in check, and every subclass calls super.check first.
     */
    abstract class BaseChecker implements EventChecker
    {
        /**
         * Runs on every checked action, not only progress-bar ones. Once a show_progressbar start
         * is older than the limit, the first later action reports it and removes the start, so it
         * is reported once.
         */
        private void checkProgressBar(String action)
        {
            final String ITEM_PROGRESS_BAR = "show_progressbar";
            Long startTime = (Long) actionStartTimes.get(ITEM_PROGRESS_BAR);

            if (startTime != null && !TextUtils.isEmpty(action))
            {
                String item = getContext().getString(R.string.tracking_item_progress_bar);
                long spendTime = System.currentTimeMillis() - startTime;
                // Example: a limit of 5 reports once 5000 ms or more have passed since
                // show_progressbar. An elapsed time of exactly 0 is skipped.
                int secondsLimit = monitorVO.getLoadingWait().getProgressBar();

                if (0 != spendTime)
                {
                    if (secondsLimit * 1000 <= spendTime)
                    {
                        actionStartTimes.remove(ITEM_PROGRESS_BAR);

                        String errorMsg = getContext().getString(R.string.tracking_exception_flow_time_spent_second, item, String.valueOf(secondsLimit));
                        sendExceptionTrackingEvent(errorMsg, "", null);
                    }
                }
            }
        }

        /**
         * Reports an abort under the cross-auth item, using the current bundle's url.
         */
        private void checkAbort(String previousAction, String action, Bundle trackingBundle)
        {
            boolean abort = shouldAbort(previousAction, action);

            if (abort)
            {
                String url = trackingBundle.getString("url");
                String item = getContext().getString(R.string.tracking_item_cross_auth);
                String errorMsg = getContext().getString(R.string.tracking_exception_flow_abort, item);
                sendExceptionTrackingEvent(errorMsg, url, null);
            }
        }

        // During cross auth, any action not listed here counts as an abort of the flow.
        private boolean shouldAbort(String previousAction, String action)
        {
            boolean abort = false;

            // Only a previous start, callback or proceed cross-auth action can lead to an abort;
            // end_cross_auth or any other previous action cannot. Example: proceed_cross_auth
            // followed by a page action reports an abort, but proceed_cross_auth followed by
            // battery_change does not.
            switch (previousAction)
            {
                case "start_cross_auth":
                case "callback_cross_auth":
                case "proceed_cross_auth":
                    switch (action)
                    {
                        case "Logout":
                            abort = false;
                            break;
                        case "start_cross_auth":
                            abort = false;
                            break;
                        case "callback_cross_auth":
                            abort = false;
                            break;
                        case "proceed_cross_auth":
                            abort = false;
                            break;
                        case "battery_change":
                            abort = false;
                            break;
                        case "Login":
                            abort = false;
                            break;
                        case "end_cross_auth":
                            abort = false;
                            break;
                        case "signal_strength_change":
                            abort = false;
                            break;
                        case "show_progressbar":
                            abort = false;
                            break;
                        case "hide_progressbar":
                            abort = false;
                            break;
                        case "receive_push_message":
                            abort = false;
                            break;
                        case "receive_home_page_channels":
                            abort = false;
                            break;
                        default:
                            abort = true;
                            break;
                    }
                    break;
                default:
                    break;
            }
            return abort;
        }

        @Override
        public void check(String path, Bundle value)
        {
            String previousAction = value.getString("previousAction", "");
            String action = value.getString("action", "");
            App.logDebug(tag, "doCheck(), previousAction: " + previousAction + ", action: " + action);

            // Abort is checked before the progress-bar timeout, so both can report on the same
            // action.
            checkAbort(previousAction, action, value);
            checkProgressBar(action);
        }
    }

    /**
     * Used for actions without a registered checker. actionName only appears in the debug log.
     */
    class DummyChecker extends BaseChecker
    {
        final String actionName;

        DummyChecker(String actionName)
        {
            this.actionName = actionName;
        }

        @Override
        public void check(String path, Bundle value)
        {
            super.check(path, value);
            App.logDebug(tag, "Dummy Checker on " + actionName);
        }
    }

    /**
     * Runs on loading_finish and times it from the latest loading action. The start is not
     * removed, so a second finish without a new loading is timed from the same start.
     */
    class WebLoadingChecker extends BaseChecker
    {
        @Override
        public void check(String path, Bundle value)
        {
            super.check(path, value);
            String url = value.getString("url");
            String item = getContext().getString(R.string.tracking_item_webview);
            Long startTime = (Long) actionStartTimes.get("loading");
            long spendTime = 0;


            if (startTime != null)
            {
                spendTime = System.currentTimeMillis() - startTime;
            }
            int secondsLimit = monitorVO.getLoadingWait().getWeb();

            // With no recorded start, spendTime stays 0, so a report is sent only if the limit is
            // 0 or below.
            if (secondsLimit * 1000 <= spendTime)
            {
                String errorMsg = getContext().getString(R.string.tracking_exception_loading_overtime, item, String.valueOf(secondsLimit));
                sendExceptionTrackingEvent(errorMsg, url, null);
            }
        }
    }

    /**
     * Runs on RequestReturn and times it from the latest SubmitRequest action.
     */
    class CheckoutFlowChecker extends BaseChecker
    {
        @Override
        public void check(String path, Bundle value)
        {
            super.check(path, value);
            String url = value.getString("url");
            String item = getContext().getString(R.string.tracking_item_checkout);
            Long startTime = (Long) actionStartTimes.get(CheckoutSteps.SubmitRequest.toString());
            long spendTime = 0;

            if (startTime != null)
            {
                spendTime = System.currentTimeMillis() - startTime;
            }
            int secondsLimit = monitorVO.getLoadingWait().getCheckoutFlow();

            if (secondsLimit * 1000 <= spendTime)
            {
                String errorMsg = getContext().getString(R.string.tracking_exception_flow_time_spent_second, item, String.valueOf(secondsLimit));
                sendExceptionTrackingEvent(errorMsg, url, null);
            }
        }
    }

    class ProgressBarChecker extends BaseChecker
    {
        @Override
        public void check(String path, Bundle value)
        {
            super.check(path, value);
            String url = value.getString("url");
            String item = getContext().getString(R.string.tracking_item_progress_bar);
            // Removes the show_progressbar start so each show is timed once. If super.check has
            // already reported and removed it, remove returns null, spendTime stays 0 and nothing
            // is sent again.
            Long startTime = (Long) actionStartTimes.remove("show_progressbar");
            long spendTime = 0;

            if (startTime != null)
            {
                spendTime = System.currentTimeMillis() - startTime;
            }
            int secondsLimit = monitorVO.getLoadingWait().getProgressBar();

            if (0 != spendTime)
            {
                if (secondsLimit * 1000 <= spendTime)
                {
                    String errorMsg = getContext().getString(R.string.tracking_exception_flow_time_spent_second, item, String.valueOf(secondsLimit));
                    sendExceptionTrackingEvent(errorMsg, url, null);
                }
            }
        }
    }
    /**
     * Counts start, callback and proceed cross-auth actions between resets, and times a full
     * cross-auth run from its start.
     */
    class CrossAuthChecker extends BaseChecker
    {
        private int loopCount = 0;

        @Override
        public void check(String path, Bundle value)
        {
            super.check(path, value);

            String url = value.getString("url");
            String action = value.getString("action", "");
            String item = getContext().getString(R.string.tracking_item_cross_auth);
            boolean loop = false;

            if ("start_cross_auth".equals(action)
                    || "callback_cross_auth".equals(action)
                    || "proceed_cross_auth".equals(action))
            {
                loop = true;
            }

            boolean end = "end_cross_auth".equals(action);

            if (end)
            {
                long spendTime = 0;
                // Each start_cross_auth overwrites its start time, so the run is timed from the
                // most recent start.
                Long startTime = (Long) actionStartTimes.get("start_cross_auth");

                if (startTime != null)
                {
                    spendTime = System.currentTimeMillis() - startTime;
                }
                int secondsLimit = monitorVO.getLoadingWait().getCrossAuth();

                if (secondsLimit * 1000 <= spendTime)
                {
                    String errorMsg = getContext().getString(R.string.tracking_exception_loading_overtime, item, String.valueOf(secondsLimit));
                    sendExceptionTrackingEvent(errorMsg, url, null);
                }
            }
            int maxProcessCount = monitorVO.getMaxProcessCount().getCrossAuth();

            if (loop)
            {
                loopCount++;
            }

            // Example: with a maximum of 3, the fourth counted action reports looping and resets
            // the count to 0.
            if (maxProcessCount < loopCount)
            {
                loopCount = 0;
                String errorMsg = getContext().getString(R.string.tracking_exception_flow_looping, item);
                sendExceptionTrackingEvent(errorMsg, url, null);
            }

            // An end resets the count only after the checks above, so a finished run does not
            // carry its count into the next one.
            if (end)
            {
                loopCount = 0;
            }
        }
    }

    class BatteryChecker extends BaseChecker
    {
        @Override
        public void check(String path, Bundle value)
        {
            super.check(path, value);
            // A bundle with no level reads as 100, which reports only if the critical level is 100
            // or more.
            int batteryLevel = value.getInt("level", 100);

            if (monitorVO.getEnvironmentLimit().getBatteryLevel() != null)
            {
                Integer criticalLevel = (Integer) monitorVO.getEnvironmentLimit().getBatteryLevel().getAndroidGeneric();

                // Reports at or below the critical level. With critical 15 it reports at 15 and at
                // 10 but not at 16, and it reports again on every later battery_change that stays
                // low.
                if ((criticalLevel >= batteryLevel))
                {
                    String errorMsg = getContext().getString(R.string.tracking_exception_battery, criticalLevel);

                    sendExceptionTrackingEvent(errorMsg, "", null);
                }
            }
        }
    }

    class SignalChecker extends BaseChecker
    {
        @Override
        public void check(String path, Bundle value)
        {
            super.check(path, value);
            int signalLevel = value.getInt("level", -1);
            // actionBundles still holds the previous signal_strength_change bundle here, because
            // handleAction stores the current one only after check returns.
            Bundle previousLevelBundle = (Bundle) actionBundles.get("signal_strength_change");
            int previousLevel = (previousLevelBundle != null)? previousLevelBundle.getInt("level", -1): -1;

            // Reports only when the level changes. Example: with a previous level of 2, a new
            // level of 1 and a critical level of 1, it reports; a following 1 sends nothing. A
            // level of -1 means no level and is not reported.
            if (signalLevel != previousLevel)
            {
                if (monitorVO.getEnvironmentLimit().getSignalStrength() != null)
                {
                    Integer criticalLevel = (Integer) monitorVO.getEnvironmentLimit().getSignalStrength().getAndroidGeneric();

                    if ((-1 != signalLevel) && (criticalLevel >= signalLevel))
                    {
                        String errorMsg = getContext().getString(R.string.tracking_exception_signal_strength, criticalLevel);
                        sendExceptionTrackingEvent(errorMsg, "", null);
                    }
                }
            }
        }
    }

    class PushChecker extends BaseChecker
    {
        @Override
        public void check(String path, Bundle value)
        {
            super.check(path, value);
            String url = value.getString("pushUrl");
            String msg = value.getString("message");

            // Reports when either the push url or the message is missing or empty, and passes both
            // into the message text.
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(msg))
            {
                String errorMsg = getContext().getString(R.string.tracking_exception_push_message, msg, url);
                sendExceptionTrackingEvent(errorMsg, url, "");
            }
        }
    }
}

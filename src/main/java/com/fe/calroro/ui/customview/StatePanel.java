/*
 * A FrameLayout overlay that stacks four lazily inflated layers over its content: a full progress
 * layer, a transparent progress layer, a status layer with refresh and close buttons for empty and
 * error messages, and an animated list footer. Requests arrive as integer page events, which
 * become showState calls. Progress requests share a counter, serviceCount, guarded by lock, and a
 * priority-ranked state code guarded by the instance monitor. switchState raises the count and
 * moves up to a higher-priority layer. finishProgress lowers the count and, once it reaches zero,
 * hides both progress layers and returns to DEFAULT. A main-looper handler turns a delayed
 * transparent progress into the full one.
 */
package com.fe.calroro.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fe.calroro.App;
import com.fe.calroro.helper.CriticalEventMonitor;
import com.fe.calroro.helper.ResultCallback;
import com.fe.calroro.ui.PageHost;
import com.calroro.mobileapp.R;

public class StatePanel extends FrameLayout implements View.OnClickListener, PageHost {

    /**
     * Returning true consumes every touch on a layer, so the touch does not reach the views
     * underneath.
     */
    private static class TouchConsumer implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    }

    /**
     * Priority drives switchState: a coming state changes layers only when its number is higher.
     * For example, PROGRESSING (3) outranks TRANSPARENT_PROGRESSING (1) and DEFAULT (0).
     */
    public enum StatePanelCode {
        DEFAULT(0),
        TRANSPARENT_PROGRESSING(1),
        TRANSPARENT_PROGRESSED(2),
        PROGRESSING(3),
        PROCESSED(4),
        EMPTY(5),
        NETWORK_PROBLEM(6),
        API_PROBLEM(7),
        LIST_FOOTER(8),
        HIDE_FOOTER(9);

        private int priority;
        public int getPriority() {
            return priority;
        }

        StatePanelCode(int priority) {
            this.priority = priority;
        }
    }

    /**
     * Per-call overrides for showState. A zero field means keep the default: no icon, text or
     * colour change, the default loading text, and no delay.
     */
    public static class PanelParams {
        private final int textRes;
        private final int iconRes;
        private final int colorRes;
        private final int loadingTextRes;

        private final long delayMillis;

        /**
         * These static accessors are how showState reads a parameter object's fields.
         */
        static long getDelayMillis(PanelParams params) {
            return params.delayMillis;
        }

        static int getIconRes(PanelParams params) {
            return params.iconRes;
        }

        static int getColorRes(PanelParams params) {
            return params.colorRes;
        }

        static int getTextRes(PanelParams params) {
            return params.textRes;
        }

        static int getLoadingTextRes(PanelParams params) {
            return params.loadingTextRes;
        }

        private PanelParams(int textRes, int iconRes,
                            int colorRes, int loadingTextRes, long delayMillis) {
            this.textRes = textRes;
            this.iconRes = iconRes;
            this.colorRes = colorRes;
            this.loadingTextRes = loadingTextRes;
            this.delayMillis = delayMillis;
        }
        public static class Builder {
            int textRes;
            int iconRes;
            int colorRes;
            int loadingTextRes;

            long delayMillis;
            /**
             * loading message, only works for PROGRESSING state
             * @param loadingTextRes res id
             * @return builder self
             */
            public Builder setLoadingTextRes(int loadingTextRes) {
                this.loadingTextRes = loadingTextRes;
                return this;
            }

            public PanelParams build() {
                return new PanelParams(textRes, iconRes, colorRes, loadingTextRes, delayMillis);
            }
        }
    }

    /**
     * Guards serviceCount. stateCode uses the instance monitor instead.
     */
    private final Object lock = new Object();
    private final String logTag = StatePanel.class.getSimpleName();
    private final int defaultMessageRes = R.string.text_loading;

    /**
     * Receives show_progressbar and hide_progressbar events, once for each actual visibility
     * change of the full progress layer.
     */
    private ResultCallback tracker = CriticalEventMonitor.getInstance();

    /**
     * Number of progress requests still open. switchState raises it, and finishProgress lowers it
     * but never below zero.
     */
    private int serviceCount = 0;
    private StatePanelCode stateCode;
    private int textColor;
    private Drawable emptyIcon;
    private Drawable panelBackground;
    private String emptyMessage;
    private boolean showRefresh;
    private boolean showToolbar;
    private boolean showPaddingBar;

    private View progressView;
    private View transparentProgressView;
    private View statusView;
    private View listFooterView;
    private View effectTextView;
    private TextView loadingMessage;
    private View toolbar;
    private View paddingBar;
    private ImageView statusIcon;
    private TextView statusText;
    private TextView refreshButton;
    private View footerView;
    /**
     * Footer slide distance in pixels. It is replaced by the tab bar height when the footer is
     * inflated.
     */
    private int footerHeight=100;
    /**
     * Slide-in animation, built on first use and reused afterwards.
     */
    private Animation slideAnimation;
    private ImageButton closeButton;
    private View.OnClickListener innerClickListener;

    /**
     * Runs on the main looper so the view changes happen on the UI thread. The delay is over, so
     * the transparent layer is dropped; if requests are still pending and the transparent state is
     * current, the full progress layer takes over, which raises the count once more through
     * switchState.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            App.logDebug(logTag, "(Delay Dismiss Transparent)");
            hideTransparentProgressView();
            if(getProgressServiceCount() > 0 &&
                    StatePanelCode.TRANSPARENT_PROGRESSING == getStateCode()) {
                switchState(StatePanelCode.PROGRESSING);
            }
        }
    };
    /**
     * Posted with the PROGRESSING delay. When it runs, it only sends an empty message, so
     * handleMessage performs the switch.
     */
    private final Runnable delayDismissTask = () -> postDelayDismiss();

    public StatePanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    /**
     * Sets the state code, then shows a layer only for the two progress states. Any other code is
     * just recorded.
     */
    private void showProgressState(StatePanelCode stateCode) {
        App.logDebug(logTag, "Progress State -> Show " + stateCode + " Progress");
        setStateCode(stateCode);
        switch(stateCode) {
            case PROGRESSING:
                showProgressView();
                break;
            case TRANSPARENT_PROGRESSING:
                showTransparentProgress();
                break;
            case PROCESSED:
            case DEFAULT:
            case EMPTY:
            case NETWORK_PROBLEM:
            case API_PROBLEM:
            default:
                break;
        }
    }

    /**
     * The visibility check limits the tracker to one event for each actual change.
     */
    private void showProgressView() {
        if (progressView != null &&
                progressView.getVisibility() != VISIBLE) {
            progressView.setVisibility(VISIBLE);
            tracker.onAction("show_progressbar");
        }
    }

    private void showRefreshButton() {
        if (refreshButton != null &&
                refreshButton.getVisibility() != VISIBLE) {
            refreshButton.setVisibility(VISIBLE);
        }
    }

    private void showStatusView() {
        if (statusView != null &&
                statusView.getVisibility() != VISIBLE) {
            statusView.setVisibility(VISIBLE);
        }
    }

    private void showTransparentProgress() {
        if (transparentProgressView != null &&
                transparentProgressView.getVisibility() != VISIBLE) {
            transparentProgressView.setVisibility(VISIBLE);
        }
    }

    public void setOnClickInnerBtnListener(View.OnClickListener listener){
        this.innerClickListener = listener;
    }

    /**
     * Maps page event ids to states. For ids that carry parameters, a param that is not
     * PanelParams becomes null and the defaults apply. Id 53 only hides the status layer, 1202
     * clears everything, and unknown ids are ignored.
     */
    @Override
    public void onPageEvent(int eventId, Object param) {
        PanelParams params = null;
        switch (eventId) {
            case 51:
                params = param instanceof PanelParams ? (PanelParams) param : null;
                showState(StatePanelCode.PROGRESSING, params);
                break;
            case 52:
                params = param instanceof PanelParams ? (PanelParams) param : null;
                showState(StatePanelCode.PROCESSED, params);
                break;
            case 54:
                params = param instanceof PanelParams ? (PanelParams) param : null;
                showState(StatePanelCode.EMPTY, params);
                break;
            case 55:
                params = param instanceof PanelParams ? (PanelParams) param : null;
                showState(StatePanelCode.NETWORK_PROBLEM, params);
                break;
            case 56:
                params = param instanceof PanelParams ? (PanelParams) param : null;
                showState(StatePanelCode.API_PROBLEM, params);
                break;
            case 66:
                params = param instanceof PanelParams ? (PanelParams) param : null;
                showState(StatePanelCode.LIST_FOOTER, params);
                break;
            case 67:
                params = param instanceof PanelParams ? (PanelParams) param : null;
                showState(StatePanelCode.HIDE_FOOTER, params);
                break;
            case 53:
                hideStatusView();
                break;
            case 1243:
                showState(StatePanelCode.TRANSPARENT_PROGRESSING, null);
                break;
            case 1242:
                showState(StatePanelCode.TRANSPARENT_PROGRESSED, null);
                break;
            case 1202:
                resetViews();
                break;
        }
    }

    @Override
    public Context getPageContext() {
        return getContext();
    }

    private int getProgressServiceCount(){
        synchronized (lock) {
            return serviceCount;
        }
    }

    private StatePanelCode getStateCode() {
        synchronized (StatePanel.this) {
            return stateCode;
        }
    }

    /**
     * Each missing layer is inflated, hidden and added in this order: progress, transparent
     * progress, status, footer. In a FrameLayout, later children draw above earlier ones.
     */
    private void ensureViewsInflated() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (progressView == null) {
            progressView = inflater.inflate(
                    R.layout.dialog_state_panel, this, false);
            progressView.setOnTouchListener(new TouchConsumer());
            loadingMessage = progressView.findViewById(R.id.running_message);
            hideProgressView();
            this.addView(progressView);
        }
        if (transparentProgressView == null) {
            transparentProgressView = inflater.inflate(
                    R.layout.dialog_transparent_progress_full_screen, this, false);
            transparentProgressView.setOnTouchListener(new TouchConsumer());
            hideTransparentProgressView();
            this.addView(transparentProgressView);
        }
        if (statusView == null) {
            statusView = inflater.inflate(R.layout.component_status_panel, this, false);
            statusView.setOnTouchListener(new TouchConsumer());
            paddingBar = statusView.findViewById(R.id.paddingBar);
            statusIcon = statusView.findViewById(R.id.iconStatus);
            statusText = statusView.findViewById(R.id.textStatus);
            refreshButton = statusView.findViewById(R.id.btnRefresh);
            toolbar=statusView.findViewById(R.id.toolbarInStatePanel);
            closeButton=statusView.findViewById(R.id.btnCloseInStatePanel);
            refreshButton.setOnClickListener(this);
            closeButton.setOnClickListener(this);
            // Applies the styled values read in initAttributes. They need the status view, so they
            // are set here, after inflation.
            if(null != panelBackground) {
                statusView.setBackground(panelBackground);
            }
            if(null != statusText) {
                statusText.setTextColor(textColor);
            }

            if(showToolbar){
                toolbar.setVisibility(View.VISIBLE);
            } else {
                toolbar.setVisibility(View.GONE);
            }

            if(showPaddingBar){
                paddingBar.setVisibility(View.VISIBLE);
            } else {
                paddingBar.setVisibility(View.GONE);
            }

            addView(statusView);
        }
        if(listFooterView == null){
            listFooterView = inflater.inflate(R.layout.component_effect_panel, this, false);
            footerView=listFooterView.findViewById(R.id.footer);
            effectTextView=listFooterView.findViewById(R.id.textView1);
            // The tab bar dimension becomes the slide distance for both the show and hide footer
            // animations.
            footerHeight=getResources().getDimensionPixelSize(R.dimen.home_tabbar_height);
            addView(listFooterView);
        }
    }

    private void incrementServiceCount(){
        synchronized(lock) {
            serviceCount++;
        }
    }

    private void decrementServiceCount(){
        synchronized(lock) {
            // Stopping at zero keeps an extra finish from making the count negative.
            if(serviceCount != 0) {
                serviceCount--;
            }
        }
    }

    private void cancelFooterAnimation(){
        if(footerView != null) {
            Animation animation=footerView.getAnimation();
            if(animation!=null){
                animation.cancel();
            }
        }
    }

    /**
     * Clears the request count along with every layer, and returns the state code to DEFAULT.
     */
    private void resetViews() {
        // Error and empty states call this, so any open progress count is dropped when they
        // appear.
        resetServiceCount();
        setStateCode(StatePanelCode.DEFAULT);
        hideProgressView();
        hideTransparentProgressView();
        hideStatusView();
        hideFooter();
    }

    private void hideFooter(){
        if (listFooterView != null &&
                View.GONE != listFooterView.getVisibility()) {
            listFooterView.setVisibility(GONE);
        }
    }

    /**
     * Slides the footer down by footerHeight over 500 ms. When the animation ends, it hides the
     * effect text and then the whole footer layer.
     */
    private void hideFooterAnimated(){
       Animation animation=new TranslateAnimation(0,0,0,footerHeight);
       animation.setDuration(500);
       animation.setRepeatCount(0);
       animation.setFillEnabled(true);
       animation.setAnimationListener(new Animation.AnimationListener(){
               @Override
               public void onAnimationStart(Animation animation) {

               }
               @Override
               public void onAnimationEnd(Animation animation) {
                   effectTextView.setVisibility(View.GONE);
                   hideFooter();
               }
               @Override
               public void onAnimationRepeat(Animation animation) {

               }
           });

       if(animation.hasEnded()||!animation.hasStarted()){
           footerView.startAnimation(animation);
       }
    }

    /**
     * Example: with a count of 2, PROCESSED lowers it to 1 and the full layer stays. The next
     * PROCESSED reaches 0, which hides both layers, resets the count and returns the code to
     * DEFAULT. TRANSPARENT_PROGRESSED hides the transparent layer at any count.
     */
    private void finishProgress(StatePanelCode finishStateCode) {
        decrementServiceCount();
        int serviceCount = getProgressServiceCount();
        boolean finishState = serviceCount <= 0 ? true : false;
        App.logDebug(logTag, "Progress State -> Hide " + finishStateCode + " Progress" +
                ", Service Count Left: " + serviceCount);
        switch(finishStateCode){
            case PROCESSED:
                if(finishState) {
                    hideProgressView();
                }
                break;
            case TRANSPARENT_PROGRESSED:
                hideTransparentProgressView();
                break;
            case PROGRESSING:
            case EMPTY:
            case NETWORK_PROBLEM:
            case DEFAULT:
            case TRANSPARENT_PROGRESSING:
            case API_PROBLEM:
            default:
                break;
        }
        if(finishState) {
            App.logDebug(logTag, "Progress State -> Reset ServiceCount and Style to Default");
            hideTransparentProgressView();
            hideProgressView();
            resetServiceCount();
            setStateCode(StatePanelCode.DEFAULT);
        }
    }

    private void hideProgressView() {
        if (progressView != null &&
                View.GONE != progressView.getVisibility()) {
            progressView.setVisibility(GONE);
            tracker.onAction("hide_progressbar");
        }
    }

    private void hideRefreshButton() {
        if (refreshButton != null &&
                View.GONE != refreshButton.getVisibility()) {
            refreshButton.setVisibility(GONE);
        }
    }

    private void hideStatusView() {
        if (statusView != null &&
                View.GONE != statusView.getVisibility()) {
            statusView.setVisibility(GONE);
        }
    }

    private void hideTransparentProgressView() {
        if (transparentProgressView != null &&
                View.GONE != transparentProgressView.getVisibility()) {
            transparentProgressView.setVisibility(GONE);
        }
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Attributes are read from R.styleable.StatePanel. Text colour defaults to gray
        // and the refresh button defaults to shown. Setting DEFAULT here ensures getStateCode is
        // never null in switchState.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.StatePanel, defStyleAttr, defStyleRes);

        // emptyIcon and emptyMessage are the fallback content for EMPTY when no parameters are
        // given, and both must be set for that fallback to work.
        this.emptyIcon = a.getDrawable(R.styleable.StatePanel_statePanelEmptyIcon);
        this.emptyMessage = a.getString(R.styleable.StatePanel_statePanelEmptyMessage);
        this.textColor=a.getColor(R.styleable.StatePanel_statePanelTextColor, ContextCompat.getColor(context, R.color.gray_47505b));
        this.showToolbar=a.getBoolean(R.styleable.StatePanel_statePanelShowToolbar, false);
        this.showPaddingBar=a.getBoolean(R.styleable.StatePanel_statePanelShowPaddingBar, false);
        this.showRefresh = a.getBoolean(R.styleable.StatePanel_statePanelShowRefresh, true);
        this.panelBackground = a.getDrawable(R.styleable.StatePanel_statePanelBackground);

        a.recycle();
        setStateCode(StatePanelCode.DEFAULT);
    }

    private void setLoadingProgressMsg(int messageRes) {
        // A zero resource id leaves the current text unchanged.
        if(loadingMessage != null && messageRes != 0) {
            loadingMessage.setText(messageRes);
        }
    }

    private void setStateCode(StatePanelCode stateCode) {
        synchronized (StatePanel.this) {
            this.stateCode = stateCode;
        }
    }

    private void postDelayDismiss() {
        // Going through the handler's queue means handleMessage, not this method, carries out the
        // delayed switch.
        Message message = handler.obtainMessage();
        handler.sendMessage(message);
    }

    /**
     * Removes the layers and nulls their fields, so the next showState inflates them again.
     */
    private void removeStateViews() {
        if (progressView != null) {
            removeView(progressView);
            progressView = null;
        }
        if (transparentProgressView != null) {
            removeView(transparentProgressView);
            transparentProgressView = null;
        }
        if (statusView != null) {
            removeView(statusView);
            statusView = null;
        }
        if (listFooterView != null) {
            removeView(listFooterView);
            listFooterView = null;
        }
    }

    private void resetServiceCount() {
        serviceCount = 0;
    }

    private void showListFooter() {
        if(listFooterView != null &&
                listFooterView.getVisibility() != VISIBLE) {
            listFooterView.setVisibility(VISIBLE);
        }
    }

    private void showFooterAnimated() {
        // Runs only while the effect text is hidden, so repeated LIST_FOOTER events do not restart
        // the slide-in.
        if(effectTextView!=null&&
                View.GONE == effectTextView.getVisibility()){
            if(slideAnimation == null) {
                slideAnimation = new TranslateAnimation(0,0,footerHeight,0);
                slideAnimation.setDuration(500);
                slideAnimation.setRepeatCount(0);
                slideAnimation.setFillEnabled(true);
            }

            effectTextView.setVisibility(VISIBLE);
            footerView.startAnimation(slideAnimation);
        }
    }

    private void showState(StatePanelCode stateCode, PanelParams panelParams) {

        // Inflates the layers if any one is missing. This also guarantees that the status icon and
        // text used below are non-null.
        if (progressView == null ||
                transparentProgressView == null ||
                statusView == null ||
                listFooterView == null){
            ensureViewsInflated();
        }

        // Without parameters, PROGRESSING shows immediately with the default loading text.
        long delayMillis = 0;
        int loadingTextRes = defaultMessageRes;

        switch (stateCode) {
            case DEFAULT:
                break;
            case PROGRESSING:
                if(panelParams != null) {
                    delayMillis = PanelParams.getDelayMillis(panelParams);
                    loadingTextRes = PanelParams.getLoadingTextRes(panelParams) == 0 ?
                            defaultMessageRes : PanelParams.getLoadingTextRes(panelParams);
                }
                hideStatusView();
                hideFooter();
                setLoadingProgressMsg(loadingTextRes);
                // Example: with a 300 ms delay and no open requests, switchState raises the count
                // to 1 and shows the transparent layer. After 300 ms the handler finds a count of
                // 1 and TRANSPARENT_PROGRESSING, so switchState raises it to 2, finishProgress
                // drops it to 1, and the full layer appears. If PROCESSED arrives first, the count
                // falls to 0 and the pending task is removed.
                if(0 < delayMillis) {
                    App.logDebug(logTag, "Progress State -> Launch Delay Progress: " + delayMillis + "ms");
                    switchState(StatePanelCode.TRANSPARENT_PROGRESSING);
                    handler.postDelayed(delayDismissTask, delayMillis);
                } else {
                    switchState(StatePanelCode.PROGRESSING);
                }
                break;
            case PROCESSED:
                hideStatusView();
                hideFooter();
                // Cancels the pending delayed switch once no request is left, so a finished
                // request never brings up the full progress afterwards.
                finishProgress(StatePanelCode.PROCESSED);
                if(getProgressServiceCount() == 0) {
                    handler.removeCallbacks(delayDismissTask);
                }
                break;
            case TRANSPARENT_PROGRESSING:
                hideStatusView();
                hideFooter();
                switchState(StatePanelCode.TRANSPARENT_PROGRESSING);
                break;
            case TRANSPARENT_PROGRESSED:
                hideStatusView();
                hideFooter();
                finishProgress(StatePanelCode.TRANSPARENT_PROGRESSED);
                break;
            case EMPTY:
                // Parameters are used first, then the styled empty icon and message, which must
                // both be set. If neither is available, the call throws.
                if(panelParams != null) {
                    if (PanelParams.getIconRes(panelParams) != 0) {
                        statusIcon.setImageResource(PanelParams.getIconRes(panelParams));
                    }
                    if (PanelParams.getTextRes(panelParams) != 0) {
                        statusText.setText(PanelParams.getTextRes(panelParams));
                    }
                    if (PanelParams.getColorRes(panelParams) != 0) {
                        statusText.setTextColor(ContextCompat.getColor(statusText.getContext(),
                                PanelParams.getColorRes(panelParams)));
                    }
                } else if (emptyIcon != null &&
                        !TextUtils.isEmpty(emptyMessage)) {
                    statusIcon.setImageDrawable(emptyIcon);
                    statusText.setText(emptyMessage);
                } else {
                    throw new IllegalArgumentException("no empty status");
                }
                // The reset comes after the views are filled but before the status layer is shown,
                // because resetViews hides the status layer.
                resetViews();
                // Only EMPTY follows the showRefresh attribute. The network and API error states
                // always show the refresh button.
                if (showRefresh) {
                    showRefreshButton();
                } else {
                    hideRefreshButton();
                }
                showStatusView();
                break;
            case NETWORK_PROBLEM:
                statusIcon.setImageResource(2131231667);
                statusText.setText(R.string.error_nowifi);
                resetViews();
                showRefreshButton();
                showStatusView();
                break;
            case API_PROBLEM:
                statusIcon.setImageResource(2131231658);
                statusText.setText(R.string.error_404);
                resetViews();
                showRefreshButton();
                showStatusView();
                break;
            case LIST_FOOTER:
                // The footer layer is made visible before its text slides up from footerHeight
                // below.
                showListFooter();
                showFooterAnimated();
                break;
            case HIDE_FOOTER:
                hideFooterAnimated();
                break;
        }
    }

    /**
     * The refresh and close buttons both land here and are passed to the single inner listener, if
     * one is set.
     */
    @Override
    public void onClick(View v) {
        if(innerClickListener != null){
            innerClickListener.onClick(v);
        }
    }

    /**
     * Every call counts as one more open request, whatever the priority. Only a higher priority
     * changes layers: an open progress state is finished first, which lowers the count again, and
     * then the new progress layer is shown. Example: current DEFAULT (0) with PROGRESSING (3)
     * coming gives a count of 1 and shows the full layer. Current PROGRESSING with
     * TRANSPARENT_PROGRESSING coming gives a count of 2 and no visible change.
     */
    private void switchState(StatePanelCode comingStateCode){
        StatePanelCode currentStateCode = getStateCode();
        int currentPriority = currentStateCode.getPriority();
        int comingPriority = comingStateCode.getPriority();

        incrementServiceCount();
        App.logDebug(logTag, "Progress State -> Current: " + currentStateCode + "(" + currentPriority + ")" +
                ", Coming: " + comingStateCode + "(" + comingPriority + ")" +
                ", Service Count Left: " + getProgressServiceCount());
        if(currentPriority < comingPriority) {
            App.logDebug(logTag, "Progress State -> Switch View -> From:" + currentStateCode + " To:" + comingStateCode);
            if(StatePanelCode.TRANSPARENT_PROGRESSING == currentStateCode) {
                App.logDebug(logTag, "(Switch View dismiss Transparent)");
                finishProgress(StatePanelCode.TRANSPARENT_PROGRESSED);
            } else if(StatePanelCode.PROGRESSING == currentStateCode) {
                App.logDebug(logTag, "(Switch View dismiss Full)");
                finishProgress(StatePanelCode.PROCESSED);
            }
            if(StatePanelCode.TRANSPARENT_PROGRESSING == comingStateCode ||
                    StatePanelCode.PROGRESSING == comingStateCode) {
                showProgressState(comingStateCode);
            }
        } else if(currentPriority == comingPriority) {
            App.logDebug(logTag, "Progress State -> (Coming " + comingStateCode + " = Current " + currentStateCode + ")" +
                    ", " + " Remain current " + currentStateCode + " Progress");
        } else {
            App.logDebug(logTag, "Progress State -> (Coming " + comingStateCode + " < Current " + currentStateCode + ")" +
                    ", " + " Remain current " + currentStateCode + " Progress");
        }
    }

    /**
     * Drops the count, the pending delayed task, the inner listener and any footer animation, then
     * removes all layers. A later showState inflates fresh ones.
     */
    public void release() {
        resetServiceCount();
        if(handler != null) {
            handler.removeCallbacks(delayDismissTask);
        }
        innerClickListener=null;
        cancelFooterAnimation();
        removeStateViews();
    }
}

/*
 * Counts down to an end time read from a Bundle and shows the remainder as two-digit day, hour,
 * minute and second fields. showCountdown zeroes the fields, starts a one-second CountDownTimer
 * through startCountdown, then colours the four fields. Each tick splits the remaining
 * milliseconds in updateViews, and onFinish resets the fields to zero. The timer lives in one
 * field, so each new call cancels any running countdown before starting another.
 */
package com.fe.calroro.ui.viewholder;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.fe.calroro.App;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

import java.util.Calendar;

public class CountdownViewHolder
    extends BaseViewHolder
{

    private static final String TAG = CountdownViewHolder.class.getSimpleName();

    private TextView dayView;

    private TextView hourView;

    private TextView minuteView;

    private TextView secondView;

    /**
     * At most one timer exists at a time; it is cancelled and replaced on each startCountdown
     * call.
     */
    private CountDownTimer countDownTimer;

    //~ CONSTRUCTION =================================================================================

    public CountdownViewHolder(View itemView)
    {
        super(itemView);
        initViews();
    }

    //~ FUNCTIONS ====================================================================================

    @Override
    protected void initViews()
    {
        dayView = getView().findViewById(R.id.day);
        hourView = getView().findViewById(R.id.hour);
        minuteView = getView().findViewById(R.id.minute);
        secondView = getView().findViewById(R.id.second);
    }

    public void showCountdown(Bundle arguments)
    {
        // Zeroing first means a missing or past end time still leaves 00 in every field rather
        // than stale numbers.
        clearCountdown();
        startCountdown(arguments);

        // One colour is applied to all four field backgrounds each time the countdown is shown.
        final int color = Color.parseColor("#f34f59");
        setDayBackgroundColor(color);
        setHourBackgroundColor(color);
        setMinuteBackgroundColor(color);
        setSecondBackgroundColor(color);
    }

    private void startCountdown(Bundle arguments)
    {
        // Cancel the previous jobs.
        if (countDownTimer != null)
        {
            // Cancelling before replacing stops an old timer from ticking into the same views
            // alongside the new one.
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // Validate the args.
        if (arguments != null && arguments.containsKey("endTime"))
        {
            // Get the time.
            Calendar now = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            // endTime is epoch milliseconds, as setTimeInMillis below uses it. Without the key,
            // nothing starts and the fields stay zeroed.
            final long endTime = arguments.getLong("endTime");
            endDate.setTimeInMillis(endTime);

            // Check the input end time > current time?
            if (!now.after(endDate))
            {
                // Get the remain time.
                final long millisReMain = Math.abs(now.getTimeInMillis() - endTime);
                // Because now is not after the end here, the absolute difference is simply endTime
                // minus now.
                logRemaining(millisReMain);

                // Update the views.
                if (millisReMain > 0)
                {
                    // Start the new timer.
                    countDownTimer = new CountDownTimer(millisReMain, 1000)
                    {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            updateViews(
                                millisUntilFinished, dayView, hourView, minuteView, secondView);
                        }

                        @Override
                        public void onFinish()
                        {
                            // Runs when the timer ends, so the display finishes at 00 in every
                            // field.
                            clearCountdown();
                        }
                    };

                    // Ticks every 1000 ms, so the display updates once a second until millisReMain
                    // has elapsed.
                    countDownTimer.start();
                }
                else
                {
                    // Reached only when the end time equals the current time exactly.
                    clearCountdown();
                }
            }
        }
    }

    private void logRemaining(long millisReMain)
    {
        // Same split as updateViews, but the result only goes to the log.
        long days = millisReMain / (24 * 60 * 60 * 1000);
        long hours = (millisReMain - (days * 24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        long minutes = (millisReMain - (days * 24 * 60 * 60 * 1000) - (hours * 60 * 60 * 1000)) /
            (60 * 1000);
        long seconds =
            (millisReMain - (days * 24 * 60 * 60 * 1000) - (hours * 60 * 60 * 1000) -
                (minutes * 60 * 1000)) / 1000;
        App.logInfo(TAG, " >>>>>>  : " + days + " 天 " + hours + " 小時 " + minutes + " 分 " +
            seconds + " 秒 <<<<<<<<");
    }

    private void clearCountdown()
    {
        secondView.setText(UiHelper.padTwoDigits(0));
        hourView.setText(UiHelper.padTwoDigits(0));
        minuteView.setText(UiHelper.padTwoDigits(0));
        dayView.setText(UiHelper.padTwoDigits(0));
    }

    private void updateViews(long millisReMain,
                             TextView dayView,
                             TextView hourView,
                             TextView minuteView,
                             TextView secondView)
    {
        // Whole days come first, then each smaller unit from what is left. For example, 90,061,000
        // ms gives 1 day (86,400,000), leaving 3,661,000 for 1 hour, then 61,000 for 1 minute and
        // 1,000 for 1 second.
        final long days = millisReMain / (24 * 60 * 60 * 1000);
        final long hours = (millisReMain - (days * 24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        final long minutes =
            (millisReMain - (days * 24 * 60 * 60 * 1000) - (hours * 60 * 60 * 1000)) / (60 * 1000);
        final long seconds =
            (millisReMain - (days * 24 * 60 * 60 * 1000) - (hours * 60 * 60 * 1000) -
                (minutes * 60 * 1000)) / 1000;

        dayView.setText(UiHelper.padTwoDigits(days));
        hourView.setText(UiHelper.padTwoDigits(hours));
        minuteView.setText(UiHelper.padTwoDigits(minutes));
        secondView.setText(UiHelper.padTwoDigits(seconds));
    }

    //~ METHODS ======================================================================================

    private void setDayBackgroundColor(int color)
    {
        dayView.setBackgroundColor(color);
    }

    private void setHourBackgroundColor(int color)
    {
        hourView.setBackgroundColor(color);
    }

    private void setMinuteBackgroundColor(int color)
    {
        minuteView.setBackgroundColor(color);
    }

    private void setSecondBackgroundColor(int color)
    {
        secondView.setBackgroundColor(color);
    }

} /* end class CountdownViewHolder */

/*
 * Wraps a plain Dialog that holds a single WheelView list, a title and a confirm button, and sizes
 * its window to 80% of the screen width. The constructor loads the text and shadow dimensions
 * first, then inflates the layout and wires the views. Internal handlers sit on the confirm button
 * and the wheel and forward to listeners that can be swapped at any time through the setters,
 * logging when none is set. Subclasses supply a WheelListAdapter and can read the loaded text
 * style through the protected getters.
 */
package com.fe.calroro.ui.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fe.calroro.App;
import com.fe.calroro.ui.adapter.WheelListAdapter;
import com.calroro.mobileapp.R;

import kankan.wheel.widget.WheelView;

public class WheelPickerDialog {

    /**
     * Log tag; getClass() gives the runtime subclass name.
     */
    private final String tag = getClass().getSimpleName();

    private Dialog dialog;

    private int layoutResId;

    private TextView titleView;
    private View confirmButton;
    private WheelView wheelView;
    private kankan.wheel.widget.OnWheelScrollListener wheelScrollListener;
    private View.OnClickListener confirmClickListener;

    private float textSize;
    private int textColor;
    private int textPadding;
    private int shadowHeight;

    /**
     * Installed on the button once; it reads confirmClickListener on each click, so a listener set
     * after construction still takes effect.
     */
    private final View.OnClickListener confirmClickHandler = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if(confirmClickListener != null) {
                confirmClickListener.onClick(v);
            } else {
                App.logInfo(tag, "Default ConfirmClickListener -> Click on confirm.");
            }
        }
    };

    /**
     * Forwards both scroll events to the current wheelScrollListener in the same late-bound way as
     * the confirm handler.
     */
    private final kankan.wheel.widget.OnWheelScrollListener wheelScrollHandler = new kankan.wheel.widget.OnWheelScrollListener() {

        @Override
        public void onScrollingFinished(WheelView wheel) {
            if (wheelScrollListener != null) {
                wheelScrollListener.onScrollingFinished(wheel);
            } else {
                App.logInfo(tag, "Default OnWheelScrollListener -> onScrollingFinished.");
            }
        }

        @Override
        public void onScrollingStarted(WheelView wheel) {
            if (wheelScrollListener != null) {
                wheelScrollListener.onScrollingStarted(wheel);
            } else {
                App.logInfo(tag, "Default OnWheelScrollListener -> onScrollingStarted.");
            }
        }
    };

    public WheelPickerDialog(Context context, int theme, int layoutResId) {
        this.layoutResId = layoutResId;
        dialog = new Dialog(context, theme);
        // Must run before initViews, which reads shadowHeight.
        initResources();
        initViews();
    }

    protected void setWheelAdapter(WheelListAdapter adapter) {
        // A null adapter is ignored, so the wheel keeps the adapter it already had.
        if (adapter != null) {
            wheelView.setViewAdapter(adapter);
        }
    }

    public void setWheelScrollListener(kankan.wheel.widget.OnWheelScrollListener listener) {
        wheelScrollListener = listener;
    }

    public void setConfirmClickListener(View.OnClickListener listener) {
        confirmClickListener = listener;
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    protected void initResources() {
        Context context = dialog.getContext();
        Resources res = context.getResources();

        textSize = res.getDimension(R.dimen.pickertext);
        textColor = ContextCompat.getColor(context, R.color.orange);
        textPadding = res.getDimensionPixelSize(R.dimen.pickertextpadding);
        // The shadow height is half the dialog_width dimension in pixels; for example, 600 px
        // gives 300.
        shadowHeight = res.getDimensionPixelSize(R.dimen.dialog_width) / 2;
    }

    protected void initViews() {
        // Any id of zero or below falls back to the default one-wheel layout, which must contain
        // the text_title, wheel_list_gender and text_confirm views.
        int layoutId = layoutResId > 0 ? layoutResId : R.layout.dialog_one_wheel_picker;
        dialog.setContentView(layoutId);
        titleView = dialog.findViewById(R.id.text_title);
        wheelView = dialog.findViewById(R.id.wheel_list_gender);
        confirmButton = dialog.findViewById(R.id.text_confirm);
        confirmButton.setOnClickListener(confirmClickHandler);
        wheelView.addScrollingListener(wheelScrollHandler);

        applyShadowHeight(shadowHeight);

        Window dialogWindow = dialog.getWindow();
        // Width is 80% of the display in pixels; a 1080 px wide screen gives 864, truncated to
        // int, and the height wraps the content.
        int dialogWidth = (int) (dialog.getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
        dialogWindow.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Protected so a subclass can change how the shadow height is applied to the wheel.
     */
    protected void applyShadowHeight(int shadowHeight) {
        wheelView.setShadowHeight(shadowHeight);
    }

    protected float getTextSize() {
        return textSize;
    }

    protected int getTextColor() {
        return textColor;
    }

    protected int getTextPadding() {
        return textPadding;
    }

    protected Context getContext() {
        return dialog.getContext();
    }
}

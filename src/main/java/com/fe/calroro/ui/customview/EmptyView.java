/*
 * Placeholder shown over empty content, with an icon, a message and an optional confirm button.
 * Attributes and setters only store values; the child views are inflated lazily on the first
 * show(), and each show() applies the stored values to them. Values set after a show() appear only
 * at the next one. Clicks on the confirm button are forwarded to the listener given to
 * setOnClickListener.
 */
package com.fe.calroro.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.SpannedString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroro.mobileapp.R;

public class EmptyView extends FrameLayout {
    private Drawable emptyIcon;
    private ImageView emptyIconView;
    private View confirmButton;
    private TextView confirmButtonText;
    private boolean buttonVisible;
    private SpannedString emptyText;
    private TextView emptyTextView;
    private String buttonText;
    private int backgroundColor;
    private OnClickListener clickListener;
    /**
     * Forwards only clicks whose view id is the confirm button to the listener stored by
     * setOnClickListener.
     */
    private final OnClickListener confirmClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.view_empty_confirm && clickListener != null) {
                clickListener.onClick(v);
            }
        }
    };
    private View rootView;

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read from R.styleable.EmptyView. The button is
        // visible unless the attribute sets it false.
        applyAttributes(context, attrs, defStyleAttr, 0);
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without attaching and then added, so getLayout()'s root becomes this
        // FrameLayout's only child.
        rootView = inflater.inflate(getLayout(), this, false);
        emptyTextView = rootView.findViewById(R.id.text_empty);
        emptyIconView = rootView.findViewById(R.id.img_empty_icon);
        confirmButton = rootView.findViewById(R.id.view_empty_confirm);
        confirmButtonText = confirmButton.findViewById(R.id.text_empty_button);
        confirmButton.setOnClickListener(confirmClickListener);
        addView(rootView);
    }

    /**
     * A layout returned here must contain view_empty_confirm with text_empty_button inside it,
     * because initViews looks these up without a null check.
     */
    protected int getLayout() {
        return R.layout.component_empty_view;
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EmptyView, defStyleAttr, defStyleRes);
        emptyIcon = a.getDrawable(R.styleable.EmptyView_emptyViewIcon);
        buttonVisible = a.getBoolean(R.styleable.EmptyView_emptyViewButtonVisible, true);
        // A missing or empty attribute string is ignored by these setters, so the text stays null
        // until set.
        setEmptyText(a.getString(R.styleable.EmptyView_emptyViewText));
        setButtonText(a.getString(R.styleable.EmptyView_emptyViewButtonText));
        a.recycle();
    }

    /**
     * Only the inflated child is changed. The EmptyView's own visibility is set separately in
     * show().
     */
    private void setRootViewVisibility(int visibility) {
        if (rootView != null && rootView.getVisibility() != visibility) {
            rootView.setVisibility(visibility);
        }
    }

    public void show() {
        if (rootView == null) {
            initViews();
        }
        if (rootView != null) {
            setVisibility(VISIBLE);
            setRootViewVisibility(VISIBLE);
            // Re-applies the attribute icon on each show(). This replaces any icon set earlier
            // through setEmptyIcon(int).
            if (emptyIcon != null) {
                setEmptyIcon(emptyIcon);
            }
            if (emptyTextView != null && !TextUtils.isEmpty(emptyText)) {
                emptyTextView.setText(emptyText);
            }
            // Zero means no color was set, and setBackgroundColor never stores zero, so a
            // transparent background cannot be requested.
            if (backgroundColor != 0) {
                rootView.setBackgroundColor(backgroundColor);
            }
            if (!TextUtils.isEmpty(buttonText) && confirmButtonText != null) {
                confirmButtonText.setText(buttonText);
            }
            if (confirmButton != null) {
                confirmButton.setVisibility(buttonVisible ? VISIBLE : GONE);
            }
        }
    }

    /**
     * Has no effect before the first show(), because emptyIconView does not exist yet.
     */
    public void setEmptyIcon(int resourceId) {
        if (emptyIconView != null) {
            emptyIconView.setImageResource(resourceId);
        }
    }

    /**
     * Resource id 0 is ignored. The text is only stored and appears at the next show().
     */
    public void setEmptyText(int resourceId) {
        if (getContext() != null && resourceId != 0) {
            String text = getContext().getString(resourceId);
            this.emptyText = new SpannedString(text);
        }
    }

    /**
     * Reads the inflated child's visibility, so this is false before the first show() even if the
     * EmptyView itself is visible.
     */
    public boolean isShowing() {
        return rootView != null && rootView.getVisibility() == VISIBLE;
    }

    /**
     * The EmptyView itself stays VISIBLE; only its content is set to GONE.
     */
    public void hide(){
        setRootViewVisibility(GONE);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Does not call super, so the FrameLayout's own background is never changed. The color
        // goes to the inflated root at show().
        if (color != 0) {
            this.backgroundColor = color;
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    private void setEmptyIcon(Drawable drawable) {
        if (emptyIconView != null) {
            emptyIconView.setImageDrawable(drawable);
        }
    }

    public void setEmptyText(String text) {
        // Null or empty text is ignored, so an earlier message cannot be cleared this way.
        if (!TextUtils.isEmpty(text)) {
            this.emptyText = new SpannedString(text);
        }
    }

    public void setButtonText(String buttonText) {
        if (!TextUtils.isEmpty(buttonText)) {
            this.buttonText = buttonText;
        }
    }
}

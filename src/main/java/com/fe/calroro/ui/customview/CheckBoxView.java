/*
 * Shows a content label and a description label whose selected state serves as the check mark,
 * both configured from XML attributes. initAttributes inflates the layout into this view, then
 * applies the button mode, the visibility and the text of each label. Any exception during that
 * setup is printed and the labels keep whatever state they had reached. The attributes are
 * recycled whenever they were obtained. The checked state lives only in the description view's
 * selected flag, and isChecked and setCheckBox both go through it.
 */
package com.fe.calroro.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calroro.mobileapp.R;

public class CheckBoxView extends RelativeLayout {

    /**
     * Main text label; shown only when the checkBoxContentVisible attribute is true.
     */
    private TextView contentView;
    /**
     * 說明內容
     * {@link CheckBoxView#setContentDescriptionValue(String)}
     */
    private TextView contentDescriptionView;

    /**
     * 說明內容
     */
    private TextView smallContentDescriptionView;

    /**
     * With no attributes every default applies: mode 2, and both labels hidden.
     */
    public CheckBoxView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public CheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public CheckBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = null;
        try {
            typedArray = getContext().obtainStyledAttributes(
                    attrs, R.styleable.CheckBoxView, defStyleAttr, 0);
            // Inflating with this as the root attaches the layout and returns this view, so the
            // lookups below search this view's children.
            View contentView = inflate(getContext(), R.layout.item_check_box_view, this);

            this.contentDescriptionView = contentView.findViewById(R.id.content_description);
            this.smallContentDescriptionView = contentView.findViewById(R.id.small_content_description);
            this.contentView = contentView.findViewById(R.id.content);

            // The default mode 2 places the checkbox drawable to the left of the description.
            int btnMode = typedArray.getInt(R.styleable.CheckBoxView_checkBoxButtonMode, 2);
            boolean contentDescriptionVisibility = typedArray.getBoolean(R.styleable.CheckBoxView_checkBoxDescriptionVisible, false);
            boolean contentVisibility = typedArray.getBoolean(R.styleable.CheckBoxView_checkBoxContentVisible, false);
            String strContent = typedArray.getString(R.styleable.CheckBoxView_checkBoxContent);
            String strContentDescription = typedArray.getString(R.styleable.CheckBoxView_checkBoxDescription);

            // The button mode is applied only when the description view exists, because every mode
            // changes that view.
            if (this.contentDescriptionView != null) {
                setDisplayCheckBox(btnMode);

                if (!contentDescriptionVisibility) {
                    this.contentDescriptionView.setVisibility(View.GONE);
                } else {
                    this.contentDescriptionView.setVisibility(View.VISIBLE);
                }

                if (strContentDescription != null) {
                    this.contentDescriptionView.setText(strContentDescription);
                }
            }

            if (this.contentView != null) {
                if (!contentVisibility) {
                    this.contentView.setVisibility(View.GONE);
                } else {
                    this.contentView.setVisibility(View.VISIBLE);
                }

                if (strContent != null) {
                    this.contentView.setText(strContent);
                }
            }

        } catch (Exception e) {
            // Attribute or layout failures are only printed; any label not configured yet keeps
            // the state it had in the layout.
            e.printStackTrace();
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public String getContentValue() {
        // Never returns null: a null text gives an empty string.
        return (contentView.getText() != null) ? this.contentView.getText().toString() : "";
    }

    public void setContentValue(String contentValue) {
        this.contentView.setText(contentValue);
    }

    public String getContentDescriptionValue() {
        return (contentDescriptionView != null && contentDescriptionView.getText() != null) ? contentDescriptionView.getText().toString() : "";
    }

    public void setContentDescriptionValue(String contentDescriptionValue) {
        if (contentDescriptionView != null) {
            this.contentDescriptionView.setText(contentDescriptionValue);
        }
    }

    public void setSmallContentDescription(String smallContentDescriptionValue) {
        // A null value leaves the small description's text unchanged.
        if(smallContentDescriptionValue != null) {
            smallContentDescriptionView.setText(smallContentDescriptionValue);
        }
    }

    /**
     * Checked means the description view is selected; returns false when that view is absent.
     */
    public boolean isChecked() {
        return contentDescriptionView != null ? this.contentDescriptionView.isSelected() : false;
    }

    public void setCheckBox(boolean isSelected) {
        if (contentDescriptionView != null) {
            this.contentDescriptionView.setSelected(isSelected);
        }
    }

    public void setCheckEnable(boolean enable) {
        // Enabling affects only the description view, the one that holds the check state.
        this.contentDescriptionView.setEnabled(enable);
    }

    /**
     * Mode 0 removes any drawable. Mode 1 also removes it but widens the left padding by the
     * drawable's intrinsic height plus the compound padding, for example 10 + 24 + 8 = 42 pixels.
     * Mode 2 sets the drawable at its intrinsic size. Any other value changes nothing.
     */
    public void setDisplayCheckBox(int mode) {
        if (contentDescriptionView != null) {
            if (mode == 0) {
                this.contentDescriptionView.setCompoundDrawables(null, null, null, null);
            } else if (mode == 1) {
                this.contentDescriptionView.setCompoundDrawables(null, null, null, null);
                // Above Lollipop the theme-aware getDrawable overload is used; at Lollipop or
                // below, the one-argument form is used.
                Drawable d = (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) ? getResources().getDrawable(R.drawable.btn_new_checkbox, null) : getResources().getDrawable(R.drawable.btn_new_checkbox);
                this.contentDescriptionView.setPadding(this.contentDescriptionView.getPaddingLeft() + d.getIntrinsicHeight() + this.contentDescriptionView.getCompoundDrawablePadding(),
                        this.contentDescriptionView.getPaddingTop(),
                        this.contentDescriptionView.getPaddingRight(),
                        this.contentDescriptionView.getPaddingBottom());
            } else if (mode == 2) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    this.contentDescriptionView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_new_checkbox, null), null, null, null);
                } else {
                    this.contentDescriptionView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_new_checkbox), null, null, null);
                }
            }
        }
    }
}

/*
 * Wheel-based picker that lets the user choose a Member.Gender and reports it on confirm, building
 * on WheelPickerDialog for the wheel and confirm button. setGenders installs a
 * GenderSpinnerAdapter styled with the parent's text size, color and padding and preselects the
 * first entry. The scroll listener updates selectedGender whenever the wheel settles, and the
 * confirm listener passes that value to the GenderSelectListener before dismissing.
 */
package com.fe.calroro.ui.customview;

import android.content.Context;
import android.view.View;

import com.fe.calroro.model.Member;
import com.fe.calroro.ui.adapter.GenderSpinnerAdapter;
import com.calroro.mobileapp.R;

import java.util.List;

import kankan.wheel.widget.WheelView;

public class GenderPickerDialog extends WheelPickerDialog {

    public interface GenderSelectListener {
        void onGenderSelected(Member.Gender gender);
    }

    /**
     * Starts as the first gender from setGenders, so confirming without scrolling reports that
     * entry; it stays null if setGenders was never given a non-empty list.
     */
    private Member.Gender selectedGender;
    private GenderSelectListener listener;

    private final View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            notifyGenderSelected(selectedGender);
            dismissDialog();
        }
    };

    private final kankan.wheel.widget.OnWheelScrollListener wheelListener = new kankan.wheel.widget.OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Only settled positions count, and the type check leaves the selection unchanged if a
            // different adapter is installed.
            int index = wheel.getCurrentItem();
            kankan.wheel.widget.adapters.WheelViewAdapter adapter = wheel.getViewAdapter();
            if (adapter instanceof GenderSpinnerAdapter) {
                GenderSpinnerAdapter genderAdapter = (GenderSpinnerAdapter) adapter;
                Member.Gender gender = genderAdapter.getItem(index);
                selectedGender = gender;
            }
        }
    };

    public GenderPickerDialog(Context context, int theme) {
        super(context, theme, R.layout.dialog_gender_picker);
        setConfirmClickListener(confirmClickListener);
        setWheelScrollListener(wheelListener);
    }

    public void setGenders(List<Member.Gender> genders) {
        // A null or empty list returns early, keeping the previous adapter and selection.
        if (genders == null || genders.isEmpty()) {
            return;
        }

        selectedGender = genders.get(0);
        setWheelAdapter(createAdapter(genders));
    }

    public void setListener(GenderSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The shadow height is half of the gender dialog width dimension, e.g. a 300 px width
        // gives 150 px.
        int dialogMaxWidth = getContext().getResources().getDimensionPixelSize(R.dimen.gender_dialog_width);
        applyShadowHeight(dialogMaxWidth / 2);
    }

    private void notifyGenderSelected(final Member.Gender gender) {
        if (listener != null) {
            listener.onGenderSelected(gender);
        }
    }

    private GenderSpinnerAdapter createAdapter(List<Member.Gender> genders) {
        GenderSpinnerAdapter adapter = new GenderSpinnerAdapter(getContext(), genders);
        adapter.setTextSize(getTextSize());
        adapter.setTextColor(getTextColor());
        adapter.setTextPadding(getTextPadding());

        return adapter;
    }
}

/*
 * Supplies wheel text for a list of Member.Gender values. One display label per gender is built
 * once, at construction, through UiHelper.getGenderLabel and then read by index.
 */
package com.fe.calroro.ui.adapter;

import android.content.Context;

import com.fe.calroro.model.Member;
import com.fe.calroro.util.UiHelper;

import java.util.List;

public class GenderSpinnerAdapter extends WheelListAdapter<Member.Gender>{

    /**
     * Stays empty when the item list is null or empty, because clear() only fills it for a
     * non-empty list.
     */
    private String[] labels = new String[0];

    public GenderSpinnerAdapter(Context context, List<Member.Gender> info) {
        super(context, info);
        // Labels are built only here, so later changes to the item list do not change the text
        // shown.
        clear();
    }

    @Override
    protected CharSequence getItemText(int index) {
        // The index lines up one to one with the item list as it was at construction.
        return labels[index];
    }

    private void clear() {
        List<Member.Gender> list = getItems();
        if (null != list && !list.isEmpty()) {
            labels = new String[list.size()];
            for (int i=0; i<list.size(); i++) {
                Member.Gender g = list.get(i);
                String label = UiHelper.getGenderLabel(getWheelContext(), g);
                labels[i] = label;
            }
        }
    }
}

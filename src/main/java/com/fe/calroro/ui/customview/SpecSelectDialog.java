/*
 * Turns a list of measures into one label per measure, in the same order, and shows them as a
 * titled selection list that reports the pick to choiceListener.
 */
package com.fe.calroro.ui.customview;

import android.content.Context;

import com.fe.calroro.model.Measure;
import com.calroro.mobileapp.R;

import java.util.List;

public class SpecSelectDialog extends AlertDialog2 {

    public SpecSelectDialog(Context context, int theme,
                            List<Measure> measuresList, ItemSelectListener choiceListener) {
        super(context, theme);

        // With a null list, no title or list is set and the dialog stays empty.
        if (measuresList != null) {
            int count = measuresList.size();
            String[] measureList = new String[count];
            for (int i = 0; i < count; i++) {
                Measure measure = measuresList.get(i);
                String spec = measure.getSpec();
                boolean soldout = measure.isSoldOut();
                if (soldout) {
                    // A sold-out measure with spec "500g" becomes "(" plus the localized sold-out
                    // text plus ") 500g"; others show the bare spec.
                    measureList[i] = "(" + context.getString(R.string.soldout) + ") " + spec;
                } else {
                    measureList[i] = spec;
                }
            }

            setTitle(context.getString(R.string.text_dialogselectspec));
            showList(measureList, choiceListener);
        }
    }
}

/*
 * Builds a dialog in the AppDialog style, titled for choosing a count, whose list is filled by
 * showNumberList from fromCount to toCount.
 */
package com.fe.calroro.ui.customview;

import android.content.Context;

import com.calroro.mobileapp.R;

public class CountSelectDialog extends AlertDialog2 {

    public CountSelectDialog(Context context, int fromCount, int toCount, ItemSelectListener listener) {
        super(context, R.style.AppDialog);

        setTitle(context.getString(R.string.text_dialogselectcount));
        showNumberList(fromCount, toCount, listener);
    }
}

/*
 * Captures eleven values in final fields and, when invoked, passes them unchanged and in
 * constructor order to the static ConsigneeHintEditView.inflateHintEditTextStatic, followed by the
 * two call arguments. No field changes after construction, so every invoke reuses the same values.
 */
package com.fe.calroro.ui.customview;

import androidx.compose.foundation.text.a3;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.z1_2;

import com.fe.calroro.ui.fragment.ConsigneeFragment;

import functions.CoroutineBlock2;

public final class ConsigneeTextFieldContent implements CoroutineBlock2 {
    public final ConsigneeHintEditView a;
    public final String b;
    public final boolean c;
    public final String d;
    public final androidx.compose.ui.l_2 e;
    public final z1_2 f;
    public final a3 g;
    public final boolean h;
    public final ConsigneeFragment.EditCallback i;
    public final int j;
    public final int k;


    public ConsigneeTextFieldContent(ConsigneeHintEditView editView, String title, boolean enabled, String hintValue, androidx.compose.ui.l_2 modifier, z1_2 colors, a3 keyboardOptions, boolean readOnly, ConsigneeFragment.EditCallback listener, int maxLines, int minLines) {
        this.a = editView;
        this.b = title;
        this.c = enabled;
        this.d = hintValue;
        this.e = modifier;
        this.f = colors;
        this.g = keyboardOptions;
        this.h = readOnly;
        this.i = listener;
        this.j = maxLines;
        this.k = minLines;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // The first call argument is cast to Composer and the second to Integer, so a non-null
        // argument of another type throws ClassCastException.
        return ConsigneeHintEditView.inflateHintEditTextStatic(a,
                b, c, d, e, f,
                g, h, i, j, k,
                (Composer) object, (Integer) object2);
    }
}

/*
 * Captures fourteen values in final fields and, when invoked, passes them unchanged and in
 * constructor order to the static ConsigneeEditView.customTextFieldStatic, followed by the two
 * call arguments. The two CoroutineBlock2 values it holds are only handed on, never invoked here,
 * and since no field changes after construction every invoke reuses the same values.
 */
package com.fe.calroro.ui.customview;

import androidx.compose.foundation.text.a3;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.z1_2;

import com.fe.calroro.model.BuyerChangeType;
import com.fe.calroro.ui.fragment.ConsigneeFragment;

import functions.CoroutineBlock2;

public final class ConsigneeLabelledContent implements CoroutineBlock2 {
    public final ConsigneeEditView a;
    public final androidx.compose.ui.l_2 b;
    public final CoroutineBlock2 c;
    public final CoroutineBlock2 d;
    public final String e;
    public final long f;
    public final a3 g;
    public final z1_2 h;
    public final BuyerChangeType i;
    public final ConsigneeFragment.BuyerChangeListener j;
    public final boolean k;
    public final int l;
    public final int m;
    public final int n;

    public ConsigneeLabelledContent(ConsigneeEditView editView, androidx.compose.ui.l_2 modifier, CoroutineBlock2 first, CoroutineBlock2 second, String label, long duration, a3 keyboardOptions, z1_2 colors, BuyerChangeType buyerChangeType, ConsigneeFragment.BuyerChangeListener listener, boolean enabled, int maxLines, int minLines, int flags) {
        this.a = editView;
        this.b = modifier;
        this.c = first;
        this.d = second;
        this.e = label;
        this.f = duration;
        this.g = keyboardOptions;
        this.h = colors;
        this.i = buyerChangeType;
        this.j = listener;
        this.k = enabled;
        this.l = maxLines;
        this.m = minLines;
        this.n = flags;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // The first call argument is cast to Composer and the second to Integer, so a non-null
        // argument of any other type throws ClassCastException; whatever the static method returns
        // is returned as is.
        return ConsigneeEditView.customTextFieldStatic(a, b, c, d,
                e, f, g, h, i, j,
                k, l, m, n,
                (Composer) object, (Integer) object2);
    }
}

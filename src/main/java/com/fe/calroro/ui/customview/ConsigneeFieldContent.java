/*
 * Captures fourteen values in final fields and, when invoked, passes them unchanged and in
 * constructor order to the static ConsigneeEditView.inflateHintEditTextStatic, followed by the two
 * call arguments. The object serves as a stored CoroutineBlock2 callback: its creator fixes the
 * arguments once, and every later invoke reuses those same values, as no field changes after
 * construction.
 */
package com.fe.calroro.ui.customview;

import androidx.compose.foundation.text.a3;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.z1_2;

import com.fe.calroro.model.BuyerChangeType;
import com.fe.calroro.ui.fragment.ConsigneeFragment;

import functions.CoroutineBlock2;

public final class ConsigneeFieldContent implements CoroutineBlock2 {
    public final ConsigneeEditView a;
    public final String b;
    public final boolean c;
    public final String d;
    public final androidx.compose.ui.l_2 e;
    public final z1_2 f;
    public final a3 g;
    public final BuyerChangeType h;
    public final ConsigneeFragment.BuyerChangeListener i;
    public final boolean j;
    public final String k;
    public final int l;
    public final int m;
    public final int n;

    public ConsigneeFieldContent(ConsigneeEditView editView, String title, boolean enabled, String placeholder, androidx.compose.ui.l_2 modifier, z1_2 textStyle, a3 keyboardOptions, BuyerChangeType buyerChangeType, ConsigneeFragment.BuyerChangeListener listener, boolean readOnly, String suffix, int maxLines, int minLines, int flags) {
        this.a = editView;
        this.b = title;
        this.c = enabled;
        this.d = placeholder;
        this.e = modifier;
        this.f = textStyle;
        this.g = keyboardOptions;
        this.h = buyerChangeType;
        this.i = listener;
        this.j = readOnly;
        this.k = suffix;
        this.l = maxLines;
        this.m = minLines;
        this.n = flags;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // The first call argument is cast to Composer and the second to Integer, so a non-null
        // argument of any other type throws ClassCastException; whatever the static method returns
        // is returned as is.
        return ConsigneeEditView.inflateHintEditTextStatic(a, b, c, d,
                e, f, g, h, i, j, k, l, m, n,
                (Composer) object, (Integer) object2);
    }
}

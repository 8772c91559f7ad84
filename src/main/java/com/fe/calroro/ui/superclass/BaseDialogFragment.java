/*
 * Base dialog fragment holding a Dialog reference that starts out null.
 */
package com.fe.calroro.ui.superclass;

import android.app.Dialog;
import androidx.fragment.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {
    Dialog dialog = null;
}

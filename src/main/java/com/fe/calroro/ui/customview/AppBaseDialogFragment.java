/*
 * Base for borderless dialog fragments. Subclasses supply the layout through getLayoutId and, if
 * they want, a result object through getResultData. onCreate applies the no-frame style,
 * onCreateDialog applies the touch-outside setting, and onCreateView inflates the layout and makes
 * the window background transparent. Cancel and dismiss events go to the single optional listener,
 * together with the current result data.
 */
package com.fe.calroro.ui.customview;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.calroro.mobileapp.R;

public abstract class AppBaseDialogFragment extends DialogFragment {

    public interface DialogListener {

        void onDialogCancelled(Object resultData);

        void onDialogDismissed(Object resultData);
    }

    private DialogListener listener;
    /**
     * Read only in onCreateDialog, so it has no effect unless it is set before the dialog is
     * created.
     */
    private boolean cancelOnTouchOutside;

    public void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
    }

    public void setListener(final DialogListener listener) {
        this.listener = listener;
    }

    protected abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.NoBorderDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        final View view = inflater.inflate(getLayoutId(), container, false);
        final Dialog dialog = getDialog();
        final Window window = dialog.getWindow();
        if (null != window) {
            // A transparent window background lets the layout's own drawing define the visible
            // edges of the dialog.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        return view;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.add(this, tag);
        // Commits without the saved-state check, so showing the dialog after state is saved does
        // not throw, but the addition can be lost if state is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface){
        super.onCancel(dialogInterface);
        notifyCancelled();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        notifyDismissed();
    }

    /**
     * Null by default; subclasses override this to pass their data to both listener callbacks.
     */
    protected Object getResultData(){
        return null;
    }

    protected void notifyCancelled(){
        if(listener != null){
            listener.onDialogCancelled(getResultData());
        }
    }

    protected void notifyDismissed(){
        if(listener != null){
            listener.onDialogDismissed(getResultData());
        }
    }

    protected DialogListener getListener(){
        return listener;
    }
}

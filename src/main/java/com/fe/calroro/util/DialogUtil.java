/*
 * Builds and shows the app's dialogs. Most helpers create an AlertDialog2 with the AppDialog style
 * and fill in its title, content and left and right buttons from string resources or arguments.
 * They then call show() on its Dialog and return that Dialog so the caller can dismiss it. The
 * city pickers return their dialog without calling show() here, while the credit card and event
 * dialogs are fragments shown through a FragmentManager. Click listeners are passed straight
 * through, and several dialogs give one listener to both buttons.
 */
package com.fe.calroro.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.fe.calroro.model.AfterPay;
import com.fe.calroro.model.AppVersionControl;
import com.fe.calroro.model.Member;
import com.fe.calroro.ui.adapter.BaseRecyclerAdapter;
import com.fe.calroro.ui.adapter.DialogListAdapter;
import com.fe.calroro.ui.customview.AlertDialog2;
import com.fe.calroro.ui.customview.AppBaseDialogFragment;
import com.fe.calroro.ui.customview.CityPickerDialog;
import com.fe.calroro.ui.customview.CreditCardAlertDialog;
import com.fe.calroro.ui.customview.DatePickerDialog;
import com.fe.calroro.ui.customview.EventDialogFragment;
import com.fe.calroro.ui.customview.GenderPickerDialog;
import com.calroro.mobileapp.R;

import java.util.Calendar;
import java.util.List;

public class DialogUtil {

    /**
     * Title and button text come from resources and the body from text. The dialog is a fragment
     * shown on fragmentManager, and the method returns nothing the caller could use to dismiss it.
     */
    public static void showCreditCardAlert(final Context context, final FragmentManager fragmentManager, final String text) {
        CreditCardAlertDialog dlg = new CreditCardAlertDialog();
        final String title = context.getString(R.string.title_available_credit_card);
        final String button = context.getString(R.string.confirm);
        dlg.setTitle(title);
        dlg.setContent(text);
        dlg.setButtonText(button);

        dlg.show(fragmentManager);
    }

    /**
     * Leaves cancelability at AlertDialog2's default, unlike showAdapterDialog.
     */
    public static Dialog showListDialog(final Context context, final String title, final DialogListAdapter adapter) {

        AlertDialog2 dlg = new AlertDialog2(context, R.style.AppDialog);
        dlg.setTitle(title);
        dlg.setAdapter(adapter);
        Dialog dialog = dlg.getDialog();
        dialog.show();
        return dialog;
    }

    /**
     * Differs from showListDialog only in the adapter type and in calling setCancelable(false).
     */
    public static Dialog showAdapterDialog(final Context context, final String title, final BaseRecyclerAdapter adapter) {

        AlertDialog2 dlg = new AlertDialog2(context, R.style.AppDialog);
        dlg.setTitle(title);
        dlg.setAdapter(adapter);
        dlg.setCancelable(false);
        Dialog dialog = dlg.getDialog();
        dialog.show();
        return dialog;
    }

    /**
     * showFlexibleList renders the choices and reports selections through listener. The dialog is
     * made cancelable.
     */
    public static Dialog showSingleChoiceDialog(final Context context, final String title, final String[] choices, AlertDialog2.ItemSelectListener listener) {

        AlertDialog2 calroroDialog = new AlertDialog2(context, R.style.AppDialog);
        calroroDialog.setTitle(title);

        calroroDialog.showFlexibleList(choices, listener);

        calroroDialog.setCancelable(true);

        Dialog dialog = calroroDialog.getDialog();
        dialog.show();
        return dialog;
    }

    /**
     * Sets no title, only the adapter, and leaves cancelability at the default.
     */
    public static Dialog showRecyclerDialog(final Context context, BaseRecyclerAdapter adapter) {

        AlertDialog2 dlg = new AlertDialog2(context, R.style.AppDialog);
        dlg.setAdapter(adapter);

        Dialog dialog = dlg.getDialog();
        dialog.show();
        return dialog;
    }

    /**
     * Only a right button is set and cancel is turned off, so the listener passed in handles the
     * user's answer.
     */
    public static Dialog showNoRelatedProductDialog(final Context context, View.OnClickListener listener) {
        AlertDialog2 dlg = new AlertDialog2(context, R.style.AppDialog);
        dlg.setCancelable(false);

        final String content = context.getString(R.string.dialog_alert_no_related_product);
        dlg.setContent(content);

        final String cancelText = context.getString(R.string.dialog_no_related_product_alert_cancel);
        dlg.setRightButton(cancelText, listener);

        Dialog dialog = dlg.getDialog();
        dialog.show();
        return dialog;
    }

    /**
     * The city list is shown once the city data is there; the picker's dialog is returned.
     */
    public static Dialog showCustomDialog(final Context context, final boolean isDialogShowTaiwan,
                                          final CityPickerDialog.CityPickerListener listener) {
        // initViews prepares the city list before the dialog is taken. show() is not called here.
        CityPickerDialog cityPickerDialog = new CityPickerDialog(context, R.style.AppDialog, isDialogShowTaiwan);
        cityPickerDialog.setChoiceListener(listener);
        cityPickerDialog.initViews();
        return cityPickerDialog.getDialog();
    }

    /**
     * Opens straight at the county list for countyId; like showCustomDialog, it returns the
     * picker's dialog.
     */
    public static Dialog showCustomDialogAt(final Context context, final boolean isDialogShowTaiwan,
                                            final int countyId,
                                          final CityPickerDialog.CityPickerListener listener) {
        CityPickerDialog cityPickerDialog = new CityPickerDialog(context, R.style.AppDialog, isDialogShowTaiwan);
        cityPickerDialog.setChoiceListener(listener);
        // selectCity takes the place of initViews so the picker opens at countyId. As with
        // showCustomDialog, no show() call is made here.
        cityPickerDialog.selectCity(countyId);
        return cityPickerDialog.getDialog();
    }

    /**
     * Thin wrapper: the confirm text and listener go to the right button, and the left button gets
     * null for both.
     */
    public static Dialog showConfirmDialog(final Context context, final String title, final String content,
                                          final String confirm, View.OnClickListener listener) {

        return showTwoButtonDialog(context, title, content, null, confirm, null, listener);
    }

    /**
     * Unlike buildAndShowDialog, this passes its arguments on without empty checks, so
     * AlertDialog2 decides how null or empty text is handled.
     */
    public static Dialog showTwoButtonDialog(final Context context, final String title, String content,
                                           final String left, final String right,
                                             View.OnClickListener leftListener, View.OnClickListener rightListener) {

        AlertDialog2 dlg = new AlertDialog2(context, R.style.AppDialog);
        dlg.setTitle(title);
        dlg.setContent(content);

        dlg.setLeftButton(left, leftListener);
        dlg.setRightButton(right, rightListener);


        Dialog dialog = dlg.getDialog();
        dialog.show();
        return dialog;
    }

    @Deprecated
    public static void showOneButtonDialog(final Context context, final String content,
                                           final String nextContent,
                                           final String right,
                                           final String nextRight,
                                           final String left,
                                           final String nextLeft,
                                           final View.OnClickListener nextLiistener) {
        // Two-step flow: the first dialog's left button opens a second dialog showing nextContent,
        // and that dialog's right button runs nextLiistener. The first dialog's right button and
        // the second dialog's left button have no listener. Empty button strings drop that button,
        // because buildAndShowDialog skips them.
        createDialogBuilderWithListeners(context, content, right, null, left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDialogBuilderWithListeners(context, nextContent, nextRight, nextLiistener, nextLeft, null, null);
            }
        }, null);
    }

    @Deprecated
    public static AlertDialog2 createDialogBuilder(Context context, String content, String rightStringID) {
        // The empty left string makes buildAndShowDialog skip the left button. That leaves one
        // right button with no listener, in a dialog that is always cancelable.
        return createDialogBuilderWithListeners(context, content, rightStringID, null, "", null, null);
    }

    //會自行show 回傳的dialog已經是顯示的
    @Deprecated
    public static AlertDialog2 createDialogBuilderWithListeners(Context context, String content,
                                                                String rightStringID,
                                                                View.OnClickListener rightListener,
                                                                String leftStringID,
                                                                View.OnClickListener leftListener,
                                                                DialogInterface.OnDismissListener onDismissListener) {
        return buildAndShowDialog(context, content, rightStringID, rightListener, leftStringID, leftListener, onDismissListener, true);
    }

    /**
     * Skips the content or a button when its text is empty, and sets the dismiss listener only
     * when it is not null. Returns the AlertDialog2 rather than its Dialog, so callers can still
     * reach builder methods and call getDialog.
     */
    public static AlertDialog2 buildAndShowDialog(Context context, String content,
                                                  String rightStringID,
                                                  View.OnClickListener rightListener,
                                                  String leftStringID,
                                                  View.OnClickListener leftListener,
                                                  DialogInterface.OnDismissListener onDismissListener,
                                                  boolean cancalable) {
        AlertDialog2 builder = new AlertDialog2(context, R.style.AppDialog);
        if (!TextUtils.isEmpty(content)) {
            builder.setContent(content);
        }

        if (!TextUtils.isEmpty(rightStringID)) {
            builder.setRightButton(rightStringID, rightListener);
        }
        if (!TextUtils.isEmpty(leftStringID)) {
            builder.setLeftButton(leftStringID, leftListener);
        }

        if (onDismissListener != null) {
            builder.setOnDismissListener(onDismissListener);
        }
        builder.setCancelable(cancalable);
        Dialog dialog = builder.getDialog();
        dialog.show();
        return builder;
    }

    /**
     * Shows a single confirm button with a null listener; isCancelable goes straight to
     * setCancelable.
     */
    public static Dialog showAlert(Context context, boolean isCancelable, String content) {
        AlertDialog2 calroroDialog = new AlertDialog2(context, R.style.AppDialog);

        calroroDialog.setContent(content);
        calroroDialog.setRightButton(context.getString(R.string.dialog_alert_button_confirm), null);
        calroroDialog.setCancelable(isCancelable);

        Dialog dialog = calroroDialog.getDialog();
        dialog.show();
        return dialog;
    }

    /**
     * Builds a dialog with a right button only: the left text, the left listener and the dismiss
     * listener are all null.
     */
    public static Dialog showAlertWithButton(Context context, boolean isCancelable, String content,
                                             String string_button,
                                             View.OnClickListener listener) {
        AlertDialog2 builder = DialogUtil.buildAndShowDialog(context,
                content, string_button, listener, null, null, null, isCancelable);
        Dialog dialog = builder.getDialog();
        dialog.show();
        return dialog;
    }

    public static Dialog showAlertWithTitle(Context context, boolean cancelAble, String content,
                                            String titleStringID, String buttonStringID,
                                            View.OnClickListener onClickListener) {
        AlertDialog2 dlg = buildAndShowDialog(context, content, buttonStringID, onClickListener, titleStringID, onClickListener, null, cancelAble);
        Dialog dialog = dlg.getDialog();
        dialog.show();
        return dialog;
    }

    /**
     * The title is the update-version string with newversion appended directly, with no separator.
     * The dialog is never cancelable. A RECOMMEND_UPGRADE type gets cancel and OK buttons, and
     * every other type, including null, gets OK only. Both buttons share listener, which must use
     * the clicked View to tell them apart.
     */
    public static Dialog showUpgradeDialog(final Context context, final AppVersionControl.UpgradeType upgradeType, final String newversion, final String string_content, View.OnClickListener listener) {

        final String title = context.getString(R.string.dialog_alert_update_version) + newversion;

        AlertDialog2 calroroDialog = new AlertDialog2(context, R.style.AppDialog);
        calroroDialog.setTitle(title);
        calroroDialog.setContent(string_content);

        calroroDialog.setCancelable(false);

        if (AppVersionControl.UpgradeType.RECOMMEND_UPGRADE == upgradeType) {
            calroroDialog.setLeftButton(context.getString(R.string.btn_cancel), listener);
            calroroDialog.setRightButton(context.getString(R.string.btn_ok), listener);
        } else {
            calroroDialog.setRightButton(context.getString(R.string.btn_ok), listener);
        }
        Dialog dialog = calroroDialog.getDialog();
        dialog.show();
        return dialog;
    }

    /**
     * Not cancelable. Confirm and cancel share listener, which tells them apart by the View it
     * receives.
     */
    public static Dialog showReadSiteDialog(Context context, View.OnClickListener listener) {
        AlertDialog2 calroroDialog = new AlertDialog2(context, R.style.AppDialog);
        calroroDialog.setContent(context.getString(R.string.dialog_alert_read_site));
        calroroDialog.setRightButton(context.getString(R.string.dialog_alert_button_confirm), listener);
        calroroDialog.setLeftButton(context.getString(R.string.dialog_alert_btn_cancel), listener);
        calroroDialog.setCancelable(false);

        Dialog dialog = calroroDialog.getDialog();
        dialog.show();
        return dialog;
    }

    /**
     * Same as showLoginDialogWithCancel with a null listener on the cancel (left) button.
     */
    public static Dialog showLoginDialog(Context context, View.OnClickListener listener) {
        return showLoginDialogWithCancel(context, listener, null);
    }

    /**
     * Leaves cancelability at the default, unlike showReadSiteDialog. Both buttons share listener.
     */
    public static Dialog showLogoutDialog(Context context, View.OnClickListener listener) {
        AlertDialog2 calroroDialog = new AlertDialog2(context, R.style.AppDialog);
        calroroDialog.setContent(context.getString(R.string.selfmng_logout));
        calroroDialog.setRightButton(context.getString(R.string.dialog_alert_button_confirm), listener);
        calroroDialog.setLeftButton(context.getString(R.string.dialog_alert_btn_cancel), listener);

        Dialog dialog = calroroDialog.getDialog();
        dialog.show();
        return dialog;
    }

    /**
     * listener goes to the right (login) button and cancelListener to the left button;
     * cancelListener may be null.
     */
    public static Dialog showLoginDialogWithCancel(Context context, View.OnClickListener listener, View.OnClickListener cancelListener) {
        AlertDialog2 calroroDialog = new AlertDialog2(context, R.style.AppDialog);
        calroroDialog.setContent(context.getString(R.string.text_pleaselogin));
        calroroDialog.setRightButton(context.getString(R.string.text_pleaselogin_ok), listener);
        calroroDialog.setLeftButton(context.getString(R.string.text_pleaselogin_cancel), cancelListener);

        Dialog dialog = calroroDialog.getDialog();
        dialog.show();
        return dialog;
    }

    public static Dialog showDatePicker(Context context, Calendar selectedCalendar, int titleId, int textID, DatePickerDialog.OnDateChangedListener listener) {
        // Range example: opened in year Y, the earliest date is 1 January of year Y-100 and the
        // latest is the current moment.
        Calendar latest = Calendar.getInstance();
        Calendar earliest = Calendar.getInstance();

        earliest.add(Calendar.YEAR, -100);
        earliest.set(Calendar.MONTH, 0);
        earliest.set(Calendar.DATE, 1);

        DatePickerDialog myDatePickerDialog = new DatePickerDialog(context, R.style.DatePicker);
        myDatePickerDialog.initialize(earliest, latest, true);
        myDatePickerDialog.setTitle(context.getString(titleId));
        myDatePickerDialog.setCenterButton(context.getString(textID), null);

        if (listener != null) myDatePickerDialog.setDateListener(listener);
        Dialog dialog = myDatePickerDialog.getDialog();
        dialog.show();
        // The preselected date is set last, after initialize has set the bounds and after show().
        myDatePickerDialog.setSelectedDate(selectedCalendar);
        return dialog;
    }

    public static Dialog showGenderPicker(Context context, List<Member.Gender> list, GenderPickerDialog.GenderSelectListener listener) {
        // Uses the DatePicker style, the same one showDatePicker uses, rather than AppDialog.
        GenderPickerDialog myGenderPickerDialog = new GenderPickerDialog(context, R.style.DatePicker);

        myGenderPickerDialog.setGenders(list);
        myGenderPickerDialog.setListener(listener);
        Dialog dialog = myGenderPickerDialog.getDialog();
        dialog.show();
        return dialog;
    }

    public static EventDialogFragment showEventDialog(FragmentActivity activity, AfterPay afterPay, View.OnClickListener linkListener,
                                         AppBaseDialogFragment.DialogListener listener) {

        // The AfterPay travels to the fragment as a Serializable inside its arguments Bundle,
        // rather than through a setter.
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",afterPay);

        EventDialogFragment dialog = new EventDialogFragment();
        // Taps outside do not close it. It is added under the tag "Event" on the activity's
        // support fragment manager and returned so the caller can keep a reference.
        dialog.setCancelOnTouchOutside(false);
        dialog.setArguments(bundle);
        dialog.setOnEventClickListener(linkListener);
        dialog.setListener(listener);
        dialog.show(activity.getSupportFragmentManager(),"Event");

        return dialog;
    }


}

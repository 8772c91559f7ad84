/*
 * Builds and shows the app's dialogs from CustomAlertDialog and the custom DatePickerDialog. Most
 * methods create a CustomAlertDialog with the AppDialog style and set its title, content, image,
 * list or buttons. They then show the wrapped Dialog and return it, so the caller can dismiss it
 * later. showDialog returns the CustomAlertDialog wrapper itself instead. createDatePicker returns
 * a configured picker without showing it, so its caller must show it. showMessage takes its text
 * from a BaseModel and hands everything to the four-argument showMessageDialog.
 */
package com.fe.calroro.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import com.fe.calroro.model.AppVersionVO
import com.fe.calroro.model.BaseModel
import com.fe.calroro.ui.adapter.BaseListAdapter
import com.fe.calroro.ui.customview.CustomAlertDialog
import com.fe.calroro.ui.customview.DatePickerDialog
import com.calroro.mobileapp.R
import java.util.Calendar

object DialogHelper {

    @JvmStatic
    fun showDialog(
        context: Context,
        content: CharSequence? = "", // 內容
        rightText: String? = "", // 右方按鈕的文字
        rightListener: View.OnClickListener? = null, // 點選右方按鈕的事件
        leftText: String? = "", // 左方按鈕的文字
        leftListener: View.OnClickListener? = null, // 點選左方按鈕的事件
        onDismissListener: DialogInterface.OnDismissListener? = null, cancelable: Boolean = true // dialog被關閉的事件
    ): CustomAlertDialog {
        val customDialog = CustomAlertDialog(context, R.style.AppDialog)

        // TextUtils.isEmpty is true for both null and "", so the "" defaults leave out any part
        // the caller does not pass. A listener given without its button text is ignored.
        if (!TextUtils.isEmpty(content)) {
            customDialog.setContent(content, null)
        }
        if (!TextUtils.isEmpty(rightText)) {
            customDialog.setRightButton(rightText, rightListener)
        }
        if (!TextUtils.isEmpty(leftText)) {
            customDialog.setLeftButton(leftText, leftListener)
        }

        onDismissListener?.also { customDialog.setOnDismissListener(it) }
        customDialog.setCancelable(cancelable)
        // The dialog is already showing when the wrapper is returned.
        customDialog.dialog.show()
        return customDialog
    }

    @JvmStatic
    fun showMessageDialog(context: Context, message: String?): Dialog {
        val customDialog = CustomAlertDialog(context, R.style.AppDialog)

        // The title is always the ptransport_card_allow string, whatever the message; the overload
        // below sets no title.
        customDialog.setTitle(context.getString(R.string.ptransport_card_allow))
        customDialog.setContent(message, null)
        customDialog.setCenterButton(context.getString(R.string.confirm), null)

        return customDialog.dialog.apply {
            show()
        }
    }

    /**
     * A message with one confirm button. A dialog that closes the screen finishes the activity
     * that shows it when it is dismissed.
     */
    @JvmStatic
    fun showMessageDialog(context: Context, cancelable: Boolean, closeScreen: Boolean, message: String?): Dialog {
        val customDialog = CustomAlertDialog(context, R.style.AppDialog)

        customDialog.setContent(message, null)
        customDialog.setCenterButton(context.getString(R.string.confirm), null)
        customDialog.setCancelable(cancelable)
        // closeScreen has effect only when the context is an Activity, and then any dismissal
        // finishes that Activity. With another context the dialog closes without finishing
        // anything.
        if (closeScreen && context is Activity) {
            customDialog.setOnDismissListener { context.finish() }
        }
        return customDialog.dialog.apply {
            show()
        }
    }

    @JvmStatic
    fun showMessage(context: Context, model: BaseModel, cancelable: Boolean, closeScreen: Boolean): Dialog {
        // Takes the text from model.message and forwards both flags unchanged.
        return showMessageDialog(context, cancelable, closeScreen, model.message)
    }

    @JvmStatic
    fun showCodeExampleDialog(context: Context, image: Int): Dialog {
        val customDialog = CustomAlertDialog(context, R.style.AppDialog)

        customDialog.setTitle(context.getString(R.string.ptransport_card_code_example))
        customDialog.setImage(image)
        customDialog.setCenterButton(context.getString(R.string.confirm), null)

        return customDialog.dialog.apply {
            show()
        }
    }

    // 建立日期選擇的Dialog
    @JvmStatic
    fun createDatePicker(
        context: Context,
        minDate: Calendar?,
        maxDate: Calendar?,
        title: String?,
        centerText: String?,
        firstDay: Int,
        autoDismiss: Boolean,
        limitToToday: Boolean,
        dateListener: View.OnClickListener?
    ): DatePickerDialog {

        val datePickerDialog = com.fe.calroro.ui.customview.DatePickerDialog(
            context, R.style.DatePicker, autoDismiss, firstDay
        )

        datePickerDialog.setDateRange(minDate, maxDate, limitToToday)
        datePickerDialog.setTitle(title)
        datePickerDialog.setCenterButton(centerText, dateListener)

        // The preselected date starts at now and is clamped into the range. With minDate three
        // days ahead it becomes minDate, and with maxDate a week back it becomes maxDate.
        // Comparison includes the time of day, and the clamped value is the caller's own Calendar
        // object.
        var initDate = Calendar.getInstance()
        if (minDate != null && initDate.before(minDate)) {
            initDate = minDate
        } else if (maxDate != null && initDate.after(maxDate)) {
            initDate = maxDate
        }
        datePickerDialog.setSelectedDate(initDate)

        return datePickerDialog
    }

    @JvmStatic
    fun showShipFeeDialog(context: Context, day: Int, shipFeeAdapter: BaseListAdapter): Dialog {

        val customDialog = CustomAlertDialog(context, R.style.AppDialog)
        customDialog.setRecyclerAdapter(shipFeeAdapter)
        // The day argument goes to setRecyclerHeight to size the list built from the given
        // adapter.
        customDialog.setRecyclerHeight(day)
        customDialog.setCenterButton(context.getString(R.string.confirm), null)

        return customDialog.dialog.apply {
            show()
        }
    }

    @JvmStatic
    fun showSiteAlertDialog(context: Context, listener: View.OnClickListener?): Dialog {
        val customDialog = CustomAlertDialog(context, R.style.AppDialog)

        customDialog.setContent(context.getString(R.string.dialog_alert_read_site), null)
        // Both buttons share one listener, so it must tell them apart by the clicked View. The
        // dialog is also set non-cancelable.
        customDialog.setRightButton(context.getString(R.string.dialog_alert_button_confirm), listener)
        customDialog.setLeftButton(context.getString(R.string.dialog_alert_btn_cancel), listener)
        customDialog.setCancelable(false)
        return customDialog.dialog.apply {
            show()
        }
    }

    @JvmStatic
    fun showUpgradeDialog(
        context: Context,
        upgradeType: AppVersionVO.UpgradeType,
        newVersionName: String,
        content: String?,
        listener: View.OnClickListener?,
        autoDismiss: Boolean
    ): Dialog {

        // The version name is appended directly after the resource text with no separator, e.g.
        // the resource text followed by "2.1.0".
        val title = context.getString(R.string.dialog_alert_update_version) + newVersionName
        val customDialog = CustomAlertDialog(context, R.style.AppDialog)

        customDialog.setTitle(title)
        customDialog.setContent(content, null)
        customDialog.setCancelable(false)
        customDialog.setAutoDismiss(autoDismiss)
        // Only RECOMMEND_UPGRADE gets a later button; every other upgrade type shows the OK button
        // alone. Both buttons go to the same listener, which must check the clicked View.
        if (upgradeType == AppVersionVO.UpgradeType.RECOMMEND_UPGRADE) {
            customDialog.setLeftButton(context.getString(R.string.btn_upgrade_later), listener)
            customDialog.setRightButton(context.getString(R.string.btn_ok), listener)
        } else {
            customDialog.setRightButton(context.getString(R.string.btn_ok), listener)
        }
        return customDialog.dialog.apply {
            show()
        }
    }
}

/*
 * A progress dialog that shows an icon and a message from the dialog_running layout. Its size and
 * view binding come from overriding BaseDialog's layout, width, height and bindViews hooks.
 */
package com.fe.calroro.ui.customview;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calroro.mobileapp.R;

public class RunningProgressDialog extends BaseDialog {
	private ImageView runningIcon;
	private TextView runningMessage;
	
	public enum Style {FullScreen, MessageBottom};
	
	public RunningProgressDialog(Context context, int theme,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, theme, cancelable, cancelListener);
	}

	public void setMessage(String message){
		// Valid only after bindViews has run; before that runningMessage is null.
		runningMessage.setText(message);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_running;
	}

	@Override
	protected int getWidth() {
		// Three quarters of the display's pixel width, truncated by the cast: 1080 pixels becomes
		// 810.
		return (int) (dialog.getContext().getResources().getDisplayMetrics().widthPixels * 0.75f);
	}
	
	@Override
	protected int getHeight() {
		// The dialog's height follows its content.
		return  RelativeLayout.LayoutParams.WRAP_CONTENT;
	}

	@Override
	protected void bindViews() {
		// Looks the views up in the dialog's inflated layout. setMessage relies on runningMessage
		// having been set here.
		runningIcon = getDialog().findViewById(R.id.running_icon);
		runningMessage = getDialog().findViewById(R.id.running_message);
	}

}

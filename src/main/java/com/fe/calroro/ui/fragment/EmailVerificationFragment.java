/*
 * Shows the email verification step of login. It reads the target address from the fragment
 * arguments and lets the user open a mail app, resend the verification mail through the host
 * activity, or go on to the web login. A successful web login comes back through onActivityResult
 * as event 44, which opens the user detail page and calls notifyActivity(20, false). Resend
 * outcomes arrive as events 123 and 124 and are shown in a dialog that onDestroy dismisses.
 */
package com.fe.calroro.ui.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.provider.VerificationCallback;
import com.fe.calroro.ui.WebViewLoginActivity;
import com.fe.calroro.ui.activity.ActivityFactory;
import com.fe.calroro.ui.customview.AlertDialog2;
import com.fe.calroro.util.DialogUtil;
import com.calroro.mobileapp.R;

public class EmailVerificationFragment extends AppBaseFragment implements
		View.OnClickListener {

	/**
	 * Stays empty when the arguments carry no "email" key, so a resend then sends an empty
	 * account.
	 */
	private String email = "";

	private AlertDialog2 dialog;
	/**
	 * Null when the activity does not implement VerificationCallback; resendMail then does
	 * nothing.
	 */
	private VerificationCallback host;

	@Override
	public void initDependencies() {
		super.initDependencies();

		FragmentActivity activity = getActivity();
		if (activity instanceof VerificationCallback) {
			host = (VerificationCallback) activity;
		}
	}

	@Override
	public void bindData() {
		super.bindData();

		setTitleRes(R.string.page_title_login_verification);

		TextView openEmailView = rootView
				.findViewById(R.id.text_open_email);
		TextView nextStepView = rootView
				.findViewById(R.id.text_next_step);
		TextView resendView = rootView
				.findViewById(R.id.text_resend);

		openEmailView.setOnClickListener(this);
		nextStepView.setOnClickListener(this);
		resendView.setOnClickListener(this);
		setupPage();
	}

	@Override
	public void initViews() {
		super.initViews();

		Bundle bundle = getArguments();
		// The email stays in the arguments, so a recreated instance reads it again.
		if (null != bundle && bundle.containsKey("email")) {
			email = bundle.getString("email");
		}
	}

	@Override
	public void onEventReceived(int dataUpdateEvent, int requestID,
								Object data, String tag) {
		super.onEventReceived(dataUpdateEvent, requestID, data, tag);
		onPageEvent(dataUpdateEvent, data);
	}

	@Override
	public void onPageEvent(int event, Object data) {
		switch (event) {
			// Reached both from outside events and from onActivityResult once the web login
			// returns RESULT_OK for request 63.
			case 44 :
					startActivity(ActivityFactory.getLaunchIntent(getActivity(),
							ActivityFactory.Target.UserDetail));
					notifyActivity(20, false);
				break;

			case 123:
				// Kept in dialog so that onDestroy can dismiss it.
				dialog = DialogUtil.createDialogBuilder(getPageContext(),
						getString(R.string.register_resend_mail_success),
						getString(R.string.btn_ok));
				break;

			case 124:
				String errorMsg = null;
				if (data instanceof ApiException) {
					ApiException apiException = (ApiException) data;
					errorMsg = apiException.getErrorMessage();
				}
				// Falls back to the generic response_error text when data is not an ApiException
				// or its message is null or empty.
				if (TextUtils.isEmpty(errorMsg)) {
					errorMsg = getString(R.string.response_error);
				}

				dialog = DialogUtil.createDialogBuilder(getPageContext(),
						errorMsg, getString(R.string.btn_ok));
				break;
			default:
				super.onPageEvent(event, data);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.text_open_email:
				initStatePanel();
				break;
			// Request code 63 is matched in onActivityResult.
			case R.id.text_next_step:
				startActivityForResult(new Intent(getActivity(),
								WebViewLoginActivity.class),
						63);
				break;
			case R.id.text_resend:
				resendMail(email);
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		App.logDebug(tag, "onActivityResult : " + requestCode);
		// Results other than RESULT_OK, such as a cancelled login, are ignored.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
				case 63:
					onPageEvent(44, null);
					break;
			}
		}
	}

	@Override
	public boolean onPrimaryMenuItem(MenuItem item) {
		return false;
	}

	@Override
	public boolean onSecondaryMenuItem(MenuItem item) {
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_email_confirmation;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// dialog stays null until event 123 or 124 has arrived.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	// /////////////////////////////////////
	// UI ACTION
	// /////////////////////////////////////
	private void setupPage() {
		setActivityTheme(R.color.white);
		resetActivityState();
	}

	/**
	 * 開啟信箱。
	 */
	private void initStatePanel() {
        /* Open Email Client */
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// Asks for the main entry of an app in the email category. When none is installed, the
		// exception is only logged and the page stays as it is.
		intent.addCategory(Intent.CATEGORY_APP_EMAIL);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			App.logDebug(tag, "No email app found");
		}
	}

	/**
	 * 重新寄送驗證信
	 *
	 * @param account
	 */
	private void resendMail(String account) {
		// The address goes under the key "account"; the host decides what request the bundle
		// starts.
		Bundle bundle = new Bundle();
		bundle.putString("account", account);
		if (null != host) {
			host.requestProfileBundle(bundle);
		}
	}

}

/*
 * Changes the account password. onClick checks the three fields in a fixed order and hands the
 * current and new password to a MemberPresenter, which reports back through onPageEvent. A
 * successful change clears mustChangePw, logs in again with the returned Auth when one is sent,
 * and closes the screen from a confirmation dialog. A failed request shows a toast built from the
 * ApiException. While mustChangePw is set from the "mustChangePw" intent extra, leaving the screen
 * asks for confirmation first.
 */
package com.fe.calroro.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fe.calroro.api.ApiException;
import com.fe.calroro.model.Auth;
import com.fe.calroro.model2.ChangePassword;
import com.fe.calroro.presenter.MemberPresenter;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.fe.calroro.util.EmailValidator;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

public class MemberChangePwActivity extends BaseActivity implements View.OnClickListener, PageHost {

	/**
	 * Starts the screen without the mustChangePw extra, so getBooleanExtra falls back to false and
	 * back navigation skips the confirmation dialog.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, MemberChangePwActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected String getScreenName() {
		return "修改密碼";
	}

	// Instance
	Button backButton;
	EditText nowPasswordEdit, newPasswordEdit, newPasswordCheckEdit;
	Button submitButton;
	TextView fridayAccText;

	private MemberPresenter presenter;
	/**
	 * Read from the intent in onCreate. While true, onBackPressed asks before leaving. It is
	 * cleared on a successful change so the closing onBackPressed calls leave directly.
	 */
	private boolean mustChangePw = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_changepw);
		// Views must be looked up before setListeners attaches listeners and before
		// fridayAccText is used further down.
		findViews();
		setListeners();
		getWindow().setBackgroundDrawable(null);

		// The activity passes itself as the PageHost, so every presenter result comes back through
		// onPageEvent below.
		presenter = new MemberPresenter(this);

        mustChangePw = getIntent().getBooleanExtra("mustChangePw",false);
        Spanned mText = Html.fromHtml(getString(R.string.forgot_password_page_friday_acc));
        fridayAccText.setText(mText);
	}

	@Override
	public void onBackPressed() {
		if (mustChangePw) {
			// Only the first button's listener leaves the screen. It calls super.onBackPressed to
			// bypass this override, so the dialog is not shown again.
			showTwoButtonDialog(getString(R.string.msg_90304_notfinish)
					, getString(R.string.msg_90304_notfinish_later)
					, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MemberChangePwActivity.super.onBackPressed();
						}
					}
					, getString(R.string.dialog_alert_button_confirm)
					, null);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			onBackPressed();
			break;
		case R.id.btnSubmit:
			// Each check stops at the first failure, so a tap shows at most one alert. The current
			// and new passwords go through the same validator, differing only in the boolean flag
			// passed.
			if (UiHelper.isTextEmpty(nowPasswordEdit)) {
				showAlert(getString(R.string.memberchangepw_nowhint));
			} else if (!EmailValidator.isValidPassword(getTextOf(nowPasswordEdit), true)) {
				showAlert(getString(R.string.member_password_format_error));
			} else if (UiHelper.isTextEmpty(newPasswordEdit)) {
				showAlert(getString(R.string.member_input_new_password));
			} else if (!EmailValidator.isValidPassword(getTextOf(newPasswordEdit), false)) {
				showAlert(getString(R.string.member_new_password_format_error));
			} else if (UiHelper.isTextEmpty(newPasswordCheckEdit)) {
				showAlert(getString(R.string.member_input_confirm_password));
			} else if (!getTextOf(newPasswordEdit).equals(getTextOf(newPasswordCheckEdit))) {
				showAlert(getString(R.string.member_confirm_password_again));
			} else {
				submitChange(getTextOf(nowPasswordEdit), getTextOf(newPasswordEdit));
			}
			break;
		case R.id.tvFridayAccChangePw:
			openExternalUrl(getString(R.string.memberchangepw_friday));
			break;
		default:
		}
	}

	@Override
	public void onPageEvent(int requestCode, Object object) {

		switch (requestCode) {
			// password changed
			case 70:
				dismissLoadingDialog();
				// Cleared before the dialog opens so the onBackPressed calls below take the plain
				// branch instead of reopening the confirmation.
				mustChangePw = false;

				if (object instanceof Auth) {
					// The session is refreshed only when the presenter hands back an Auth. Any
					// other payload still leads to the success dialog.
					UserInfoManager.getInstance().loginWithType((Auth) object, MemberPresenter.ACTION_TYPE.EMAIL.getType());
				}

				// The confirm button and the dismiss listener both call onBackPressed, so the
				// screen closes whichever way the dialog goes away.
				showAlertDialog(getString(R.string.memberchangepw_success)
						, getString(R.string.dialog_alert_button_confirm)
						, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onBackPressed();
							}
						}
						, new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								onBackPressed();
							}
						});
				break;
			// request failed
			case 1220:
				// When getActivity returns null the event is dropped before the loading dialog is
				// touched.
				if (getActivity() == null)
					return;
				dismissLoadingDialog();
				if (object instanceof ApiException) {
					showError(((ApiException) object).getErrorCode(), ((ApiException) object).getErrorMessage());
				}
				break;
			default:
				super.onPageEvent(requestCode, object);
				break;
		}
	}

	// [A] Initialization.

	private void findViews() {
		backButton = findViewById(R.id.btnBack);
		nowPasswordEdit = findViewById(R.id.etNowPw);
		newPasswordEdit = findViewById(R.id.etNewPw);
		newPasswordCheckEdit = findViewById(R.id.etNewPwCheck);
		submitButton = findViewById(R.id.btnSubmit);
		fridayAccText = findViewById(R.id.tvFridayAccChangePw);
	}

	private void setListeners() {
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		fridayAccText.setOnClickListener(this);
	}

	/**
	 * Error code 90501 gets a fixed toast text. Every other code shows the message carried by the
	 * ApiException as given.
	 */
	private void showError(int errorCode, String errorMsg) {
		switch (errorCode) {
			case 90501:
				dismissLoadingDialog();
				showToast("無法建立使用者資料");
				break;
			default:
				showToast(errorMsg);
				break;

		}
	}

	private void submitChange(String oldPassword, String newPassword) {
		// Loading stays up until onPageEvent gets 70 or 1220 back from the presenter.
		showDefaultLoading(true);
		ChangePassword changePassword = new ChangePassword();
		changePassword.setCurrentPassword(oldPassword);
		changePassword.setNewPassword(newPassword);
		presenter.changePassword(changePassword);
	}
}

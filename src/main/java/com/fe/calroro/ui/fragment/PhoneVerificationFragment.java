/*
 * Handles the SMS code step of login for the mobile number passed in the arguments. Resend and
 * submit requests go to the host activity as bundles, and their results come back as events. 123
 * confirms a resend, 124 and 128 show an error dialog, and 127 carries the verification response,
 * whose tokens and user are saved before the user detail page opens. The latest dialog is kept in
 * dialog3 so that onDestroy can dismiss it.
 */
package com.fe.calroro.ui.fragment;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fe.calroro.SessionPrefs;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.model.BillingTokenResponse;
import com.fe.calroro.model.EcLoginInfo;
import com.fe.calroro.model.VerifyPhoneCodeResponse;
import com.fe.calroro.presenter.MemberPresenter;
import com.fe.calroro.provider.VerificationCallback;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.ui.activity.ActivityFactory;
import com.fe.calroro.ui.customview.AlertDialog2;
import com.fe.calroro.util.AppUtil;
import com.fe.calroro.util.DialogUtil;
import com.calroro.mobileapp.R;

public class PhoneVerificationFragment extends AppBaseFragment implements
		View.OnClickListener {

	/**
	 * Stays empty when the arguments carry no "mobile" key.
	 */
	private String mobile = "";
	private TextView resendView;
	private EditText codeInput;

	private AlertDialog2 dialog3;
	/**
	 * Null when the activity is not a VerificationCallback; resend and submit then do nothing.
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

		resendView = rootView.findViewById(R.id.text_resend);
		codeInput = rootView.findViewById(R.id.edit_phone_code);
		TextView nextStepView = rootView
				.findViewById(R.id.text_submit_code);
		TextView resendCodeView = rootView
				.findViewById(R.id.text_resend);

		resendView.setOnClickListener(this);
		nextStepView.setOnClickListener(this);
		resendCodeView.setOnClickListener(this);

		initStatePanel();
	}

	@Override
	public void initViews() {
		super.initViews();

		Bundle bundle = getArguments();
		// The number stays in the arguments, so a recreated instance reads it again.
		if (null != bundle && bundle.containsKey("mobile")) {
			mobile = bundle.getString("mobile");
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
			 /* 驗證碼重新發送成功 */
			case 123:
				dialog3 = DialogUtil.createDialogBuilder(getPageContext(),
						getString(R.string.register_resend_code_success),
						getString(R.string.btn_ok));
				break;

			case 124:
			case 128:
				// Data that is not an ApiException, or an empty message, falls back to the
				// response_error text.
				String errorMsg = null;
				if (data instanceof ApiException) {
					ApiException apiException = (ApiException) data;
					errorMsg = apiException.getErrorMessage();
				}
				if (TextUtils.isEmpty(errorMsg)) {
					errorMsg = getString(R.string.response_error);
				}
				dialog3 = DialogUtil.createDialogBuilder(getPageContext(),
						errorMsg, getString(R.string.btn_ok));
				break;

			case 1203:
				showToastRes(R.string.error_empty_value);
				break;

			case 127:
				// data must be a VerifyPhoneCodeResponse. The session is saved first, then the
				// user detail page opens and the activity is notified with notifyActivity(20,
				// false).
				saveLoginResult((VerifyPhoneCodeResponse) data);
				openUserDetail();
				break;

			default:
				super.onPageEvent(event, data);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.text_resend:
				resendCode(mobile);
				break;
			case R.id.text_submit_code:
				String verifyCode = codeInput.getText().toString();
				// An empty code goes through event 1203 and shows a toast instead of sending a
				// request; whitespace alone counts as a code.
				if (!TextUtils.isEmpty(verifyCode)) {
					// Device id and visitor uid are gathered at submit time and sent along with
					// the code.
					EcLoginInfo info = stopRefreshing();
					submitCode(mobile, verifyCode, info);
				} else {
					onPageEvent(1203, null);
				}
				break;

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (dialog3 != null) {
			dialog3.dismiss();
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
		return R.layout.fragment_msg_verification;
	}

	// /////////////////////////////////////
	// UI ACTION
	// /////////////////////////////////////
	private void submitCode(String mobile, String code, EcLoginInfo info) {
		if (null != host) {
			Bundle bundle = new Bundle();
			// The bundle carries mobile, verifyCode and the serializable ecLoginInfo to
			// requestAccountBundle.
			bundle.putString("mobile", mobile);
			bundle.putString("verifyCode", code);
			bundle.putSerializable("ecLoginInfo", info);
			host.requestAccountBundle(bundle);
		}
	}

	private void resendCode(String mobile) {
		if (null != host) {
			Bundle bundle = new Bundle();
			// The number goes under "account", the same key the email page uses for its resend.
			bundle.putString("account", mobile);
			host.requestProfileBundle(bundle);
		}
	}

	private void saveLoginResult(VerifyPhoneCodeResponse response) {
		final String authToken = response.getAuthToken();
		final String sdpToken = response.getSdpToken();
		final BillingTokenResponse.PayloadBean user = response.getUserInfo();
		SessionPrefs.setMemberCenterAccessToken(getContext(), authToken);
		SessionPrefs.setSdpAccessToken(getContext(), sdpToken);
		// The user is logged in with the ID action type from MemberPresenter.
		UserInfoManager.getInstance().loginWithType(user, MemberPresenter.ACTION_TYPE.ID.getType());
	}

	private void openUserDetail() {
		startActivity(ActivityFactory.getLaunchIntent(getActivity(),
				ActivityFactory.Target.UserDetail));
		notifyActivity(20, false);
	}

	/**
	 * 設定頁面背景並重設狀態。
	 */
	private void initStatePanel() {
		setActivityTheme(R.color.white);
		resetActivityState();
	}

	private EcLoginInfo stopRefreshing() {
		// Builds a new EcLoginInfo on each call from the app instance id and the stored GCM member
		// value.
		EcLoginInfo info = new EcLoginInfo();
		info.setDeviceId(AppUtil.getInstanceId(context));
		info.setVisitorUid(UserInfoManager.getInstance().getGcmMember());
		return info;
	}
}

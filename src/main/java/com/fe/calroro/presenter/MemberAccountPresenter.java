/*
 * Presenter for the member account page that turns results from three sources into page events:
 * the ApiProvider listener, the LoginManager social-login listener and the UserInfoManager status
 * listener. Profile, interests and account-bundle requests all send event 51 first. Their results
 * arrive as request ids, which apiCallback.onFinish or handleResult translate into events, usually
 * followed by 52. Social login runs in two steps: a Google or Facebook token is sent as request
 * 1111, and the MemberCenterLoginResponse that comes back has its two session tokens stored before
 * login goes through UserInfoManager. initialize registers the listeners and unregisterListeners
 * removes them, so the two calls must be paired.
 */
package com.fe.calroro.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.ec.essential.provider.IUserInfo;
import com.fe.calroro.SessionPrefs;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.model.Auth;
import com.fe.calroro.model.Member;
import com.fe.calroro.model.MemberCenterLoginResponse;
import com.fe.calroro.model.UserInterests;
import com.fe.calroro.model.VerifyPhoneCodeResponse;
import com.fe.calroro.provider.ApiProvider;
import com.fe.calroro.provider.CloudServiceManager;
import com.fe.calroro.provider.IMemberDataProvide;
import com.fe.calroro.provider.LoginManager;
import com.fe.calroro.provider.MemberProvider;
import com.fe.calroro.provider.UserInterestsCallback;
import com.fe.calroro.provider.VerificationCallback;
import com.fe.calroro.provider.callback.ProviderListener;
import com.fe.calroro.provider.extender.IUserInfoExtender;
import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.ui.PageHost;
import com.fe.calroro.ui.customview.StatePanel;
import com.fe.calroro.util.NetworkUtils;
import com.fe.calroro.util.TrackerHelper;
import com.calroro.mobileapp.R;
import mk.app.service.pic.DefaultMailRegistry;
import mk.app.service.pic.MailRegistry;

public class MemberAccountPresenter extends BasePresenter
		implements MemberProvider, UserInterestsCallback, VerificationCallback {
	/**
	 * Declared as the interface, but the constructor always builds an ApiProvider, which is the
	 * only type that gets apiCallback attached.
	 */
	private VerificationCallback<Member.Account, Bundle> memberDataProvider;
	private MailRegistry imageService;
	private LoginManager dataProvider;
	/**
	 * Set by socialLoginCallback before request 1111 starts and read when its response arrives, so
	 * the saved auth is tagged with the provider.
	 */
	private MemberPresenter.ACTION_TYPE actionType;
	
	/**
	 * True from setMember until the profile sync or its failure. It makes a Profile sync report
	 * 1023 before 1022, and it sends a MemberInfo failure to 1023.
	 */
	private boolean profileUpdating = false;
	/**
	 * Same role for interests: set in onInterests and cleared by the 1113 handling in either
	 * callback.
	 */
	private boolean interestsUpdating = false;

	/**
	 * Success side for every request id. The status listener and loginCallback also call it
	 * directly, so all results pass through this one switch.
	 */
	private final ProviderListener apiCallback = new ProviderListener() {
		@Override
        public void onFinish(int id, Object arg) {

			switch (id) {
				case 1022:
					sendEventWithData(152, arg);
					sendEvent(52);
					break;

				case 1023:
					profileUpdating = false;
					sendEvent(32);
					sendEvent(52);
					break;

				case 1108:
					sendEventWithData(121, null);
					sendEventWithData(52, null);
					break;

				case 1109:
					VerifyPhoneCodeResponse response = (VerifyPhoneCodeResponse) arg;

					// 1109 counts as success only when the response and both user-info fields are
					// present. Otherwise event 128 is sent, which is the same event handleResult
					// sends for a 1109 failure.
					if (response != null && response.getUserInfoList() != null && response.getUserInfo() != null) {
						sendEventWithData(127, response);

					} else {
						sendEventWithData(128, null);
					}

					sendEventWithData(52, null);
					break;

				case 1110:
					sendEventWithData(123, null);
					sendEventWithData(52, null);
					break;

				case 1111:
					// A login response of any other type, including null, is logged to the tracker
					// as an invalid format and is not saved.
					if (arg instanceof MemberCenterLoginResponse) {
						MemberCenterLoginResponse info = (MemberCenterLoginResponse) arg;
						// Save sdp and member center access token
						String sdpAccessToken = info.getSdpToken();
						String memberCenterAccessToken = info.getAuthToken();
						SessionPrefs.setSdpAccessToken(getPageContext(), sdpAccessToken);
						SessionPrefs.setMemberCenterAccessToken(getPageContext(), memberCenterAccessToken);
						// Save auth
						saveAuth((Auth) info.getShoppingInfo().get(0), actionType.getType());

					} else {
						sendEvent(52);
						reportLoginError(id, "Invalid Format");
					}
					break;

				case 1112:
					sendEventWithData(157, arg);
					sendEvent(52);
					break;
				case 1113:
					interestsUpdating = false;
					sendEvent(154);
					sendEvent(52);
					break;
                case 1135:
                    // 1135 sends only event 196 with the string and no event 52.
                    // socialLoginCallback forwards its own 1135 to this case.
                    String method = (String) arg;
                    sendEventWithData(196, method);
                    break;
			}
		}

		@Override
		public void onFail(int id, ApiException ex) {
			handleResult(id, ex);
		}
	};

	private final ProviderListener socialLoginCallback = new ProviderListener() {
		@Override
		public void onFinish(int id, Object arg) {
			// Each callback gets a fresh bundle. It carries socialType 65 for Google or 66 for
			// Facebook, and loginWithSocial adds the provider token.
			Bundle bundle = new Bundle();
			switch (id) {
				case 1114:
					// Request sdp token and auth token
					actionType = MemberPresenter.ACTION_TYPE.GOOGLE;
					bundle.putInt("socialType", 65);
					loginWithSocial(bundle, (String) arg);
					break;
				case 1115:
					// Request sdp token and auth token
					actionType = MemberPresenter.ACTION_TYPE.FACEBOOK;
					bundle.putInt("socialType", 66);
					loginWithSocial(bundle, (String) arg);
					break;
				case 1135:
                    apiCallback.onFinish(1135, arg);
                    break;
			}
		}

		@Override
		public void onFail(int id, ApiException ex) {
			// Offline failures from either provider become event 2000. Online failures forward the
			// exception with 150 for Google or 156 for Facebook, and other ids are dropped.
			if (NetworkUtils.isNetworkConnected(getPageContext())) {
				switch (id) {
					case 1114:
						sendEventWithData(150, ex);
						break;
					case 1115:
						sendEventWithData(156, ex);
						break;
				}

			} else {
				sendEvent(2000);
			}
		}
	};

	private final IUserInfoExtender.IStatusListenExtender statusListener = new IUserInfoExtender.IStatusListenExtender() {
		@Override
		public void onLoggedIn() {
			// do nothing
		}

		@Override
		public void onGuestState() {
			sendEvent(44);
			sendEvent(52);
		}

		@Override
		public void onLoggedOut() {
			// do nothing
		}

		@Override
		public void onItemSynced(IUserInfo.IStatusListen.SyncItem item) {
			switch (item) {
				case Profile:
					// After setMember, a Profile sync first closes the update as 1023 and then
					// delivers the fresh member as 1022.
					if (profileUpdating) {
						apiCallback.onFinish(1023, null);
					}

					apiCallback.onFinish(1022, UserInfoManager.getInstance().getMember());
					break;
			}
		}

		@Override
		public void onExtendSync(ExtendSyncItem item) {
			switch (item) {
				case UserInterests:
					if (interestsUpdating) {
						apiCallback.onFinish(1113, null);
					}

					apiCallback.onFinish(1112, UserInfoManager.getInstance().getUserInterests());
					break;
			}
		}

		@Override
		public void onDataFail(IMemberDataProvide.DataType type, ApiException ex) {
			switch (type) {
				case MemberInfo: {
					// The update flag picks the id, so a failure during setMember reaches
					// handleResult as 1023 and clears profileUpdating there.
					int what = profileUpdating ? 1023 : 1022;
					apiCallback.onFail(what, ex);
					break;
				}
				case UserInterestsInfo: {
					int what = interestsUpdating ? 1113 : 1112;
					apiCallback.onFail(what, ex);
					break;
				}
			}
		}
	};

    /**
     * Adapts the cloud request callback for request 1111 to apiCallback's onFinish and onFail,
     * ignoring the request id and error code it receives.
     */
    private final BaseCallback loginCallback = new BaseCallback() {
		@Override
		public void onSuccess(int requestId, Object bean) {
			apiCallback.onFinish(1111, bean);
		}

		@Override
		public void onFailed(int requestId, int errorCode, ApiException exception) {
			apiCallback.onFail(1111, exception);
		}
	};
	private boolean fromMemberCenter;
	
	@Override
	public void submitAccount(Object bean) {
		updateAccount((Member.Account) bean);
	}

	@Override
	public void requestAccountBundle(Object bundle) {
		loadAccountBundle((Bundle) bundle);
	}

	@Override
	public void requestProfileBundle(Object bundle) {
		saveAccountBundle((Bundle) bundle);
	}
	
	public MemberAccountPresenter(PageHost view, Bundle bundle) {
		super(view, bundle);
		
		// fromMemberCenter comes from the isFromMemberCenter extra and stays false when the bundle
		// is null. It selects the index passed to saveMemberAt.
		if (bundle != null) {
			fromMemberCenter = bundle.getBoolean("isFromMemberCenter");
		}
		
		memberDataProvider = new ApiProvider(getPageContext());
		imageService = new DefaultMailRegistry();
		dataProvider = new LoginManager(getPageContext());
	}

	/**
	 * Stores tokens and auth the same way as apiCallback's 1111 path, but the login type is always
	 * FETNET's, and a null response does nothing.
	 */
	public void handleMemberCenterLogin(MemberCenterLoginResponse response) {
		if (response != null) {
			Auth auth = (Auth) response.getShoppingInfo().get(0);
			String sdpAccessToken = response.getSdpToken();
			String memberCenterAccessToken = response.getAuthToken();
			SessionPrefs.setSdpAccessToken(getPageContext(), sdpAccessToken);
			SessionPrefs.setMemberCenterAccessToken(getPageContext(), memberCenterAccessToken);
			saveAuth(auth, MemberPresenter.ACTION_TYPE.FETNET.getType());
		}
	}
	
	@Override
	public void setMember(Member bean) {
		if (bean != null) {
			profileUpdating = true;

			StatePanel.PanelParams data = new StatePanel.PanelParams.Builder().setLoadingTextRes(R.string.msg_updating).build();
			sendEventWithData(51, data);
			
			// Index 1 is used when the page was not opened from the member center, and 0 when it
			// was.
			UserInfoManager.getInstance().saveMemberAt(isNotFromMemberCenter() ? 1 : 0, bean);
		}
	}

	public void updateAccount(Member.Account bean) {
		sendEvent(51);
		memberDataProvider.submitAccount(bean);
	}

	public void loadAccountBundle(Bundle bundle) {
		sendEvent(51);
		memberDataProvider.requestAccountBundle(bundle);
	}

	public void saveAccountBundle(Bundle bundle) {
		sendEvent(51);
		memberDataProvider.requestProfileBundle(bundle);
	}

	@Override
	public void clearMember() {
		sendEvent(51);
		UserInfoManager.getInstance().refreshMemberInfo();
	}
	
	@Override
	public void onInterests(UserInterests interests) {
		if (interests != null) {
			interestsUpdating = true;
			
			StatePanel.PanelParams data = new StatePanel.PanelParams.Builder().setLoadingTextRes(R.string.msg_updating).build();
			sendEventWithData(51, data);
			UserInfoManager.getInstance().saveUserInterests(interests);
		}
	}
	
	@Override
	public void onInterestsEmpty() {
		sendEvent(51);
		UserInfoManager.getInstance().refreshUserInterests();
	}

	@Override
	public LoginManager getMemberSettings() {
		return dataProvider;
	}

	@Override
	public void initialize() {
		UserInfoManager.getInstance().addStatusListener(statusListener);

		if (memberDataProvider instanceof ApiProvider) {
			((ApiProvider)memberDataProvider).addListener(apiCallback);
		}

		if (dataProvider != null) {
			dataProvider.setListener(socialLoginCallback);
		}
	}

	public void unregisterListeners() {
		UserInfoManager.getInstance().removeStatusListener(statusListener);
		imageService.clear();

		if (memberDataProvider instanceof ApiProvider) {
			((ApiProvider)memberDataProvider).removeListener(apiCallback);
		}

		if (dataProvider instanceof LoginManager) {
			dataProvider.removeListener(socialLoginCallback);
		}
	}

	/**
	 * Failure side for every request id, fed by apiCallback.onFail. arg is passed on with the
	 * matching failure event, and unknown ids send nothing.
	 */
	public void handleResult(int id, Object arg) {
		switch (id) {
			case 1022:
				sendEventWithData(153, arg);
				sendEvent(52);
				break;

			case 1023:
				profileUpdating = false;
				sendEventWithData(33, arg);
				sendEvent(52);
				break;

			case 1108:
				sendEventWithData(122, arg);
				sendEventWithData(52, null);
				break;

			case 1109:
				sendEventWithData(128, arg);
				sendEventWithData(52, null);
				break;

			case 1110:
				sendEventWithData(124, arg);
				sendEventWithData(52, null);
				break;

			case 1111:
				// For login, an offline device gets events 52 and 2000. When online, the exception
				// message goes out with event 149, falling back to the response_error string when
				// the message is empty. A non-ApiException arg sends nothing.
				if (!NetworkUtils.isNetworkConnected(getPageContext())) {
					sendEvent(52);
					sendEvent(2000);
					break;
				}

				if (arg instanceof ApiException) {
					ApiException ex = (ApiException) arg;
					String defaultMessage = getPageContext().getString(R.string.response_error);
					String message = !TextUtils.isEmpty(ex.getErrorMessage()) ? ex.getErrorMessage() : defaultMessage;
					sendEvent(52);
					sendEventWithData(149, message);
				}
				break;

			case 1112:
				sendEventWithData(158, arg);
				sendEvent(52);
				break;

			case 1113:
				interestsUpdating = false;
				sendEventWithData(155, arg);
				sendEvent(52);
				break;
		}
	}

	@Override
	public MailRegistry getPicService() {
		return imageService;
	}

	private void saveAuth(Auth auth, String actionType) {
		UserInfoManager.getInstance().loginWithType(auth, actionType);
	}

	private void reportLoginError(int id, String message) {
		switch (id) {
			case 1111:
				// The tracker message is built from the tracking_exception_login format with the
				// request name and the given message. Other ids are not tracked.
				TrackerHelper.trackAbnormalCase("api_response_error", getPageContext().getString(R.string.tracking_exception_login, "GetThirdPartyLoginInfo", message));
				break;
		}
	}
	
	private boolean isNotFromMemberCenter() {
		return !fromMemberCenter;
	}

	/**
	 * Adds accessToken to the caller's bundle before launching request 1111 with loginCallback.
	 */
	private void loginWithSocial(Bundle bundle, String accessToken) {
		bundle.putString("accessToken", accessToken);
		sendEvent(51);
		CloudServiceManager.getInstance().launchRequest2(1111, bundle, loginCallback);
	}
}

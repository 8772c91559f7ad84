/*
 * Routes login requests, sign-out, activity results and listener registration to the Google,
 * Facebook and third-party login helpers built in the constructor.
 */
package com.fe.calroro.provider;

import android.content.Context;
import android.content.Intent;

import com.facebook.FacebookSdk;
import com.fe.calroro.provider.callback.ProviderListener;
import com.fe.calroro.state.UserInfoManager;

public class LoginManager {

	private FacebookLoginHelper facebookLogin;
	private GoogleSignInHelper googleLogin;
	private ThirdPartyLoginHelper thirdPartyLogin;

	public LoginManager(Context context) {
		googleLogin = new GoogleSignInHelper(context);
		facebookLogin = new FacebookLoginHelper(context);
		thirdPartyLogin = new ThirdPartyLoginHelper(context);
	}

	/**
	 * Type 0 selects Google, 1 Facebook and 3 the third-party helper; any other value does
	 * nothing.
	 */
	public void onLoginRequest(int loginType) {
		switch (loginType) {
			case 0:
				if (googleLogin != null) {
					googleLogin.getSession();
				}
				break;

			case 1:
				if (facebookLogin != null) {
					facebookLogin.getSession();
				}
				break;

			case 3:
				thirdPartyLogin.getSession();
				break;
		}
	}

	/**
	 * Signs out of whichever provider the stored login state names; any other state leaves all
	 * helpers untouched.
	 */
	public void onLogin() {
		String loginState = UserInfoManager.getInstance().getLoginState();
		if ("GOOGLE_LOGIN".equals(loginState)) {
			if (googleLogin != null) {
				googleLogin.signOut();
			}
		} else if ("FB_LOGIN".equals(loginState)) {
			if (facebookLogin != null) {
				facebookLogin.logout();
			}
		}
	}

	/**
	 * Request code 65 is checked first and goes to the Google helper; otherwise Facebook SDK
	 * request codes go to the Facebook helper.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (65 == requestCode) {
			if (googleLogin != null) {
				googleLogin.handleActivityResult(requestCode, resultCode, data);
			}
		} else if (FacebookSdk.isFacebookRequestCode(requestCode)) {
			if (facebookLogin != null) {
				facebookLogin.handleActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * The same observer is registered with every helper that exists.
	 */
	public void setListener(ProviderListener observer) {
		if (googleLogin != null) {
			googleLogin.setListener(observer);
		}

		if (facebookLogin != null) {
			facebookLogin.addListener(observer);
		}

		if (thirdPartyLogin != null) {
			thirdPartyLogin.addListener(observer);
		}
	}

	public void removeListener(ProviderListener observer) {
		if (googleLogin != null) {
			googleLogin.removeListener(observer);
		}

		if (facebookLogin != null) {
			facebookLogin.removeListener(observer);
		}

		if (thirdPartyLogin != null) {
			thirdPartyLogin.removeListener(observer);
		}
	}

}

/*
 * Runs a login step. It registers a local broadcast receiver, then either opens the web login
 * screen or, if a user is already logged in, finishes at once with success. The receiver waits for
 * a login-status broadcast and finishes with success only when the user manager reports a login
 * and the status is not a logged-out value. Every finish unregisters the receiver before passing
 * the result on to the base runner.
 */
package com.fe.calroro.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fe.calroro.App;
import com.fe.calroro.ui.WebViewLoginActivity;

public class LoginState extends ActionRunner {
	private final String tag = LoginState.class.getSimpleName();

	private final boolean loggedIn = false;

	private final IntentFilter filter;
	private final BroadcastReceiver receiver;

	public LoginState(Context context) {
		super();

		filter = new IntentFilter("com.fe.calroro.allActivityReceiver");
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if ("com.fe.calroro.allActivityReceiver".equals(intent.getAction())) {
					// Broadcasts without the status extra are ignored, so the step keeps waiting.
					if (intent.hasExtra("loginStatus")) {
						String loginState = intent.getStringExtra("loginStatus");
						App.logInfo(tag, "onReceive, loginState: " + loginState);
						boolean isNotLoggedIn = "LOGOUT".equals(loginState)
								|| "NOT_LOGIN".equals(loginState)
								|| "ANONYMOUS_LOGIN".equals(loginState);
						// Both signals must agree; a status of "LOGOUT" finishes with false even
						// if the manager still reports a login.
						if (isLoggedIn() && !isNotLoggedIn) {
							finish(true, null);
						} else {
							finish(false, null);
						}
					}
				}
			}
		};

		this.context = context;
	}

	@Override
	protected boolean runAction2() {
		App.logInfo(tag, "run for Login");
		// Registration has to come before startLogin, because startLogin may call finish right
		// away, and finish unregisters this receiver.
		LocalBroadcastManager.getInstance(context)
				.registerReceiver(receiver, filter);
		startLogin();
		return isEnabled();
	}

	private void startLogin() {
		if (!isLoggedIn()) {
			WebViewLoginActivity.startLoginWithUrl(context, "");
		} else {
			finish(true, null);
		}
	}

	private boolean isLoggedIn() {
		if (UserInfoManager.getInstance().isLoggedIn()) {
			return true;
		}
		return false;
	}

	@Override
	protected void finish(boolean pass, Exception ex) {
		LocalBroadcastManager.getInstance(context)
				.unregisterReceiver(receiver);
		super.finish(pass, ex);
	}
}

/*
 * Signs the user out of Facebook through LoginManager, which is fetched lazily through a Kotlin
 * Lazy on the first signOut. A context is kept only when it is an Activity, and only until signOut
 * clears it.
 */
package com.fe.calroro.provider;

import android.app.Activity;
import android.content.Context;

import com.facebook.login.LoginManager;
import com.fe.calroro.App;

import kotlin.Lazy;
import kotlin.LazyKt;

final public class FacebookSession {
	private final String tag = FacebookSession.class.getSimpleName();
	private final Lazy loginManager = LazyKt.lazy(() -> createLoginManager());
	private Activity activity;

	public FacebookSession(Context context) {
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
	}

	private final LoginManager getLoginManager() {
		return (LoginManager) this.loginManager.getValue();
	}

	private static final LoginManager createLoginManager() {
		return LoginManager.getInstance();
	}

	final public void signOut() {
		App.logDebug(tag, "SignOut complete");
		getLoginManager().logOut();
		activity = null;
	}

}

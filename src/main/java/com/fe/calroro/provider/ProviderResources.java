/*
 * Creates a Google sign-in helper only when Google Play services are available, and always creates
 * a Facebook session. release signs out each one that exists and drops it, so a second release
 * does nothing.
 */
package com.fe.calroro.provider;

import android.content.Context;

import com.fe.calroro.App;

final public class ProviderResources {
	private GoogleSignInHelper debugHelper = null;
	private FacebookSession facebookSession = null;

	public ProviderResources(Context context) {
		if (App.isGmsAvailable()) {
			debugHelper = new GoogleSignInHelper(context);
		}

		facebookSession = new FacebookSession(context);
	}

	final public void release() {
		if (null != debugHelper) {
			if (null != debugHelper) {

				debugHelper.signOut();
			}
			debugHelper = null;
		}

		if (null != facebookSession) {
			if (null != facebookSession) {
				facebookSession.signOut();
			}
			facebookSession = null;
		}
	}
}

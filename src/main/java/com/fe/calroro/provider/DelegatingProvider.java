/*
 * Forwards each ProviderListener call to a LinePayProvider built from the given context; alternate
 * and launcher refer to the same object, so all three calls reach it.
 */
package com.fe.calroro.provider;

import android.content.Context;

public class DelegatingProvider implements ProviderListener {
	private ProviderListener alternate, launcher;

	public DelegatingProvider(Context context) {
		createLaunchers(context);
	}

	private void createLaunchers(Context context) {
		alternate = new LinePayProvider(context);
		launcher = alternate;
	}

	@Override
	public void onSuccess(Object successHandler) {
		launcher.onSuccess(successHandler);
	}

	@Override
	public void onResult(Object res) {
		launcher.onResult(res);
	}

	@Override
	public void onFailure(Object extra) {
		launcher.onFailure(extra);
	}
}

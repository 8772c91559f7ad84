/*
 * Sends the user to LINE Pay by opening a payment URL as a view intent. When LINE is not
 * installed, or when nothing handles the URL, it opens the LINE listing in the Play Store instead,
 * and it shows an error dialog when the store cannot be opened either. The ProviderListener
 * methods serve as entry points: onSuccess launches, onResult sets the ResultListener and
 * onFailure stores the checkout result. Request results received by callback are forwarded to that
 * ResultListener, so onResult must be called before any result arrives.
 */
package com.fe.calroro.provider;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.CartCheckoutResult;
import com.fe.calroro.util.AppRestarter;
import com.calroro.mobileapp.R;

import callback.RequestCallback;
import com.fe.calroro.util.DialogHelper;
import listener.ResultListener;

public class LinePayProvider implements ProviderListener {

	private static final String tag = "f0";
	private Context context;
	private RequestLauncher service;
	private ResultListener listener;
	private CartCheckoutResult checkoutResult;
	private final RequestCallback callback;
	{
		callback = new RequestCallback() {
			@Override
			public void onSuccess(int requestCode, Object data) {
				App.logDebug(LinePayProvider.tag, "onDataIncoming >> requestCode: " + requestCode + ", data: " + data);
				reportData(requestCode, data);
			}

			@Override
			public void onError(int requestCode, final int errorCode, final ApiException exception) {
				// RequestCallback's own onError runs before the error is logged and forwarded.
				super.onError(requestCode, errorCode, exception);
				App.logDebug(LinePayProvider.tag, "onError >> serviceCode: " + requestCode + ", errorCode: " + errorCode + ", Exception: " + exception);
				reportError(requestCode, exception);
			}
		};
	}

	public LinePayProvider(Context context) {
		this.context = context;
		service = ServiceLocator.getApiService();
	}

	private void launchGooglePlay() {
		String fmt = "market://details?id=jp.naver.line.android";
		App.logDebug(tag, "launchGooglePlay: " + fmt);
		Uri uri = Uri.parse(fmt);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(it);
		} catch (ActivityNotFoundException ex) {
			App.logVerbose(tag, "launchGooglePlay >> No Activity found to handle market intent: " + ex);
			BaseModel model = new BaseModel();
			// The error dialog is shown on the same context that failed to start the store intent.
			model.setMessage(context.getString(R.string.error_no_application_to_open));
			DialogHelper.showMessage(context, model, true, false);
		}
	}

	private void launchLinePay(String url) {
		App.logDebug(tag, "launchLINEPay: " + url);
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(it);
		} catch (ActivityNotFoundException ex) {
			App.logVerbose(tag, "launchLINEPay >> No Activity found to handle LINE Pay intent, fallback to GooglePlay: " + ex);
			launchGooglePlay();
		}
	}

	private void reportError(int requestCode, final ApiException exception) {
		listener.onError(requestCode, exception);
	}

	private void reportData(int requestCode, Object data) {
		listener.onResult(requestCode, data);
	}

	public void setListener(ResultListener listener) {
		this.listener = listener;
	}
	public boolean isLinePayAvailable() {
		return AppRestarter.isLineInstalled(context);
	}

	public void setCheckoutResult(CartCheckoutResult checkoutResult) {
		this.checkoutResult = checkoutResult;
	}

	@Override
	public void onSuccess(Object handler) {
		// When LINE is installed but the handler is not a String, nothing is opened. When LINE is
		// not installed, the store opens whatever the handler holds.
		if (isLinePayAvailable()) {
			App.logDebug(tag, "launch() >> Open LINE Pay");
			if (handler instanceof String) {
				launchLinePay((String)handler);
			}
		} else {
			App.logDebug(tag, "launch() >> Open GooglePlay");
			launchGooglePlay();
		}
	}

	@Override
	public void onResult(Object result) {
		// A result that is not a ResultListener makes this cast throw ClassCastException.
		setListener((ResultListener) result);
	}

	@Override
	public void onFailure(Object extra) {
		setCheckoutResult((CartCheckoutResult) extra);
	}

}

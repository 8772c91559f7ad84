/*
 * Sends a consignee to be saved through the shared API launcher under request code 1026 and hands
 * the result straight to the caller's callback; the Context argument is not kept.
 */
package com.fe.calroro.provider;

import android.content.Context;

import com.fe.calroro.model.Consignee;

import callback.RequestCallback;

public class ConsigneeProvider extends RequestProvider implements CompletionListener, ProviderMarker {

	private RequestLauncher service;

	public ConsigneeProvider(Context context) {
		initService();
	}

	private void initService() {
		service = ServiceLocator.getApiService();
	}

	@Override
	public void onComplete() {

	}

	public void saveConsignee(Consignee bean, RequestCallback callback) {
		service.launch(1026, bean, callback);
	}
}

/*
 * Loads the bank list and passes it to the ValueCallback given at construction. A Context is taken
 * from that callback only when the callback itself is one; otherwise context is still null when
 * the loader is built.
 */
package com.fe.calroro.presenter;

import android.content.Context;

import com.fe.calroro.App;
import com.fe.calroro.contract.ResultCallbacks.CompletionCallback;
import com.fe.calroro.contract.ResultCallbacks.ValueCallback;
import com.fe.calroro.loader.BankCreditLoader;
import com.fe.calroro.loader.ResultCallback;
import com.fe.calroro.model.BankData;

import java.util.List;

public class BankListPresenter {

	private ValueCallback<List<BankData>> listener;
	private Context context;

	private CompletionCallback<List<BankData>> request;

	public BankListPresenter(ValueCallback<List<BankData>> listener) {
		this.listener = listener;
		if (listener instanceof Context) {
			this.context = (Context) listener;
		}
	}

	public void loadBanks() {
		// Each call builds a new BankCreditLoader and replaces the one held in request. A null
		// list or a null listener drops the result, and errors are only logged, so the listener
		// hears nothing on failure.
		request = new BankCreditLoader(context, new ResultCallback<List<BankData>>() {

			@Override
			public void onSuccess(List<BankData> bankList) {
				if (listener != null && bankList != null) {
					listener.onValue(bankList);
				}
			}

			@Override
			public void onError(Throwable e) {
				App.logError(BankListPresenter.class.getSimpleName(), e.getMessage());
			}
		});

		request.onComplete();

	}

}

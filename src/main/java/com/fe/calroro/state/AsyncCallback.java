/*
 * Declares a callback with separate outcomes for success, failure, error with exception, and
 * cancellation.
 */
package com.fe.calroro.state;

public interface AsyncCallback<AR> {
	interface Callback2 {
		void onSuccess();

		void onFailure(int errorCode, String errorMessage);

		void onError(int errorCode, String errorMessage, Exception ex);

		void onCancel(int errorCode, String errorMessage);
	}
}

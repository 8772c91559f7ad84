package callback;

import com.fe.calroro.api.ApiException;

/**
 * Outcome of a request launched with a request code: a result, a failure with its status, or a
 * completion with nothing to report. onSuccess, onError and onFail are the same outcomes under
 * the names the repositories use; onFail, onFailure and onError with the request code alone are a failure
 * with no status or details.
 */
public interface InvoiceErrorListener {

    void onComplete(int requestCode);

    void onFailure(int requestCode, int status, Object error);

    void onResult(int requestCode, Object data);

    default void onSuccess(int requestCode, Object data) {
        onResult(requestCode, data);
    }

    default void onError(int requestCode, int status, ApiException exception) {
        onFailure(requestCode, status, exception);
    }

    default void onFail(int requestCode) {
        onFailure(requestCode, 0, null);
    }

    default void onFailure(int requestCode) {
        onFail(requestCode);
    }

    default void onError(int requestCode) {
        onFail(requestCode);
    }
}

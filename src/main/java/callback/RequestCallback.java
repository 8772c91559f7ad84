package callback;

import com.fe.calroro.api.ApiException;

/**
 * A request listener that receives results in onSuccess and failures in onError; a failure whose
 * error is no ApiException reaches onError with a null exception. onApiError receives what
 * onError does not handle.
 */
public abstract class RequestCallback implements InvoiceErrorListener {

    @Override
    public void onComplete(int requestCode) {
    }

    @Override
    public void onResult(int requestCode, Object data) {
        onSuccess(requestCode, data);
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
    }

    @Override
    public void onFailure(int requestCode, int status, Object error) {
        onError(requestCode, status, error instanceof ApiException ? (ApiException) error : null);
    }

    @Override
    public void onError(int requestCode, int status, ApiException exception) {
        onApiError(requestCode, status, exception);
    }

    public void onApiError(int requestCode, int status, ApiException exception) {
    }

    /**
     * A result that holds nothing usable counts as a failure without details.
     */
    public void onEmpty(int requestCode) {
        onFail(requestCode);
    }
}

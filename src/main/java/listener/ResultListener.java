package listener;

import com.fe.calroro.api.ApiException;

/**
 * A provider's result for a request, under the index its listeners know the request by.
 */
public interface ResultListener {

    void onResult(int requestCode, Object data);

    void onError(int requestCode, ApiException exception);
}

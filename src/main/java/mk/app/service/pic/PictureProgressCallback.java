package mk.app.service.pic;

/**
 * Adds failure reports: the request code, the status it failed with and what tells why.
 */
public interface PictureProgressCallback<E> extends PictureCallback {
    void onFailed(int callbackId, int status, E reason);
}

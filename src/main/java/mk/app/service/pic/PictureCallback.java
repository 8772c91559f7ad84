/*
 * Callback for events identified by an integer id, optionally carrying event data.
 */
package mk.app.service.pic;

public interface PictureCallback {
    void onEvent(int callbackId);

    void onEventWith(int callbackId, Object eventData);
}

package mk.app.service.pic;

/**
 * Adds progress reports that carry typed data.
 */
public interface PictureProgressCallback<E> extends PictureCallback {
    void onProgress(int progress, int total, E data);
}

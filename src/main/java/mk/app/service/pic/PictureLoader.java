/*
 * Contract for loading data into a view id with a progress callback, plus init taking an Android
 * Context.
 */
package mk.app.service.pic;

import android.content.Context;

public interface PictureLoader {
    void load(int viewId, Object data, PictureProgressCallback callback);
    void init(Context context);
}

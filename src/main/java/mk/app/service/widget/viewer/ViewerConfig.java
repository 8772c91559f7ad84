package mk.app.service.widget.viewer;

/**
 * Layout and image view ids, the zoom limit, and the fallback drawable used by the pager adapter.
 */
public interface ViewerConfig {
    int getLayoutId();
    int getImageViewId();
    float getMaxScale();
    int getFallbackImageId();
}

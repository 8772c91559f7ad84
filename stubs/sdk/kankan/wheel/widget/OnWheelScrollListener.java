// Stand-in for the android-wheel widget (kankan.wheel, no artifact in any registry here).
package kankan.wheel.widget;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}

// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout:swipe-reveal-layout, not served by
// any registry here). The first child is the view behind, the last child the main view; opening
// slides the main view aside to reveal the one behind. Touch dragging is not handled.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {

    private boolean opened;
    private boolean dragLocked;

    public SwipeRevealLayout(Context context) {
        super(context);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void open(boolean animation) {
        opened = true;
        View main = getMainView();
        View secondary = getChildCount() > 1 ? getChildAt(0) : null;
        if (main != null && secondary != null) {
            float offset = -secondary.getWidth();
            if (animation) {
                main.animate().translationX(offset).start();
            } else {
                main.setTranslationX(offset);
            }
        }
    }

    public void close(boolean animation) {
        opened = false;
        View main = getMainView();
        if (main != null) {
            if (animation) {
                main.animate().translationX(0f).start();
            } else {
                main.setTranslationX(0f);
            }
        }
    }

    public boolean isOpened() {
        return opened;
    }

    public void setLockDrag(boolean lock) {
        dragLocked = lock;
    }

    private View getMainView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }
}

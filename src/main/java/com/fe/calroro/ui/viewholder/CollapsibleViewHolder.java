/*
 * Shows or hides a row's content with two animations run together: the toggle view fades in or out
 * while the secondary view is driven by a property animator between a screen-height value and
 * zero. expand() and collapse() each return early while an animation is running or when the state
 * already matches. The animator listeners clear the running flag and settle the root view's
 * visibility when the animation ends or is cancelled. Subclasses supply the views through
 * setToggleView or setToggleViewListener and setSecondaryView before either call.
 */
package com.fe.calroro.ui.viewholder;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.fe.calroro.App;
import com.fe.calroro.util.AndroidDeviceUtils;
import com.fe.calroro.util.AnimationHelper;
import com.calroro.mobileapp.R;

public abstract class CollapsibleViewHolder extends BaseViewHolder {

    /**
     * When true, a click on the view given to setToggleView collapses the holder; that click never
     * expands it.
     */
    private boolean clickToToggle;
    private View expandView;
    private View secondaryView;
    /**
     * Set only from an animator listener's start callback, so it stays false when there is no
     * secondary view to animate.
     */
    private boolean animating = false;
    private boolean expanded = false;

    /**
     * Read from the app-wide context as each instance is built, so App.appContext must be set
     * before any holder is created; the same duration drives both the fade and the slide.
     */
    private long animationDuration = App.appContext.getResources().getInteger(R.integer.anim_duration_ms);

    public CollapsibleViewHolder(View itemView) {
        this(itemView, null);
    }

    public CollapsibleViewHolder(View itemView, View.OnClickListener listener) {
        super(itemView, listener);
    }

    public void setClickToToggle(boolean clickToToggle) {
        this.clickToToggle = clickToToggle;
    }

    public void expand() {
        if (isAnimating()) {
            return;
        }

        if (isExpanded()) {
            return;
        }

        // The root is made visible before animating so the fade and slide can be seen.
        setViewVisible(true);

        int screenHeight = AndroidDeviceUtils.getScreenHeight();

        animateFade(true);
        // Runs from the full screen height to 0; expandListener sets the animating flag on start,
        // which blocks overlapping expand or collapse calls.
        animateProperty(screenHeight, 0, expandListener);
        // Marked expanded at once, so a second expand() made before the animation starts returns
        // early.
        setExpanded(true);
    }

    public void collapse() {
        if (isAnimating()) {
            return;
        }

        if (!isExpanded()) {
            return;
        }

        int screenHeight = AndroidDeviceUtils.getScreenHeight();

        animateFade(false);
        // Reverse direction, 0 to the screen height; collapseListener sets expanded to false and
        // hides the root again on end or cancel.
        animateProperty(0, screenHeight, collapseListener);
        setViewVisible(false);
        setExpanded(false);
    }

    protected View getExpandView() {
        return expandView;
    }

    protected View getSecondaryView() {
        return secondaryView;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setToggleView(View toggleView) {
        this.expandView = toggleView;

        if (toggleView != null) {
            toggleView.setOnClickListener(toggleClickListener);
        }
    }

    /**
     * Unlike setToggleView, the caller's listener replaces the built-in toggle handler, so
     * clickToToggle has no effect on this view.
     */
    public void setToggleViewListener(View toggleView, View.OnClickListener listener) {
        this.expandView = toggleView;

        if (toggleView != null) {
            toggleView.setOnClickListener(listener);
        }
    }

    public void setSecondaryView(View secondaryView) {
        this.secondaryView = secondaryView;
    }

    private void onExpandFinished() {
    }

    private void onCollapseFinished() {
    }

    private void setAnimating(boolean animating) {
        this.animating = animating;
    }

    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    private boolean isAnimating() {
        return animating;
    }

    private void setViewVisible(boolean visible) {
        View view = getView();

        if (view != null) {
            int visibility = visible ? View.VISIBLE : View.GONE;

            // Visibility changes only when it differs; hidden uses GONE, so the row takes no
            // layout space.
            if (view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
    }

    private void animateFade(boolean fadeIn) {
        View view = getExpandView();

        if (view != null) {
            Animator animator = fadeIn ? AnimationHelper.fadeIn(view, animationDuration) : AnimationHelper.fadeOut(view, animationDuration);
            animator.start();
        }
    }

    private void animateProperty(int fromY, int toY, Animator.AnimatorListener listener) {
        View view = getSecondaryView();

        if (view != null) {
            ObjectAnimator animator = AnimationHelper.propertyAnimator(view, fromY, toY, animationDuration);
            animator.addListener(listener);
            animator.start();
        }
    }

    private final View.OnClickListener toggleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickToToggle) {
                collapse();
            }
        }
    };

    private final Animator.AnimatorListener expandListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            setAnimating(true);
            setExpanded(true);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // End and cancel both clear the flag, so a cancelled animation does not leave later
            // expand or collapse calls blocked.
            setAnimating(false);
            setViewVisible(true);
            onExpandFinished();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            setAnimating(false);
            setViewVisible(true);
            onExpandFinished();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    private final Animator.AnimatorListener collapseListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            setAnimating(true);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            setAnimating(false);
            setExpanded(false);
            setViewVisible(false);
            onCollapseFinished();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            setAnimating(false);
            setExpanded(false);
            setViewVisible(false);
            onCollapseFinished();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };
}

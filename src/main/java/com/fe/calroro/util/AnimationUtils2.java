package com.fe.calroro.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Property animators the older screens use: fading, moving and turning a view.
 */
public final class AnimationUtils2 {
    private AnimationUtils2() {
    }

    public static ObjectAnimator fadeIn(View view, long duration) {
        return alpha(view, 0f, 1f, duration);
    }

    public static ObjectAnimator fadeOut(View view, long duration) {
        return alpha(view, 1f, 0f, duration);
    }

    /**
     * The start text of the introduction fades in.
     */
    public static ObjectAnimator createAnimator(View view, long duration) {
        return fadeIn(view, duration);
    }

    public static AnimatorSet fade(View view, float from, float to, long duration) {
        AnimatorSet set = new AnimatorSet();
        set.play(alpha(view, from, to, duration));
        return set;
    }

    /**
     * Moves the view's top (its y position) from one value to another.
     */
    public static ObjectAnimator translate(View view, long from, long to, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "y", from, to);
        animator.setDuration(duration);
        return animator;
    }

    public static ObjectAnimator translateY(View view, int from, int to, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", from, to);
        animator.setDuration(duration);
        return animator;
    }

    public static ObjectAnimator rotate(View view, float from, float to, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", from, to);
        animator.setDuration(duration);
        return animator;
    }

    /**
     * A view coming in appears from transparent.
     */
    public static ObjectAnimator enterAnimator(View view, long duration) {
        return alpha(view, 0f, 1f, duration);
    }

    /**
     * A view going out turns transparent.
     */
    public static ObjectAnimator exitAnimator(View view, long duration) {
        return alpha(view, 1f, 0f, duration);
    }

    private static ObjectAnimator alpha(View view, float from, float to, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", from, to);
        animator.setDuration(duration);
        return animator;
    }
}

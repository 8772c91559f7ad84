package com.fe.calroro.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Animators for views: fades from transparent to opaque and back, and a vertical slide between
 * two positions.
 */
public class AnimationHelper {

    public static Animator fadeIn(View view, long duration) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(duration);
    }

    public static Animator fadeOut(View view, long duration) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f).setDuration(duration);
    }

    public static ObjectAnimator propertyAnimator(View view, int fromY, int toY, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, fromY, toY);
        animator.setDuration(duration);
        return animator;
    }
}

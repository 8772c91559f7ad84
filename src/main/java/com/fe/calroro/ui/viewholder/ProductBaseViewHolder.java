/*
 * Base for product holders that slide a content view in and out vertically while fading a toggle
 * view. expand and collapse each start an ObjectAnimator that moves the content between the screen
 * height and 0 over duration milliseconds. The attached listener updates the shared animating and
 * expanded flags and the item's visibility. The animating flag makes both calls ignore requests
 * while an animation runs. The expanded flag makes them ignore a request for the state the holder
 * is already in. Subclasses supply the content and toggle views through the setters.
 */
package com.fe.calroro.ui.viewholder;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.fe.calroro.util.AnimationUtils2;
import com.fe.calroro.util.DeviceUtil;

public abstract class ProductBaseViewHolder<Data> extends BaseViewHolder {

    // product content view
    private View contentView;
    // toggle visible/hidden view
    private View toggleView;
    /**
     * Set to DURATION (460 ms) in the constructor and used for both the fade and the slide.
     */
    private long duration;
    private boolean animating = false;
    private boolean expanded = false;
    /**
     * Set by setExpandEnabled; while false, taps on the toggle view do nothing.
     */
    private boolean swipeEnabled;
    private final long DURATION = 460;

    /**
     * A tap on the toggle only ever collapses; expansion has to be started by calling expand.
     */
    private final View.OnClickListener toggleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isExpandEnabled()) {
                collapse();
            }
        }
    };
    /**
     * expanded becomes true at start, so a collapse request during the slide-in is still blocked
     * by animating. Both end and cancel leave the item visible.
     */
    private final Animator.AnimatorListener expandListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            setAnimating(true);
            setExpanded(true);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            setAnimating(false);
            setContentVisible(true);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            setAnimating(false);
            setContentVisible(true);
        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    /**
     * expanded stays true until the slide-out ends or is cancelled; only then is the item hidden.
     */
    private final Animator.AnimatorListener collapseListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            setAnimating(true);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            setAnimating(false);
            setExpanded(false);
            setContentVisible(false);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            setAnimating(false);
            setExpanded(false);
            setContentVisible(false);
        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    public ProductBaseViewHolder(View itemView, View.OnClickListener listener) {
        super(itemView, listener);
        
        duration = DURATION;
    }

    public void setToggleView(View toggleView) {
        this.toggleView = toggleView;
        if (null != this.toggleView) {
            this.toggleView.setOnClickListener(toggleClickListener);
        }
    }

    public void setContentView(View itemView) {
        this.contentView = itemView;
    }
    
    public void setExpandEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }
    
    /**
     * The item is made visible before the slide so the content can move from one screen height
     * down (startY = screen height) up to its resting position 0.
     */
    public void expand() {
        if (isAnimating() || isExpanded()) {
            return;
        }
        setContentVisible(true);
        int screenHeight = DeviceUtil.getScreenHeight();
        animateToggle(true);
        animateContent(screenHeight, 0, expandListener);
    }

    public void collapse() {
        if (isAnimating() || !isExpanded()) {
            return;
        }
        int screenHeight = DeviceUtil.getScreenHeight();
        animateToggle(false);
        // The reverse path, from 0 to the screen height; visibility is dropped only when the
        // animation ends or is cancelled.
        animateContent(0, screenHeight,collapseListener);
    }

    /**
     * With resetExpanded and a content view set, this delegates to collapse, which does nothing
     * when the holder is not expanded or is animating. Otherwise it hides the item and clears
     * expanded at once, with no animation.
     */
    public void bindExpanded(boolean resetExpanded) {
        View contentView = getContentView();
        if (resetExpanded && null != contentView) {
            collapse();
            return;
        }

        setContentVisible(false);
        setExpanded(false);
    }

    public boolean isExpanded() {
        return expanded;
    }

    protected View getContentView() {
        return contentView;
    }
    
    protected View getToggleView() {
        return toggleView;
    }
    
    private void setAnimating(boolean value) {
        animating = value;
    }

    private void setExpanded(boolean value) {
        expanded = value;
    }

    private void animateToggle(boolean value) {
        View toggleView2 = getToggleView();
        if (null == toggleView2) {
            return;
        }
        
        Animator anim = value ?
                AnimationUtils2.fadeIn(toggleView2, duration): AnimationUtils2.fadeOut(toggleView2, duration);
        anim.start();
    }
    
    /**
     * Without a content view nothing animates and the listener is never attached. In that case
     * expand and collapse leave the animating and expanded flags unchanged.
     */
    private void animateContent(int startY, int endY, Animator.AnimatorListener listener) {
        View contentView2 = getContentView();
        if (null == contentView2) {
            return;
        }
        
        ObjectAnimator anim = AnimationUtils2.translateY(contentView2, startY, endY, duration);
        anim.addListener(listener);
        anim.start();
    }
    
    /**
     * Acts on the holder's item view from getView, not on contentView, and skips setVisibility
     * when the value already matches.
     */
    private void setContentVisible(boolean value) {
        View itemView = getView();
        if (null == itemView) {
            return;
        }
        
        int visible = value ? View.VISIBLE: View.GONE;
        if (itemView.getVisibility() != visible) {
            itemView.setVisibility(visible);
        }
    }
    
    private boolean isAnimating() {
        return animating;
    }

    private boolean isExpandEnabled() {
        return swipeEnabled;
    }
}

package com.fe.calroro.util;

import android.os.Handler;
import android.view.View;

/**
 * Slides a content view in from the top or bottom edge of its container (the header or footer
 * banner of a product list) and back out; hide() puts it away at once.
 */
public class Drawer {

    public enum Direction {
        TOP,
        BOTTOM
    }

    private static final long DURATION = 300L;

    private final View container;
    private final View content;
    private final Direction direction;
    private Handler handler;

    /**
     * handle, listener and the two offsets are taken as the callers give them; only the
     * container, the content and the edge decide the movement.
     */
    public Drawer(View container, View handle, View content, Object listener, int openOffset, int closedOffset,
                  Direction direction) {
        this.container = container;
        this.content = content;
        this.direction = direction;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void open() {
        post(new Runnable() {
            @Override
            public void run() {
                content.setVisibility(View.VISIBLE);
                content.setTranslationY(closedTranslation());
                content.animate().translationY(0f).setDuration(DURATION).start();
            }
        });
    }

    public void close() {
        post(new Runnable() {
            @Override
            public void run() {
                content.animate().translationY(closedTranslation()).setDuration(DURATION).start();
            }
        });
    }

    public void hide() {
        post(new Runnable() {
            @Override
            public void run() {
                content.animate().cancel();
                content.setTranslationY(closedTranslation());
                content.setVisibility(View.GONE);
            }
        });
    }

    private float closedTranslation() {
        int height = content.getHeight() > 0 ? content.getHeight() : container.getHeight();
        return direction == Direction.TOP ? -height : height;
    }

    private void post(Runnable action) {
        if (handler != null) {
            handler.post(action);
        } else {
            action.run();
        }
    }
}

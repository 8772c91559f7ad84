package com.lornerex.solution;

import com.lornerex.solution.text.LogListener;
import com.lornerex.solution.text.TextStore;

/**
 * Base for engine classes. It holds a log listener and a text store, set one at a time or together
 * through configure. getListener never returns null: with no listener set, it returns a shared
 * listener whose four methods do nothing, so subclasses can log without checks. getStore returns
 * null until a store is set.
 */
public abstract class SolutionBase {

    private static final LogListener NO_OP_LISTENER = new LogListener() {
        @Override
        public void create(String token, String message) {
        }

        @Override
        public void update(String token, String message) {
        }

        @Override
        public void delete(String token, String message) {
        }

        @Override
        public void append(String token, String message) {
        }
    };

    private LogListener listener;

    public void setListener(LogListener listener) {
        this.listener = listener;
    }

    protected LogListener getListener() {
        return listener == null ? NO_OP_LISTENER : listener;
    }

    private TextStore store;

    public void setStore(TextStore store) {
        this.store = store;
    }

    protected TextStore getStore() {
        return store;
    }

    protected void configure(LogListener listener, TextStore store) {
        setListener(listener);
        setStore(store);
    }
}

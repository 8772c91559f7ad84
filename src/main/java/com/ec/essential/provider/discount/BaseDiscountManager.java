/*
 * Base for a discount manager that keeps discount lists and reports initialization through an
 * IDiscountManage completion listener. initialize stores the target, scope and listener and fails
 * at once with InvalidParam only when both target and scope are null. CompletionAdapter lets one
 * discount's completion drive the manager's listener by mapping the discount error to a manager
 * error. When no listener is set, getListener returns a no-op that only logs.
 */
package com.ec.essential.provider.discount;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDiscountManager implements IDiscountManage {
    private final String tag;
    protected final Object lock = new Object();
    protected Context context;
    protected List<IDiscount> activeDiscounts = new ArrayList<>();
    protected List<IDiscount> allDiscounts = new ArrayList<>();
    protected DiscountTarget target;
    protected DiscountScope scope;
    protected CompletionListener listener;

    public BaseDiscountManager(Context context) {
        this.tag = getClass().getSimpleName();
        this.context = context;
    }

    private CompletionListener defaultListener = new CompletionListener() {
        @Override
        public void onInitialized(boolean success, Error error) {
            Log.d(tag, "mDummyCompletionListener.onInitializationComplete()");
        }
    };

    public CompletionListener getListener() {
        return listener == null ? defaultListener : listener;
    }

    public void initialize(DiscountTarget target, DiscountScope scope, CompletionListener listener) {
        this.target = target;
        this.scope = scope;
        this.listener = listener;
        // Example: a null target with a non-null scope passes this check; it fails only when both
        // are null.
        if (target == null && scope == null) {
            getListener().onInitialized(false, CompletionListener.Error.InvalidParam);
        }
    }

    /**
     * Only activeDiscounts is returned, as the live list; allDiscounts is not exposed here.
     */
    public List<IDiscount> getDiscounts() {
        synchronized (lock) {
            return activeDiscounts;
        }
    }

    /**
     * Being an inner class, each adapter reports to the listener of the manager instance that
     * created it.
     */
    public abstract class CompletionAdapter implements IDiscount.CompletionListener {
        protected CompletionAdapter() {
        }

        @Override
        public void onComplete(boolean success, Error error) {
            CompletionListener.Error mappedError;
            if (success) {
                mappedError = CompletionListener.Error.None;
            } else {
                // Example: EmptyCart maps to InvalidParam and any other error value maps to
                // DeniedOfAccess; a null error with success false makes the enum switch throw
                // NullPointerException.
                switch (error) {
                    case InvalidParam:
                    case EmptyMember:
                    case EmptyCart:
                        mappedError = CompletionListener.Error.InvalidParam;
                        break;
                    default:
                        mappedError = CompletionListener.Error.DeniedOfAccess;
                        break;
                }
            }
            getListener().onInitialized(success, mappedError);
        }
    }
}

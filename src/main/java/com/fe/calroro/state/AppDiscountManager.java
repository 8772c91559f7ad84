/*
 * Builds the discount list from two point sources: fCoin through WelfarePointDiscount and HappyGo
 * through HappyGoPointDiscount. Each loads asynchronously and is added to the shared
 * getDiscounts() list when its completion callback fires. initialize empties the list and starts
 * both loads. loadDiscountType can also reload one type alone, first removing that type's entries
 * so the list holds no duplicates. Each successful load calls the listener's onInitialized
 * separately, so a full initialize can report success twice.
 */
package com.fe.calroro.state;

import android.content.Context;

import com.ec.essential.IUserStateCallback;
import com.ec.essential.provider.discount.BaseDiscountManager;
import com.ec.essential.provider.discount.DiscountScope;
import com.ec.essential.provider.discount.DiscountTarget;
import com.ec.essential.provider.discount.IDiscount;
import com.ec.essential.provider.discount.IDiscountManage;

import java.util.ArrayList;
import java.util.List;

public class AppDiscountManager extends BaseDiscountManager implements IUserStateCallback {

    public AppDiscountManager(Context context) {
        super(context);
    }

    @Override
    public void initialize(DiscountTarget target, DiscountScope scope, IDiscountManage.CompletionListener listener) {
        super.initialize(target, scope, listener);
        getDiscounts().clear();

        // Both loads start here and can finish in any order. The value 30 is passed through to
        // initializeWithInfo as its parameter, and HappyGo takes none.
        loadDiscountType(target, scope, listener, AppBasicDiscount.Type.fCoin, Integer.valueOf(30));
        loadDiscountType(target, scope, listener, AppBasicDiscount.Type.HappyGo, null);
    }

    public void loadDiscountType(DiscountTarget target, DiscountScope scope, IDiscountManage.CompletionListener listener, AppBasicDiscount.Type type, Object param) {
        // Re-runs the base initialize with these arguments, so a direct reload of one type goes
        // through the same base setup as initialize.
        super.initialize(target, scope, listener);
        switch (type) {
            case fCoin:
                removeDiscountsOfType(AppBasicDiscount.Type.fCoin);
                final WelfarePointDiscount welfarePoint = new WelfarePointDiscount(context);
                welfarePoint.initializeWithInfo(target, scope, param, new CompletionAdapter() {
                    @Override
                    public void onComplete(boolean success, IDiscount.CompletionListener.Error error) {
                        // Added whether or not loading succeeded. Only success reports
                        // onInitialized here; failure goes to the adapter's own onComplete.
                        getDiscounts().add(welfarePoint);
                        if (success) {
                            getListener().onInitialized(true, IDiscountManage.CompletionListener.Error.None);
                        } else {
                            super.onComplete(false, error);
                        }
                    }
                });
                break;
            case HappyGo:

                removeDiscountsOfType(AppBasicDiscount.Type.HappyGo);
                final HappyGoPointDiscount happyGoPoint = new HappyGoPointDiscount(context);
                happyGoPoint.initialize(target, scope, new CompletionAdapter() {
                    @Override
                    public void onComplete(boolean success, IDiscount.CompletionListener.Error error) {
                        getDiscounts().add(happyGoPoint);
                        if (success) {
                            getListener().onInitialized(true, IDiscountManage.CompletionListener.Error.None);
                        } else {
                            super.onComplete(false, error);
                        }
                    }
                });
                break;
        }
    }

    protected synchronized void removeDiscountsOfType(AppBasicDiscount.Type type) {
        // Filters a copy and then swaps the contents, because removing from the list while the
        // for-each loop walks it would throw ConcurrentModificationException. The cast means every
        // entry must be an AppBasicDiscount.
        List<IDiscount> list = new ArrayList<>(getDiscounts());
        for (IDiscount discount : getDiscounts()) {
            AppBasicDiscount basicDiscount = (AppBasicDiscount) discount;
            if (basicDiscount.getType() == type) {
                list.remove(discount);
            }
        }
        getDiscounts().clear();
        getDiscounts().addAll(list);
    }

    @Override
    public synchronized List<IDiscount> getDiscounts() {
        return super.getDiscounts();
    }
}

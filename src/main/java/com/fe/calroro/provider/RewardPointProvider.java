/*
 * Loads RewardPoint values per order id through request 1044, caches them in a concurrent map and
 * reports results to every registered RuleListener. A load for a cached id is answered at once
 * from the cache, and a load for an id already in flight is dropped, so a non-empty id has at most
 * one outstanding request. Saves go out as request 1063 and are reported the same way, but without
 * a key. The lock object guards the observer and pending-key lists; clearing and removing from the
 * map also take it.
 */
package com.fe.calroro.provider;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.model.RewardPoint;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class RewardPointProvider implements RuleProvider<String, RewardPoint> {

    private static final String tag = RewardPointProvider.class.getSimpleName();

    /**
     * Keys are order ids taken from responses; empty ids are never stored.
     */
    private final ConcurrentHashMap<String, RewardPoint> rewardPoints = new ConcurrentHashMap<>();

    private final Object lock = new Object();

    /**
     * Order ids with a 1044 request in flight. Each is added before launch and removed when that
     * request answers.
     */
    private ArrayList<String> pendingKeys = new ArrayList<>();

    private ArrayList<RuleListener> observers = new ArrayList<>();

    private CloudServiceManager cloudService;

    /**
     * Used only when getObserver is asked for an index outside the list. Successes and failures
     * are only logged.
     */
    private final RuleListener defaultObserver = new RuleListener() {

        @Override
        public void onRuleChanged(int requestCode, Object key, Object reward) {
            onFinish(requestCode, (String) key, (RewardPoint) reward);
        }

        @Override
        public void onRuleAdded(int requestCode, Object key, Object result) {
            // Failures arrive through onRuleAdded, because notifyFail calls that method.
            onFail(requestCode, (String) key, result);
        }

        public void onFinish(int requestCode, String key, RewardPoint reward) {
            App.logInfo(tag, "DefaultProcessObserver >> onFinish: requestCode: " + requestCode + ", Key: " + key + ", Rule: " + reward.toString());
        }

        public void onFail(int requestCode, String key, Object result) {
            App.logDebug(tag, "DefaultProcessObserver >> onFail: requestCode: " + requestCode + ", Key: " + key + ", Result: " + result.toString());
        }
    };

    public RewardPointProvider(Context context) {
        initCloudService(context);
    }

    @Override
    public void setListener(RuleListener DiscountMarkProvideObserver) {
        synchronized (lock) {
            // Duplicates are found with indexOf, which uses equals, so registering the same
            // observer twice keeps a single entry.
            if(observers.indexOf(DiscountMarkProvideObserver) < 0) {
                observers.add(DiscountMarkProvideObserver);
            }
        }
    }

    @Override
    public void loadRules(Bundle requestBundle) {
        String orderId = requestBundle.getString("orderId");
        // The null check keeps a null id away from ConcurrentHashMap.containsKey, which rejects
        // null keys. A null or empty id is never cached or marked pending, so it always launches a
        // request.
        if (orderId != null && rewardPoints.containsKey(orderId)) {
            App.logInfo(tag, "Key[" +  orderId + "] exist already, return");
            // Cached answers are reported with code 1044, just like a fresh response.
            notifyFinish(1044, orderId, rewardPoints.get(orderId));
        } else if(isPending(orderId)) {
            App.logInfo(tag, "Key[" +  orderId + "] requestWorking already, return");
        } else {
            if(!TextUtils.isEmpty(orderId)) {
                addPendingKey(orderId);
            }
            int requestCode = 1044;
            cloudService.launchRequest(requestCode, requestBundle, createRequestCallback(requestBundle));
        }
    }

    @Override
    public void saveRules(Bundle bundle) {
        cloudService.launchRequest(1063, bundle, createSimpleCallback());
    }

    @Override
    public void removeRule(String key) {
        synchronized (lock) {
            rewardPoints.remove(key);
        }
    }

    @Override
    public void clearRules() {
        synchronized (lock) {
            rewardPoints.clear();
        }
    }

    private void initCloudService(Context context) {
        cloudService = CloudServiceManager.getInstance();
        cloudService.init(context);
    }

    private void notifyFinish(int requestCode, String key, RewardPoint reward) {
        int num = observerCount();
        // The count is read once, so an observer added during the loop is not called in this
        // round.
        for(int i = 0 ; i < num ; i++) {
            getObserver(i).onRuleChanged(requestCode, key, reward);
        }
    }

    private void notifyFail(int requestCode, String key, Object result) {
        int num = observerCount();
        for(int i = 0 ; i < num ; i++) {
            getObserver(i).onRuleAdded(requestCode, key, result);
        }
    }

    private void addPendingKey(String key) {
        synchronized (lock) {
            pendingKeys.add(key);
        }
    }

    private int observerCount() {
        synchronized (lock) {
            return observers.size();
        }
    }

    private boolean isPending(String key) {
        synchronized (lock) {
            return pendingKeys.indexOf(key) >= 0;
        }
    }

    private boolean removePendingKey(String key) {
        synchronized (lock) {
            return pendingKeys.remove(key);
        }
    }

    private RuleListener getObserver(int index) {
        synchronized (lock) {
            // observerCount takes the lock again inside this block. Java intrinsic locks are
            // reentrant, so this does not block.
            return observers.isEmpty() || index < 0 || observerCount() <= index ? defaultObserver : observers.get(index);
        }
    }

    private BaseCallback createRequestCallback(final Bundle requestBundle) {
        final String requestOrderId = requestBundle.getString("orderId", "");
        return new BaseCallback() {
            @Override
            public void onEventWith(int responseCode, Object object) {
                Bundle results = (Bundle) object;
                // The cache key and the pending key come from the response's orderId, not the
                // request's. Observers hear the result before the id leaves the pending list.
                String retOrderId = results.getString("orderId");
                RewardPoint point = (RewardPoint) results.getSerializable("data");
                if(!TextUtils.isEmpty(retOrderId)) {
                    rewardPoints.put(retOrderId, point);
                }
                notifyFinish(responseCode, retOrderId, point);
                removePendingKey(retOrderId);
            }

            @Override
            public void onFailed(int requestCode, int responseCode, ApiException exception) {
                // Failures use the request's orderId, captured when the callback was created and
                // defaulting to an empty string.
                notifyFail(requestCode, requestOrderId, exception);
                removePendingKey(requestOrderId);
            }
        };
    }

    private BaseCallback createSimpleCallback() {
        return new BaseCallback() {
            @Override
            public void onEventWith(int responseCode, Object object) {
                Bundle results = (Bundle) object;
                RewardPoint point = (RewardPoint) results.getSerializable("data");
                // Save results carry no key, so observers receive null for it.
                notifyFinish(responseCode, null, point);
            }

            @Override
            public void onFailed(int requestCode, int responseCode, ApiException exception) {
                notifyFail(requestCode, null, exception);
            }
        };
    }
}

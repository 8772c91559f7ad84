package com.fe.calroro.provider;

import android.os.Bundle;

/**
 * Rules kept by key (reward-point rules of a deal): loaded, saved, removed and cleared, reported
 * to a RuleListener.
 */
public interface RuleProvider<Key, Rule> {

    interface RuleListener {
        void onRuleChanged(int requestCode, Object key, Object rule);

        void onRuleAdded(int requestCode, Object key, Object result);
    }

    void setListener(RuleListener listener);

    void loadRules(Bundle bundle);

    void saveRules(Bundle bundle);

    void removeRule(String key);

    void clearRules();
}

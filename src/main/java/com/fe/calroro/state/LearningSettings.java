/*
 * Plain mutable holder for a learning setup. ratio starts at 0.4, count at 0 and the mode at
 * General, and the setters store values without checks.
 */
package com.fe.calroro.state;

import com.smart.CommerceWordSmart;

public class LearningSettings {

    private float ratio = 0.4f;
    private int count;
    private CommerceWordSmart.LearningMode learningMode = CommerceWordSmart.LearningMode.General;

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setLearningMode(CommerceWordSmart.LearningMode learningMode) {
        this.learningMode = learningMode;
    }

    public CommerceWordSmart.LearningMode getLearningMode() {
        return learningMode;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}

/*
 * A word and count pair that stores the wall-clock time in milliseconds, set when it is created
 * and again each time its count is set, so callers can order entries by most recent update.
 */
package com.fe.calroro.state;

import com.drabevel.NamedCount;

import lombok.Getter;

/**
     Wrapper entity for word/count with timestamp.
 */
@Getter
public class TimedWordCount extends NamedCount {

    private long timestamp;

    public TimedWordCount(String word, int createCount) {
        super(word, createCount);
        updateTimestamp();
    }

    @Override
    public void setCount(int count) {
        this.count = count;
        updateTimestamp();
    }

    private void updateTimestamp() {
        this.timestamp = System.currentTimeMillis();
    }
}

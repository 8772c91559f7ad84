package com.lornerex.solution.android;

import com.lornerex.solution.ir.TfIdfHolder;

/**
 * TfIdfHolder whose calculator and own listener both log to logcat through one LogcatListener
 * created at construction.
 */
public class LoggedCorpus extends TfIdfHolder {

    public static final String TAG = LoggedCorpus.class.getSimpleName();

    public LoggedCorpus() {
        LogcatListener log = new LogcatListener();
        getCalculator().setListener(log);
        setListener(log);
    }

}

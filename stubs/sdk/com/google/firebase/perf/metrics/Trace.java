// Stand-in for Firebase Performance Monitoring's Trace (com.google.firebase:firebase-perf, not served
// here): it keeps its start and stop times and reports them nowhere.
package com.google.firebase.perf.metrics;

public class Trace {

    private final String name;
    private long startMillis = -1;
    private long stopMillis = -1;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        startMillis = System.currentTimeMillis();
    }

    public void stop() {
        if (startMillis >= 0 && stopMillis < 0) {
            stopMillis = System.currentTimeMillis();
        }
    }

    public String getName() {
        return name;
    }
}

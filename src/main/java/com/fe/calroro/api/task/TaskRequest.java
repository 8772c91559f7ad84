/*
 * Holds a payload, which tasks use as their request key, and an optional extra object.
 * TaskRequestBuilder collects both without type checks, and build returns a raw TaskRequest, so
 * the payload type is only checked when a task reads it.
 */
package com.fe.calroro.api.task;

public class TaskRequest<T> {

    private T payload;
    private Object extra;

    public TaskRequest(T payload, Object extra) {
        this.payload = payload;
        this.extra = extra;
    }

    public T getPayload() {
        return payload;
    }

    public Object getExtra() {
        return extra;
    }

    public static class TaskRequestBuilder {

        private Object payload;
        private Object extra;

        public TaskRequestBuilder setPayload(Object payload) {
            this.payload = payload;
            return this;
        }

        public TaskRequestBuilder setExtra(Object extra) {
            this.extra = extra;
            return this;
        }

        @SuppressWarnings("unchecked")
        public TaskRequest build() {
            // The raw constructor call skips generic checks, so a payload of the wrong type fails
            // only at the task's cast or unboxing.
            return new TaskRequest(payload, extra);
        }
    }
}

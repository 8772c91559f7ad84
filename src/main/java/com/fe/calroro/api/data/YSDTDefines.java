package com.fe.calroro.api.data;

/**
 * Codes the YSDT report service takes. The platform code is sent in the "platform" field of the
 * key-term and exception reports.
 */
public class YSDTDefines {

    public enum Platform {
        Android(2);

        private final int value;

        Platform(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}

package com.fe.calroro.helper;

public abstract class ServerEnvironment {

    public static final String getEnvironment() {
        String environment;
        if (kotlin.text.r_2.X("fridayProduct", "uat2", true)) {
            environment = "uat";
        } else if (kotlin.text.r_2.X("fridayProduct", "stage", true)) {
            environment = "stage";
        } else {
            environment = "production";
        }
        return environment;
    }
}

package com.fe.calroro.model;

/**
 * The second step of an order cancel or refund: the address to call (action), its HTTP method and
 * its parameters.
 */
public class StepTwoInfo extends BaseModel {
    private String action;
    private String method;
    private String parameter;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }
}

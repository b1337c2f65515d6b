/*
 * Mutable holder pairing a lifecycle code with a string parameter, which stays empty until
 * setParams is called.
 */
package com.syvitix.tdxtappmodule;

/**
 * tap 容器的生命周期通知: lifeCycle 为 LIFECYCLE_* (7 为改标题, params 为新标题)
 */
public class UpdateLifeCycle {
    private int lifeCycle;
    private String params = "";

    public void setLifeCycle(int lifeCycle) {
        this.lifeCycle = lifeCycle;
    }

    public int getLifeCycle() {
        return lifeCycle;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getParams() {
        return params;
    }
}

/*
 * Single subscription flag, false until setHas_subscribed sets it.
 */
package com.drarifen.xggplatform.bean;

public class hasSubscribedData {

    /**
     * has_subscribed
     */
    private boolean has_subscribed;

    public boolean isHas_subscribed() {
        return has_subscribed;
    }

    public void setHas_subscribed(boolean has_subscribed) {
        this.has_subscribed = has_subscribed;
    }

}

/*
 * Data holder for a single show_subscribed flag, which is false until set.
 */
package com.pelvetor.ayouvideo.bean;

public class BooleanContent {


    /**
     * show_subscribed : true
     */

    private boolean show_subscribed;

    public boolean isShow_subscribed() {
        return show_subscribed;
    }

    public void setShow_subscribed(boolean show_subscribed) {
        this.show_subscribed = show_subscribed;
    }
}

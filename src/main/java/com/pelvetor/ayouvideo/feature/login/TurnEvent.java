/*
 * Carries a phone number and an int key whose defined values are QUICK, LOGIN and REGISTER; the
 * one-argument constructor leaves key at 0, which matches none, and only key can change later.
 */
package com.pelvetor.ayouvideo.feature.login;

/**
 * @Description: 跳转事件
 */
public class TurnEvent {

    public static final int QUICK = 1;
    public static final int LOGIN = 2;
    public static final int REGISTER = 3;

    private String phone;
    private int key;

    public TurnEvent(String phone) {
        this.phone = phone;
    }

    public TurnEvent(String phone, int key) {
        this.phone = phone;
        this.key = key;
    }

    public String getPhone() {
        return phone;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }
}

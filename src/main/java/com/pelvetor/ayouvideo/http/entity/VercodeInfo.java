package com.pelvetor.ayouvideo.http.entity;

/**
 * Reply of send_code. status "OK" means the SMS was sent; otherwise needImageCode tells whether
 * an image code must be solved first.
 */
public class VercodeInfo {
    private static final String OK = "OK";
    private String status;
    private boolean needImageCode;

    public boolean ok() {
        return OK.equals(status);
    }

    public boolean isNeedImageCode() {
        return needImageCode;
    }
}

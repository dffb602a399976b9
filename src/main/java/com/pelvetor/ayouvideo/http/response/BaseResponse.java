package com.pelvetor.ayouvideo.http.response;

/**
 * Envelope of every backend reply: code "0" means success, data holds the payload.
 */
public class BaseResponse<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}

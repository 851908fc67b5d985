package com.normero.yuanqu.bean;

/**
 * Fields every server reply shares: the JSON result code (200 means success) and its message.
 */
public class BaseBean {

    /**
     * Stays 0 when the reply lacks a code key, which every presenter here treats as a non-200
     * failure.
     */
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

package com.normero.yuanqu.bean;

/**
 * Reply whose data is a single string: a token, a record id, "true", or a coin balance.
 */
public class ResultBean extends BaseBean {

    /**
     * Always a string, so "true" is compared as text and a coin balance must be parsed.
     */
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

package com.normero.yuanqu.presenter;

/**
 * What every presenter view hears when the server answers with a code other than 200.
 */
public interface BaseView {

    /**
     * Parse errors never reach this; the presenters here only print their stack trace.
     */
    void fail(int code, String message);

}

package com.normero.yuanqu.bean;

import java.util.List;

/**
 * Reply of the home banner request: the comics shown in the banner (wide covers).
 */
public class ComicBinnerListBean extends BaseBean {

    /**
     * Null when the reply has no data key.
     */
    private List<ComicBean> data;

    public List<ComicBean> getData() {
        return data;
    }
}

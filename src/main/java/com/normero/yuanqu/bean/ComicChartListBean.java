package com.normero.yuanqu.bean;

import java.util.List;

/**
 * Reply of the home ranking request: comics, highest ranked first.
 */
public class ComicChartListBean extends BaseBean {

    /**
     * Index 0 is the top ranked comic; null when the key is missing.
     */
    private List<ComicBean> data;

    public List<ComicBean> getData() {
        return data;
    }
}

package com.normero.yuanqu.bean;

import java.util.List;

/**
 * Reply of the chapter request: the chapter's page image addresses, in reading order.
 */
public class ComicDetailsPagerBean extends BaseBean {

    /**
     * Index 0 is the chapter's first page; null when the key is missing.
     */
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}

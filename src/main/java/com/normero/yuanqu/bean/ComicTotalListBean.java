package com.normero.yuanqu.bean;

import java.util.List;

/**
 * Reply holding one page of comics and the total count over all pages.
 */
public class ComicTotalListBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * total counts every comic, not just this page's list.
     */
    public static class DataBean {

        /**
         * With total 45 and pageSize 20, pages 1 and 2 hold 20 comics and page 3 holds 5.
         */
        private int total;
        private List<ComicBean> list;

        public int getTotal() {
            return total;
        }

        public List<ComicBean> getList() {
            return list;
        }
    }
}

package com.normero.yuanqu.bean;

import java.util.List;

/**
 * Reply of the 精选 (selected) request: titled sections, each with its comics.
 */
public class ComicSelectListBean extends BaseBean {

    /**
     * When LoadingPresenter reads this reply as ComicListBean, each section becomes a ComicBean
     * with only id set.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One section: its id, title and comics.
     */
    public static class DataBean {

        private String id;
        private String title;
        private List<ComicBean> list;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public List<ComicBean> getList() {
            return list;
        }
    }
}

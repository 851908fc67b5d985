package com.normero.yuanqu.bean;

import java.util.List;

/**
 * Reply of the home module request: the entries shown as icons under the banner.
 */
public class ComicModuleListBean extends BaseBean {

    /**
     * Entries keep the order of the reply; null when the key is missing.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One module entry: id, name and icon address.
     */
    public static class DataBean {

        /**
         * Gson matches these names to the JSON keys.
         */
        private String id;
        private String name;
        private String img;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }
    }
}

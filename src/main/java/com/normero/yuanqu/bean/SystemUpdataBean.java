package com.normero.yuanqu.bean;

/**
 * Reply of the version-update request: the newest version, or null data when there is none.
 */
public class SystemUpdataBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The newest version's number, name, notes and download address; forceUpdate means the
     * update may not be skipped.
     */
    public static class DataBean {

        /**
         * A missing key leaves versionCode 0 and forceUpdate false, the Java defaults Gson keeps.
         */
        private int versionCode;
        private String versionName;
        private String content;
        private String downloadUrl;
        private boolean forceUpdate;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getContent() {
            return content;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public boolean isForceUpdate() {
            return forceUpdate;
        }
    }
}

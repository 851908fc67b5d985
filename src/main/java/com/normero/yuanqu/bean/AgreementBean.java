package com.normero.yuanqu.bean;

/**
 * Reply of the agreement request: one agreement's title and text, plus the privacy policy text.
 */
public class AgreementBean extends BaseBean {

    /**
     * Stays null when the reply has no data key.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The agreement texts; any of them may be null when the server leaves it out.
     */
    public static class DataBean {

        /**
         * Gson sets these by reflection, so each name must match its JSON key.
         */
        private String title;
        private String content;
        private String privacyPolicy;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getPrivacyPolicy() {
            return privacyPolicy;
        }
    }
}

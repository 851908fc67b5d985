package com.normero.yuanqu.bean;

/**
 * Reply of the rewarded-ad report: how many rewarded ads the user has watched today, and the limit.
 */
public class LookAdsBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Today's watched count and the day's maximum.
     */
    public static class DataBean {

        /**
         * With motivateNum 3 and motivateSum 5, two more rewarded ads may be watched today.
         */
        private int motivateNum;
        private int motivateSum;

        public int getMotivateNum() {
            return motivateNum;
        }

        public int getMotivateSum() {
            return motivateSum;
        }
    }
}

/*
 * Holds a parsed system-information reply: one data section carrying an ad configuration (AD) and
 * a system configuration (SystemData), reached as getData().getAd() or getData().getSystem(). No
 * method checks or transforms what it stores. Each getter returns exactly what its matching setter
 * last received, or the field default before that (null for objects and strings, 0 for ints).
 */
package com.normero.yuanqu.bean;

import java.io.Serializable;

/**
 * Fields inherited from BaseBean sit alongside data; nothing in this class reads or overrides
 * them.
 */
public class SystemInfoBean extends BaseBean implements Serializable {

    /**
     * Stays null until setData runs, so a chain such as getData().getSystem() throws
     * NullPointerException on a reply that set no data section.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A non-static inner class: each instance keeps a hidden reference to an enclosing
     * SystemInfoBean, and code outside can create one only through an existing instance, as in
     * bean.new DataBean().
     */
    public class DataBean {

        /**
         * Either part may be null on its own; setting one leaves the other untouched.
         */
        private AD ad;
        private SystemData system;

        public AD getAd() {
            return ad;
        }

        public SystemData getSystem() {
            return system;
        }

        public void setAd(AD ad) {
            this.ad = ad;
        }

        public void setSystem(SystemData system) {
            this.system = system;
        }
    }

    /**
     * Also an inner class of SystemInfoBean, so its hidden link points to a SystemInfoBean, not to
     * the DataBean that refers to it.
     */
    public class SystemData  {

      /**
       * All eight values are strings with no format check; null and an empty string are stored as
       * given and stay distinct.
       */
      private String qq;
        private String recordNumber;
        private String artificialUrl;
        private String notice;
        private String specialNote;
        private String official;
        private String youliaoImgNan;
        private String youliaoImgNv;

        public String getYouliaoImgNan() {
            return youliaoImgNan;
        }

        public String getYouliaoImgNv() {
            return youliaoImgNv;
        }

        public void setYouliaoImgNan(String youliaoImgNan) {
            this.youliaoImgNan = youliaoImgNan;
        }

        public void setYouliaoImgNv(String youliaoImgNv) {
            this.youliaoImgNv = youliaoImgNv;
        }

        public String getQq() {
            return qq;
        }

        public String getRecordNumber() {
            return recordNumber;
        }

        public String getArtificialUrl() {
            return artificialUrl;
        }

        public String getNotice() {
            return notice;
        }

        public String getSpecialNote() {
            return specialNote;
        }

        public String getOfficial() {
            return official;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public void setRecordNumber(String recordNumber) {
            this.recordNumber = recordNumber;
        }

        public void setArtificialUrl(String artificialUrl) {
            this.artificialUrl = artificialUrl;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public void setSpecialNote(String specialNote) {
            this.specialNote = specialNote;
        }

        public void setOfficial(String official) {
            this.official = official;
        }
    }

    /**
     * Another inner class of SystemInfoBean; its ten string fields start as null and its two int
     * fields as 0 until set.
     */
    public class AD  {

        private String id;
        private String appId;
        private String appName;
        private String packageName;
        private String bannerAd;
        private String interstitialAd;
        private String rewardedVideoAd;
        private String drawAd;
        private String splashAd;
        private String feedAd;
        /**
         * The setters do not relate motivateSum to motivateNum, so neither is kept above or below
         * the other, and negative values are accepted.
         */
        private int motivateSum;
        private int motivateNum;

        public int getMotivateSum() {
            return motivateSum;
        }

        public int getMotivateNum() {
            return motivateNum;
        }

        public void setMotivateSum(int motivateSum) {
            this.motivateSum = motivateSum;
        }

        public void setMotivateNum(int motivateNum) {
            this.motivateNum = motivateNum;
        }

        public String getDrawAd() {
            return drawAd;
        }

        public void setDrawAd(String drawAd) {
            this.drawAd = drawAd;
        }

        public String getId() {
            return id;
        }

        public String getAppId() {
            return appId;
        }
        public String getFeedAd() {
            return feedAd;
        }
        public String getAppName() {
            return appName;
        }

        public String getBannerAd() {
            return bannerAd;
        }

        public String getSplashAd() {
            return splashAd;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getInterstitialAd() {
            return interstitialAd;
        }

        public String getRewardedVideoAd() {
            return rewardedVideoAd;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setFeedAd(String feedAd) {
            this.feedAd = feedAd;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setBannerAd(String bannerAd) {
            this.bannerAd = bannerAd;
        }

        public void setSplashAd(String splashAd) {
            this.splashAd = splashAd;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setInterstitialAd(String interstitialAd) {
            this.interstitialAd = interstitialAd;
        }

        public void setRewardedVideoAd(String rewardedVideoAd) {
            this.rewardedVideoAd = rewardedVideoAd;
        }
    }
}

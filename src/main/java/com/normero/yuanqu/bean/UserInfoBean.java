package com.normero.yuanqu.bean;

/**
 * Reply of the user-info request: the current user's profile.
 */
public class UserInfoBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The user's profile. phone and comicVipExpiry are null when not bound / never paid;
     * comicVipExpiry is written "yyyy-MM-dd HH:mm:ss".
     */
    public static class DataBean {

        private String id;
        private String nickname;
        private String gender;
        private String phone;
        /**
         * Kept as text; comparing it with the current time needs parsing with that pattern first.
         */
        private String comicVipExpiry;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getGender() {
            return gender;
        }

        /**
         * The only setter here, letting gender be changed in place after a reply.
         */
        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getPhone() {
            return phone;
        }

        public String getComicVipExpiry() {
            return comicVipExpiry;
        }
    }
}

package com.normero.yuanqu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the comic click request: the comic, its chapters, where the user stopped reading and
 * whether it is collected. Serializable, with everything it holds, because it is an Intent extra.
 */
public class ComicDetailsBean extends BaseBean implements Serializable {

    /**
     * BaseBean is not Serializable, so code and message do not cross the Intent and read 0 and
     * null afterwards. For this to work, BaseBean must keep its no-arg constructor.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * comicShelf is the chapter id to resume from, or null when the user has not read the comic.
     */
    public static class DataBean implements Serializable {

        /**
         * Every field type must stay Serializable, or putting the bean into an Intent fails at
         * runtime.
         */
        private ComicBean comicInfo;
        private List<ComicChapter> comicChapter;
        private String comicShelf;
        private boolean favorites;

        public ComicBean getComicInfo() {
            return comicInfo;
        }

        public List<ComicChapter> getComicChapter() {
            return comicChapter;
        }

        public String getComicShelf() {
            return comicShelf;
        }

        public boolean isFavorites() {
            return favorites;
        }

        /**
         * Unlike the other fields, this one can be changed after parsing.
         */
        public void setFavorites(boolean favorites) {
            this.favorites = favorites;
        }
    }

    /**
     * One chapter. sort runs 1..n in reading order; vip chapters need VIP or an ad unlock.
     */
    public static class ComicChapter implements Serializable {

        private String chapterId;
        private String chapterName;
        private boolean vip;
        private int sort;
        private String img;

        public String getChapterId() {
            return chapterId;
        }

        public String getChapterName() {
            return chapterName;
        }

        public boolean isVip() {
            return vip;
        }

        public int getSort() {
            return sort;
        }

        public String getImg() {
            return img;
        }
    }
}

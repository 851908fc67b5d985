package com.normero.yuanqu.bean;

/**
 * One game of the game list: name, icon, category name and the address the game is played at.
 */
public class GameBean {

    /**
     * Gson fills these by name, and a missing key leaves null. Unlike ComicBean, this class is not
     * Serializable.
     */
    private String id;
    private String gameName;
    private String gameIcon;
    private String className;
    private String gameUrl;

    public String getId() {
        return id;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public String getClassName() {
        return className;
    }

    public String getGameUrl() {
        return gameUrl;
    }
}

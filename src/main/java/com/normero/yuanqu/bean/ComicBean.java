package com.normero.yuanqu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One comic as lists and the detail screen show it. Serializable because it travels inside
 * ComicDetailsBean as an Intent extra.
 */
public class ComicBean implements Serializable {

    /**
     * Gson fills these by name, so renaming a field leaves it null or 0 after parsing.
     */
    private String id;
    private String name;
    private String notice;
    /**
     * "连载" while running, "完结" when finished.
     */
    private String serialize;
    /**
     * Read through gettClick; a missing key leaves 0.
     */
    private int tClick;
    /**
     * Wide and tall cover image addresses.
     */
    private String imgW;
    private String imgH;
    /**
     * Label names shown on the detail screen.
     */
    private List<String> classId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNotice() {
        return notice;
    }

    public String getSerialize() {
        return serialize;
    }

    public int gettClick() {
        return tClick;
    }

    public String getImgW() {
        return imgW;
    }

    public String getImgH() {
        return imgH;
    }

    public List<String> getClassId() {
        return classId;
    }
}

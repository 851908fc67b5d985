package com.normero.yuanqu.ui.adapter;

import android.content.Context;

import com.normero.yuanqu.bean.ComicDetailsBean;

import java.util.List;

/**
 * The reader's chapter menu: the same chapter rows as the chapter dialog; clicks report the index
 * in the given list.
 */
public class ComicDetailsMenuAdapter extends ComicCatalogueDetailAdapter {

    public ComicDetailsMenuAdapter(Context mContext) {
        super(mContext);
    }

    /**
     * The given list is kept, not copied.
     */
    public void setList(List<ComicDetailsBean.ComicChapter> data) {
        // Same as setData; rows bind and click exactly as in ComicCatalogueDetailAdapter.
        setData(data);
    }
}

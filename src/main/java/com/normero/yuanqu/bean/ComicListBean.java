package com.normero.yuanqu.bean;

import java.util.List;

/**
 * Reply holding a plain list of comics, e.g. the detail page recommendations.
 */
public class ComicListBean extends BaseBean {

    /**
     * LoadingPresenter also uses this for the 精选 reply, whose sections map onto ComicBean loosely.
     */
    private List<ComicBean> data;

    public List<ComicBean> getData() {
        return data;
    }
}

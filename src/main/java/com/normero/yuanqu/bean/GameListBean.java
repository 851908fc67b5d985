package com.normero.yuanqu.bean;

import java.util.List;

/**
 * Reply holding a plain list of games: the game home list or the recently played ones.
 */
public class GameListBean extends BaseBean {

    /**
     * Either list keeps the order of the reply; null when the key is missing.
     */
    private List<GameBean> data;

    public List<GameBean> getData() {
        return data;
    }
}

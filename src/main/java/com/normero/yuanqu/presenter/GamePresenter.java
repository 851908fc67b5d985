/*
 * Two independent requests, each with an empty form, differ only in endpoint and in the view
 * method they feed. Both replies are parsed as GameListBean and checked for code 200, with any
 * other code going to fail. They share the view and one HttpUtils and need no call order.
 */
package com.normero.yuanqu.presenter;

import android.content.Context;

import com.normero.yuanqu.bean.GameListBean;
import com.normero.yuanqu.contants.Contast;
import com.normero.yuanqu.net.HttpUtils;
import com.google.gson.Gson;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Loads the game tab's two lists: every game, and the ones the user played recently.
 */
public class GamePresenter {

    GameView view;
    Context context;
    private HttpUtils httpUtils;

    public GamePresenter(GameView view, Context context) {
        this.view = view;
        this.context = context;
        httpUtils = new HttpUtils();
    }

    public interface GameView extends BaseView {

        void gameHome(GameListBean bean);

        void iveBeenPlayingRecently(GameListBean bean);

    }

    /**
     * Every game of the game home; no form fields.
     */
    public void getGameHome() {
        // Empty form: the request carries no filter, so the reply is the same list for every call.
        RequestBody requestBody = new FormBody.Builder()
                .build();
        httpUtils.networkRequest(Contast.GAMEGAMEHOME, requestBody, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String bean) {
                try {
                    GameListBean resultBean = new Gson().fromJson(bean, GameListBean.class);
                    // Only code 200 fills the list; other codes go to fail with the server's
                    // message.
                    if (resultBean.getCode() == 200) {
                        view.gameHome(resultBean);
                    } else {
                        view.fail(resultBean.getCode(), resultBean.getMessage());
                    }
                } catch (Exception e) {
                    // An exception here leaves the view without any call for this request.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The games the user played, most recently started first, found by the token header.
     */
    public void getIveBeenPlayingRecently() {
        // The body is as empty as the game home's; only the endpoint and the view method below
        // tell the two requests apart.
        RequestBody requestBody = new FormBody.Builder()
                .build();
        httpUtils.networkRequest(Contast.IVEBEENPLAYINGRECENTLY, requestBody, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String bean) {
                try {
                    GameListBean resultBean = new Gson().fromJson(bean, GameListBean.class);
                    if (resultBean.getCode() == 200) {
                        // The reply reaches a view method of its own, so the two game lists cannot
                        // be mixed up even when both are loading.
                        view.iveBeenPlayingRecently(resultBean);
                    } else {
                        view.fail(resultBean.getCode(), resultBean.getMessage());
                    }
                } catch (Exception e) {
                    // As above, bad JSON or a null body stops here with only a stack trace.
                    e.printStackTrace();
                }
            }
        });
    }

}

package com.normero.yuanqu.presenter;

import android.content.Context;

import com.normero.yuanqu.bean.ComicSelectListBean;
import com.normero.yuanqu.contants.Contast;
import com.normero.yuanqu.net.HttpUtils;
import com.google.gson.Gson;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Loads the 精选 (selected) sections for the first comic tab.
 */
public class ComicLabel1Presenter {

    Comiclabel1View view;
    Context context;
    private HttpUtils httpUtils;

    public ComicLabel1Presenter(Comiclabel1View view, Context context) {
        this.view = view;
        this.context = context;
        httpUtils = new HttpUtils();
    }

    public interface Comiclabel1View extends BaseView {

        void homeSelectedList(ComicSelectListBean bean);

    }

    /**
     * The sections with their comics; sent with no form fields.
     */
    public void getHomeSelectedList() {
        // The reply is parsed as sections here. LoadingPresenter parses the same reply as a flat
        // comic list.
        homeSelectedList(httpUtils, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String bean) {
                try {
                    ComicSelectListBean resultBean = new Gson().fromJson(bean, ComicSelectListBean.class);
                    // Any code but 200, such as 5003 for a stale token, goes to fail.
                    if (resultBean.getCode() == 200) {
                        view.homeSelectedList(resultBean);
                    } else {
                        view.fail(resultBean.getCode(), resultBean.getMessage());
                    }
                } catch (Exception e) {
                    // Only logged; the view hears nothing for this reply.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the 精选 request; LoadingPresenter sends the same one and reads the reply its own way.
     */
    static void homeSelectedList(HttpUtils httpUtils, HttpUtils.ResponseResult result) {
        // An empty form, so networkRequest still gets a non-null body.
        RequestBody requestBody = new FormBody.Builder()
                .build();
        httpUtils.networkRequest(Contast.COMIC_HOME_SELECTEDLIST, requestBody, result);
    }

}

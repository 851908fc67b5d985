/*
 * One request posts the page number and size with no type field, parses the reply as a
 * ComicTotalListBean and routes it to homeLastDate on code 200 or to fail otherwise. The only
 * state is the view and one HttpUtils.
 */
package com.normero.yuanqu.presenter;

import android.content.Context;

import com.normero.yuanqu.bean.ComicTotalListBean;
import com.normero.yuanqu.contants.Contast;
import com.normero.yuanqu.net.HttpUtils;
import com.google.gson.Gson;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Loads the latest-update list, page by page, for the fourth comic tab.
 */
public class ComicLabel4Presenter {

    Comiclabel4View view;
    Context context;
    private HttpUtils httpUtils;

    public ComicLabel4Presenter(Comiclabel4View view, Context context) {
        this.view = view;
        this.context = context;
        httpUtils = new HttpUtils();
    }

    public interface Comiclabel4View extends BaseView {

        void homeLastDate(ComicTotalListBean bean);

    }

    /**
     * Page values are sent as decimal strings; pageNo starts at 1.
     */
    public void getHomeLastDate(int pageNo, int pageSize) {
        // The ints become decimal strings, for example pageNo 3 and pageSize 20 become "3" and
        // "20"; zero or negative values are not checked here.
        RequestBody requestBody = new FormBody.Builder()
                .add("pageNo", String.valueOf(pageNo))
                .add("pageSize", String.valueOf(pageSize))
                .build();
        httpUtils.networkRequest(Contast.COMIC_HOME_LASTUPDATE, requestBody, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String bean) {
                try {
                    ComicTotalListBean resultBean = new Gson().fromJson(bean, ComicTotalListBean.class);
                    if (resultBean.getCode() == 200) {
                        view.homeLastDate(resultBean);
                    } else {
                        view.fail(resultBean.getCode(), resultBean.getMessage());
                    }
                } catch (Exception e) {
                    // Bad JSON or a null body ends here; neither homeLastDate nor fail is called.
                    e.printStackTrace();
                }
            }
        });
    }

}

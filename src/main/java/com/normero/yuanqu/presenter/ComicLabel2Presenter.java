/*
 * All four loaders follow the same path: post a form with the given values to their own endpoint,
 * parse the reply into a bean of their own, then call the matching view method on code 200 or fail
 * otherwise. They share only the view and one HttpUtils, keep no other state and need no call
 * order, so a tab can fire all four at once. ComicLabel3Presenter reuses every method unchanged
 * through inheritance.
 */
package com.normero.yuanqu.presenter;

import android.content.Context;

import com.normero.yuanqu.bean.ComicBinnerListBean;
import com.normero.yuanqu.bean.ComicChartListBean;
import com.normero.yuanqu.bean.ComicModuleListBean;
import com.normero.yuanqu.bean.ComicTotalListBean;
import com.normero.yuanqu.contants.Contast;
import com.normero.yuanqu.net.HttpUtils;
import com.google.gson.Gson;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Loads a comic home tab of one type ("danman", "hanman"): banner, ranking, modules and the
 * paged waterfall list.
 */
public class ComicLabel2Presenter {

    /**
     * Receives all four answers and every failure; the calls are independent, so the order of
     * answers is not fixed by this code.
     */
    Comiclabel2View view;
    Context context;
    /**
     * One instance is shared by the four requests of this presenter.
     */
    private HttpUtils httpUtils;

    public ComicLabel2Presenter(Comiclabel2View view, Context context) {
        this.view = view;
        this.context = context;
        httpUtils = new HttpUtils();
    }

    /**
     * Each method pairs with exactly one request below, so the reply type tells the view which
     * part of the tab to fill.
     */
    public interface Comiclabel2View extends BaseView {

        void homeRotatingData(ComicBinnerListBean bean);

        void homeMangaRankingList(ComicChartListBean bean);

        void homeModuleData(ComicModuleListBean bean);

        void homeWaterFallFlow(ComicTotalListBean bean);

    }

    /**
     * One page of the tab's comics; pageNo starts at "1".
     */
    public void getHomeWaterFallFlow(String type, String pageNo, String pageSize) {
        // Unlike ComicLabel4Presenter, the paging values arrive as strings and are sent as they
        // are, with no check or conversion; for example "2" and "20" go out as those exact texts.
        RequestBody requestBody = new FormBody.Builder()
                .add("type", type)
                .add("pageNo", pageNo)
                .add("pageSize", pageSize)
                .build();
        httpUtils.networkRequest(Contast.COMIC_HOME_WATERFALLFLOW, requestBody, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String bean) {
                try {
                    // The bean holds this page's list together with the total over all pages of
                    // the type.
                    ComicTotalListBean resultBean = new Gson().fromJson(bean, ComicTotalListBean.class);
                    if (resultBean.getCode() == 200) {
                        view.homeWaterFallFlow(resultBean);
                    } else {
                        view.fail(resultBean.getCode(), resultBean.getMessage());
                    }
                } catch (Exception e) {
                    // Bad JSON or a null body ends here with only a stack trace; the view hears
                    // neither data nor failure.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The tab's banner comics.
     */
    public void getHomeRotatingData(String type) {
        // The same shape as the ranking and module requests, which differ only in endpoint and
        // reply bean.
        RequestBody requestBody = new FormBody.Builder()
                .add("type", type)
                .build();
        httpUtils.networkRequest(Contast.COMIC_HOME_ROTATINGDATA, requestBody, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String bean) {
                try {
                    // A code other than 200 goes to fail with the server's message, so a caller
                    // sees every tab error through one method.
                    ComicBinnerListBean resultBean = new Gson().fromJson(bean, ComicBinnerListBean.class);
                    if (resultBean.getCode() == 200) {
                        view.homeRotatingData(resultBean);
                    } else {
                        view.fail(resultBean.getCode(), resultBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The tab's ranking, highest first.
     */
    public void getHomeMangaRankingList(String type) {
        RequestBody requestBody = new FormBody.Builder()
                .add("type", type)
                .build();
        httpUtils.networkRequest(Contast.COMIC_HOME_MANGERANKINGLIST, requestBody, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String bean) {
                try {
                    // The list order is kept exactly as parsed, so whatever order the server sends
                    // is the order shown.
                    ComicChartListBean resultBean = new Gson().fromJson(bean, ComicChartListBean.class);
                    if (resultBean.getCode() == 200) {
                        view.homeMangaRankingList(resultBean);
                    } else {
                        view.fail(resultBean.getCode(), resultBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The tab's module entries.
     */
    public void getHomeModuleData(String type) {
        RequestBody requestBody = new FormBody.Builder()
                .add("type", type)
                .build();
        httpUtils.networkRequest(Contast.COMIC_HOME_MODULEDATA, requestBody, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String bean) {
                try {
                    // Each entry carries id, name and icon address.
                    ComicModuleListBean resultBean = new Gson().fromJson(bean, ComicModuleListBean.class);
                    if (resultBean.getCode() == 200) {
                        view.homeModuleData(resultBean);
                    } else {
                        view.fail(resultBean.getCode(), resultBean.getMessage());
                    }
                } catch (Exception e) {
                    // As in the other requests, an exception here means the view gets no call at
                    // all.
                    e.printStackTrace();
                }
            }
        });
    }

}

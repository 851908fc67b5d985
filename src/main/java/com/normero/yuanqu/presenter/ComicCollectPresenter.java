/*
 * Drives a collection list for a ComicCollectView: paged loading, deleting entries and fetching
 * recommendations for a comic. Each method posts a form to its Contast endpoint through the
 * presenter's HttpUtils. It then parses the reply with Gson into the bean that endpoint returns.
 * Code 200 calls the matching view method, and any other code calls fail with the server's code
 * and message. Parse failures print a stack trace and leave the view uninformed.
 */
package com.normero.yuanqu.presenter;

import android.content.Context;

import com.normero.yuanqu.bean.ComicListBean;
import com.normero.yuanqu.bean.ComicTotalListBean;
import com.normero.yuanqu.bean.ResultBean;
import com.normero.yuanqu.contants.Contast;
import com.normero.yuanqu.net.HttpUtils;
import com.google.gson.Gson;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class ComicCollectPresenter {

    ComicCollectView view;
    Context context;
    private HttpUtils httpUtils;

    public ComicCollectPresenter(ComicCollectView view, Context context) {
        this.view = view;
        this.context = context;
        httpUtils = new HttpUtils();
    }

    public interface ComicCollectView extends BaseView {

        void comicFindComicCollect(ComicTotalListBean bean);

        void comicDeleteComicCollect(ResultBean bean, int position);

        void comicDetailPageRecommendation(ComicListBean bean);

    }

    /**
     * pageNo and pageSize are sent as decimal strings; for example, 2 and 20 become "2" and "20".
     * No range is checked here, so the server decides what 0 or a negative page means.
     */
    public void getComicFindComicCollect(int pageNo, int pageSize){
        RequestBody requestBody = new FormBody.Builder()
                .add("pageNo", String.valueOf(pageNo))
                .add("pageSize", String.valueOf(pageSize))
                .build();
        httpUtils.networkRequest(Contast.COMIC_FINDCOMICCOLLECT, requestBody, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String bean) {
                // The try wraps the view call as well, so an exception from comicFindComicCollect
                // is caught and printed like a parse error.
                try {
                    ComicTotalListBean resultBean = new Gson().fromJson(bean, ComicTotalListBean.class);
                    if (resultBean.getCode() == 200) {
                        view.comicFindComicCollect(resultBean);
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
     * comicIdList is sent as one string exactly as given. position is never sent; it is handed
     * back with the reply so the view can match the result to a list entry.
     */
    public void getComicDeleteComicCollect(String comicIdList, int position){
        RequestBody requestBody = new FormBody.Builder()
                .add("comicIdList", comicIdList)
                .build();
        httpUtils.networkRequest(Contast.COMIC_DELETECOMICCOLLECT, requestBody, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String bean) {
                try {
                    ResultBean resultBean = new Gson().fromJson(bean, ResultBean.class);
                    if (resultBean.getCode() == 200) {
                        view.comicDeleteComicCollect(resultBean, position);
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
     * The recommendation reply is parsed as a ComicListBean, a different shape from the paged
     * ComicTotalListBean used above.
     */
    public void getComicDetailPageRecommendation(String comicId){
        RequestBody requestBody = new FormBody.Builder()
                .add("comicId", comicId)
                .build();
        httpUtils.networkRequest(Contast.COMIC_DETAILPAGERECOMMENDATION, requestBody, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String bean) {
                try {
                    ComicListBean resultBean = new Gson().fromJson(bean, ComicListBean.class);
                    if (resultBean.getCode() == 200) {
                        view.comicDetailPageRecommendation(resultBean);
                    } else {
                        view.fail(resultBean.getCode(), resultBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}

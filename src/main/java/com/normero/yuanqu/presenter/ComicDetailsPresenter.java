/*
 * Backs a ComicDetailsView with six calls: opening a chapter, starting and ending a reading
 * record, adding and removing a collection entry, and reporting a resource anomaly. Each posts a
 * form body to its Contast endpoint with this presenter's HttpUtils and parses the reply with
 * Gson. It then calls the view method for that action on code 200, or fail with the server's code
 * and message otherwise. The view receives these calls on OkHttp's background thread. Nothing here
 * links one call to another, so the caller supplies any ids a later call needs.
 */
package com.normero.yuanqu.presenter;

import android.content.Context;

import com.normero.yuanqu.bean.ComicDetailsPagerBean;
import com.normero.yuanqu.bean.ResultBean;
import com.normero.yuanqu.contants.Contast;
import com.normero.yuanqu.net.HttpUtils;
import com.google.gson.Gson;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class ComicDetailsPresenter {

    ComicDetailsView view;
    Context context;
    private HttpUtils httpUtils;

    public ComicDetailsPresenter(ComicDetailsView view, Context context) {
        this.view = view;
        this.context = context;
        httpUtils = new HttpUtils();
    }

    /**
     * Each method receives a bean only after its code was 200; every other code goes to fail
     * instead.
     */
    public interface ComicDetailsView extends BaseView {

        void userClickOnChapter(ComicDetailsPagerBean bean, int more);

        void userReadingRecordStart(ResultBean bean);

        void userReadingRecordEnd(ResultBean bean);

        void comicAddComicCollect(ResultBean bean);

        void comicDeleteComicCollect(ResultBean bean);

        void resourceAnomaly(ResultBean bean);

    }

    /**
     * more is not sent to the server; it is passed back unchanged alongside the parsed
     * ComicDetailsPagerBean.
     */
    public void getUserClickOnChapter(String comicId, String chapterId, int more){
        RequestBody requestBody = new FormBody.Builder()
                .add("comicId", comicId)
                .add("chapterId", chapterId)
                .build();
        httpUtils.networkRequest(Contast.COMIC_USERCLICKONCHAPTER, requestBody, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String bean) {
                // The try covers both parsing and the view call. An empty body (Gson returns
                // null), a malformed one, or an exception inside userClickOnChapter all end in the
                // printed stack trace.
                try {
                    ComicDetailsPagerBean resultBean = new Gson().fromJson(bean, ComicDetailsPagerBean.class);
                    if (resultBean.getCode() == 200) {
                        view.userClickOnChapter(resultBean, more);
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
     * Posts only comicId, and the ResultBean from a code-200 reply goes to the view as parsed.
     */
    public void getUserReadingRecordStart(String comicId){
        RequestBody requestBody = new FormBody.Builder()
                .add("comicId", comicId)
                .build();
        httpUtils.networkRequest(Contast.COMIC_USERREADINGRECORDSTART, requestBody, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String bean) {
                try {
                    ResultBean resultBean = new Gson().fromJson(bean, ResultBean.class);
                    if (resultBean.getCode() == 200) {
                        view.userReadingRecordStart(resultBean);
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
     * recordsId comes from the caller; this presenter keeps no state between the start and end
     * calls.
     */
    public void getUserReadingRecordEnd(String recordsId){
        RequestBody requestBody = new FormBody.Builder()
                .add("recordsId", recordsId)
                .build();
        httpUtils.networkRequest(Contast.COMIC_USERREADINGRECORDEND, requestBody, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String bean) {
                try {
                    ResultBean resultBean = new Gson().fromJson(bean, ResultBean.class);
                    if (resultBean.getCode() == 200) {
                        view.userReadingRecordEnd(resultBean);
                    } else {
                        view.fail(resultBean.getCode(), resultBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void getComicAddComicCollect(String comicId){
        RequestBody requestBody = new FormBody.Builder()
                .add("comicId", comicId)
                .build();
        httpUtils.networkRequest(Contast.COMIC_ADDCOMICCOLLECT, requestBody, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String bean) {
                try {
                    ResultBean resultBean = new Gson().fromJson(bean, ResultBean.class);
                    if (resultBean.getCode() == 200) {
                        view.comicAddComicCollect(resultBean);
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
     * Uses the same endpoint and form field as ComicCollectPresenter's delete, but takes no
     * position, so the view receives only the ResultBean.
     */
    public void getComicDeleteComicCollect(String comicIdList){
        RequestBody requestBody = new FormBody.Builder()
                .add("comicIdList", comicIdList)
                .build();
        httpUtils.networkRequest(Contast.COMIC_DELETECOMICCOLLECT, requestBody, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String bean) {
                try {
                    ResultBean resultBean = new Gson().fromJson(bean, ResultBean.class);
                    if (resultBean.getCode() == 200) {
                        view.comicDeleteComicCollect(resultBean);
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
     * All three values go out as strings exactly as given, none checked here; a null one makes
     * FormBody.Builder.add throw before sending.
     */
    public void resourceAnomaly(String resourceId, String chapterId, String types){
        RequestBody requestBody = new FormBody.Builder()
                .add("resourceId", resourceId)
                .add("chapterId", chapterId)
                .add("types", types)
                .build();
        httpUtils.networkRequest(Contast.COMIC_RESOURCEANOMALY, requestBody, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String bean) {
                try {
                    ResultBean resultBean = new Gson().fromJson(bean, ResultBean.class);
                    if (resultBean.getCode() == 200) {
                        view.resourceAnomaly(resultBean);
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

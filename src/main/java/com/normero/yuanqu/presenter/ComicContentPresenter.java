/*
 * Most actions here are handed to two inner presenters built in the constructor, each with its own
 * HttpUtils. Their replies come back through adapter views that forward chosen answers to the one
 * ComicContentView. Only the comic click request is built and parsed here. A screen holds one
 * instance, and all replies, direct or forwarded, reach the same view field; no call order is
 * needed between the public methods.
 */
package com.normero.yuanqu.presenter;

import android.content.Context;

import com.normero.yuanqu.bean.ComicDetailsBean;
import com.normero.yuanqu.bean.ComicDetailsPagerBean;
import com.normero.yuanqu.bean.ComicListBean;
import com.normero.yuanqu.bean.ComicTotalListBean;
import com.normero.yuanqu.bean.ResultBean;
import com.normero.yuanqu.contants.Contast;
import com.normero.yuanqu.net.HttpUtils;
import com.google.gson.Gson;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Comic details, recommendations, collecting and chapter opening for the comic page. Chapters
 * and collecting are the ComicDetailsPresenter requests, recommendations the
 * ComicCollectPresenter one.
 */
public class ComicContentPresenter {

    /**
     * Every answer ends at this view, including the ones forwarded from both inner presenters,
     * which reach it as ComicContentPresenter.this.view.
     */
    ComicContentView view;
    Context context;
    /**
     * Used only by getComicUserClicksOnComic; the inner presenters send their requests through
     * their own HttpUtils objects.
     */
    private HttpUtils httpUtils;
    /**
     * Set once in the constructor, so it is non-null for every public method; it serves chapter
     * opening, collecting and uncollecting.
     */
    private ComicDetailsPresenter detailsPresenter;
    private ComicCollectPresenter collectPresenter;

    public ComicContentPresenter(ComicContentView view, Context context) {
        this.view = view;
        this.context = context;
        httpUtils = new HttpUtils();
        // Passes on only the answers this screen asks for.
        detailsPresenter = new ComicDetailsPresenter(new ComicDetailsPresenter.ComicDetailsView() {
            @Override
            public void userClickOnChapter(ComicDetailsPagerBean bean, int pos) {
                ComicContentPresenter.this.view.userClickOnChapter(bean, pos);
            }

            // The reading-record and resource-anomaly answers stop here, because ComicContentView
            // has no method that could receive them.
            @Override
            public void userReadingRecordStart(ResultBean bean) {

            }

            @Override
            public void userReadingRecordEnd(ResultBean bean) {

            }

            @Override
            public void comicAddComicCollect(ResultBean bean) {
                ComicContentPresenter.this.view.comicAddComicCollect(bean);
            }

            @Override
            public void comicDeleteComicCollect(ResultBean bean) {
                ComicContentPresenter.this.view.comicDeleteComicCollect(bean);
            }

            @Override
            public void resourceAnomaly(ResultBean bean) {

            }

            // Failures from both inner presenters and from the direct request all arrive at the
            // same view.fail, so the view cannot tell which request the code belongs to.
            @Override
            public void fail(int code, String message) {
                ComicContentPresenter.this.view.fail(code, message);
            }
        }, context);
        // Only the recommendation answer goes on; the collect-list and positional delete answers
        // of this presenter are dropped, so uncollecting here runs through detailsPresenter
        // instead.
        collectPresenter = new ComicCollectPresenter(new ComicCollectPresenter.ComicCollectView() {
            @Override
            public void comicFindComicCollect(ComicTotalListBean bean) {

            }

            @Override
            public void comicDeleteComicCollect(ResultBean bean, int position) {

            }

            @Override
            public void comicDetailPageRecommendation(ComicListBean bean) {
                ComicContentPresenter.this.view.comicDetailPageRecommendation(bean);
            }

            @Override
            public void fail(int code, String message) {
                ComicContentPresenter.this.view.fail(code, message);
            }
        }, context);
    }

    /**
     * comicUserClicksOnComic is the only method fed by a request built in this class; the other
     * four are reached through the adapters above.
     */
    public interface ComicContentView extends BaseView {

        void comicUserClicksOnComic(ComicDetailsBean bean);

        void comicAddComicCollect(ResultBean bean);

        void comicDeleteComicCollect(ResultBean bean);

        void comicDetailPageRecommendation(ComicListBean bean);

        void userClickOnChapter(ComicDetailsPagerBean bean, int pos);

    }

    /**
     * The comic with its chapters; clickSource tells where it was opened from. Neither may be
     * null for FormBody.
     */
    public void getComicUserClicksOnComic(String comicId, String clickSource) {
        RequestBody requestBody = new FormBody.Builder()
                .add("comicId", comicId)
                .add("clickSource", clickSource)
                .build();
        httpUtils.networkRequest(Contast.COMIC_USERCLICKONCOMIC, requestBody, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String bean) {
                try {
                    // Unparseable JSON, or a null body that Gson turns into a null result whose
                    // getCode then throws, ends in the catch below.
                    ComicDetailsBean resultBean = new Gson().fromJson(bean, ComicDetailsBean.class);
                    // Only code 200 reaches comicUserClicksOnComic; any other code goes to fail
                    // with the server's own code and message.
                    if (resultBean.getCode() == 200) {
                        view.comicUserClicksOnComic(resultBean);
                    } else {
                        view.fail(resultBean.getCode(), resultBean.getMessage());
                    }
                } catch (Exception e) {
                    // After an exception the view is not called, so the screen gets neither
                    // details nor a failure from this reply.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Comics recommended alongside this one.
     */
    public void getComicDetailPageRecommendation(String comicId) {
        collectPresenter.getComicDetailPageRecommendation(comicId);
    }

    /**
     * Adds this comic to the collection.
     */
    public void getComicAddComicCollect(String comicId) {
        detailsPresenter.getComicAddComicCollect(comicId);
    }

    /**
     * comicIdList is a bracketed list such as "[id]".
     */
    public void getComicDeleteComicCollect(String comicIdList) {
        // The answer comes back through comicDeleteComicCollect with no position, unlike the
        // collect screen's delete.
        detailsPresenter.getComicDeleteComicCollect(comicIdList);
    }

    /**
     * pos is not sent; it is passed straight back to the view with the chapter's pages.
     */
    public void getUserClickOnChapter(String comicId, String chapterId, int pos) {
        // Through the adapter, pos reaches view.userClickOnChapter next to the chapter's page
        // list.
        detailsPresenter.getUserClickOnChapter(comicId, chapterId, pos);
    }

}

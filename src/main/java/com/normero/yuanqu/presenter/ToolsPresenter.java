/*
 * Groups the network calls a screen needs behind one ToolsView. Token and ad-report requests are
 * delegated to a GameDetailsPresenter built in the constructor, and an anonymous forwarding view
 * relays its answers to the ToolsView. System info, rewarded-ad reports and the comic chapter
 * record are posted directly with HttpUtils. Each direct request builds a form, parses the reply
 * with Gson into its bean, and calls the matching view method on code 200 or fail with the code
 * and message otherwise. Exceptions while parsing or calling back are printed and no callback
 * follows.
 */
package com.normero.yuanqu.presenter;

import android.content.Context;

import com.normero.yuanqu.bean.LookAdsBean;
import com.normero.yuanqu.bean.ResultBean;
import com.normero.yuanqu.bean.SystemInfoBean;
import com.normero.yuanqu.contants.Contast;
import com.normero.yuanqu.net.HttpUtils;
import com.google.gson.Gson;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Requests every screen shares: login token, system info, ad reports, rewarded-ad reports and the
 * chapter the user is on. Login and ad reports go through GameDetailsPresenter, which sends them
 * the same way.
 */
public class ToolsPresenter {

    ToolsView view;
    Context context;
    private HttpUtils httpUtils;
    /**
     * Sends the token and ad-report requests; its view is the anonymous forwarder set in the
     * constructor, so its results arrive at this presenter's view.
     */
    private GameDetailsPresenter accountPresenter;

    public ToolsPresenter(ToolsView view, Context context) {
        this.view = view;
        this.context = context;
        httpUtils = new HttpUtils();
        // Only the token and ad report answers are passed on; the game record answers never come.
        accountPresenter = new GameDetailsPresenter(new GameDetailsPresenter.GameDetailsView() {
            @Override
            public void gameStartRecording(ResultBean bean) {

            }

            @Override
            public void gameEndRecord(ResultBean bean) {

            }

            @Override
            public void userTokenSuccess(ResultBean bean) {
                // Qualified with ToolsPresenter.this to reach the outer presenter's view field,
                // which is read when the answer arrives, not when the forwarder is built.
                ToolsPresenter.this.view.userTokenSuccess(bean);
            }

            @Override
            public void adInfo(ResultBean bean) {
                ToolsPresenter.this.view.adInfo(bean);
            }

            @Override
            public void fail(int code, String message) {
                // Failures from the delegated token and ad requests reach the same fail method as
                // this class's own requests, so the view cannot tell them apart by source.
                ToolsPresenter.this.view.fail(code, message);
            }
        }, context);
    }

    public interface ToolsView extends BaseView {

        void userTokenSuccess(ResultBean bean);

        void userByComicChapter(ResultBean bean);

        void userByBookChapter(ResultBean bean);

        void userByVideoChapter(ResultBean bean);

        void adInfo(ResultBean bean);

        void adServerCallback(LookAdsBean bean);

        void loadingInitialSystemInfo(SystemInfoBean bean, int status);

    }

    /**
     * Asks for a token for this device; the reply's data is the token.
     */
    public void getToken(String deviceId, String deviceBrand, String deviceModel, String channel) {
        // The answer comes back through the forwarder's userTokenSuccess, not through a callback
        // passed here.
        accountPresenter.getToken(deviceId, deviceBrand, deviceModel, channel);
    }

    /**
     * status is not sent; it is passed straight back to the view with the reply.
     */
    public void loadingInitialSystemInfo(String deviceBrand, String deviceModel, String packageName, final int status) {
        RequestBody requestBody = new FormBody.Builder()
                .add("deviceBrand", deviceBrand)
                .add("deviceModel", deviceModel)
                .add("packageName", packageName)
                .build();
        // The callback captures this call's own status, so overlapping calls each get their own
        // status back.
        httpUtils.networkRequest(Contast.SYSTEM_LOADINGINITIALSYSTEMINFO, requestBody, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String bean) {
                try {
                    SystemInfoBean resultBean = new Gson().fromJson(bean, SystemInfoBean.class);
                    // Only code 200 reaches loadingInitialSystemInfo; anything else goes to fail
                    // and the status is dropped.
                    if (resultBean.getCode() == 200) {
                        view.loadingInitialSystemInfo(resultBean, status);
                    } else {
                        view.fail(resultBean.getCode(), resultBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void adInfo(String placementId,
                       String networkPlacementId,
                       String networkId,
                       String networkName,
                       String groupId,
                       String abFlag,
                       String loadPriority,
                       String playPriority,
                       String ecpm,
                       String currency,
                       String isHeaderBidding,
                       String loadId,
                       String userId,
                       String adType,
                       String networkAdType,
                       String scene,
                       String pecpm,
                       String bidType,
                       String adSourceIndex,
                       String channelObject,
                       String channelId) {
        // All 21 arguments are strings passed on by position, so this order must match
        // GameDetailsPresenter.adInfo's parameter order; a swap would still compile. The reply
        // reaches the view through the forwarder's adInfo.
        accountPresenter.adInfo(placementId, networkPlacementId, networkId, networkName, groupId, abFlag,
                loadPriority, playPriority, ecpm, currency, isHeaderBidding, loadId, userId, adType,
                networkAdType, scene, pecpm, bidType, adSourceIndex, channelObject, channelId);
    }

    /**
     * Reports a rewarded ad watched to the end; the reply carries today's watched count and limit.
     */
    public void adServerCallback(String ecpm, String adsId) {
        RequestBody requestBody = new FormBody.Builder()
                .add("ecpm", ecpm)
                .add("adsId", adsId)
                .build();
        // The reply is parsed as LookAdsBean rather than ResultBean; its code and message are read
        // the same way as in the other requests.
        httpUtils.networkRequest(Contast.AD_SERVERCALLBACK, requestBody, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String bean) {
                try {
                    LookAdsBean resultBean = new Gson().fromJson(bean, LookAdsBean.class);
                    if (resultBean.getCode() == 200) {
                        view.adServerCallback(resultBean);
                    } else {
                        view.fail(resultBean.getCode(), resultBean.getMessage());
                    }
                } catch (Exception e) {
                    // A failed parse leaves the view with neither adServerCallback nor fail for
                    // this report.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Records the chapter the user is on.
     */
    public void userByComicChapter(String chapterId) {
        RequestBody requestBody = new FormBody.Builder()
                .add("chapterId", chapterId)
                .build();
        // On code 200 the whole ResultBean is handed to userByComicChapter; other codes go to fail
        // with the server's message.
        httpUtils.networkRequest(Contast.COMIC_USERBYCOMICCHAPTER, requestBody, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String bean) {
                try {
                    ResultBean resultBean = new Gson().fromJson(bean, ResultBean.class);
                    if (resultBean.getCode() == 200) {
                        view.userByComicChapter(resultBean);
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

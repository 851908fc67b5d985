/*
 * Serves a GameDetailsView with four calls: start and end of a game record, obtaining a token, and
 * ad event reporting. Each posts a form through this presenter's HttpUtils and parses the reply
 * into a ResultBean. It then calls the view's matching method on code 200, or fail with the
 * server's code and message otherwise. The record calls print parse errors, while the token and ad
 * calls swallow them silently. The token request itself carries whatever token is currently
 * stored, since HttpUtils adds that header to every request.
 */
package com.normero.yuanqu.presenter;

import android.content.Context;

import com.normero.yuanqu.bean.ResultBean;
import com.normero.yuanqu.contants.Contast;
import com.normero.yuanqu.net.HttpUtils;
import com.google.gson.Gson;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class GameDetailsPresenter {

    GameDetailsView view;
    Context context;
    private HttpUtils httpUtils;

    public GameDetailsPresenter(GameDetailsView view, Context context) {
        this.view = view;
        this.context = context;
        httpUtils = new HttpUtils();
    }

    public interface GameDetailsView extends BaseView {

        void gameStartRecording(ResultBean bean);

        void gameEndRecord(ResultBean bean);

        void userTokenSuccess(ResultBean bean);

        void adInfo(ResultBean bean);

    }

    public void gameStartRecording(String gameId){
        RequestBody requestBody = new FormBody.Builder()
                .add("gameId", gameId)
                .build();
        httpUtils.networkRequest(Contast.GAMESTARTRECORDING, requestBody, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String bean) {
                // The try covers both parsing and the view call, so an exception from
                // gameStartRecording is also caught and printed.
                try {
                    ResultBean resultBean = new Gson().fromJson(bean, ResultBean.class);
                    if (resultBean.getCode() == 200) {
                        view.gameStartRecording(resultBean);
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
     * recordsId is supplied by the caller; no record id is kept here between gameStartRecording
     * and gameEndRecord.
     */
    public void gameEndRecord(String recordsId){
        RequestBody requestBody = new FormBody.Builder()
                .add("recordsId", recordsId)
                .build();
        httpUtils.networkRequest(Contast.GAMEENDRECORD, requestBody, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String bean) {
                try {
                    ResultBean resultBean = new Gson().fromJson(bean, ResultBean.class);
                    if (resultBean.getCode() == 200) {
                        view.gameEndRecord(resultBean);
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
     * Posts device details to Contast.COMIC_USER_LOGIN, in the form order deviceId, deviceBrand,
     * channel, deviceModel, which differs from the parameter order. The parsed ResultBean goes to
     * userTokenSuccess; nothing in this presenter stores a token from it.
     */
    public void getToken(String deviceId, String deviceBrand, String deviceModel, String channel){
        RequestBody requestBody = new FormBody.Builder()
                .add("deviceId", deviceId)
                .add("deviceBrand", deviceBrand)
                .add("channel", channel)
                .add("deviceModel", deviceModel)
                .build();

        httpUtils.networkRequest(Contast.COMIC_USER_LOGIN, requestBody, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String bean) {
                // The catch is empty, so an unparseable reply or an exception from
                // userTokenSuccess disappears without trace.
                try {
                    ResultBean resultBean = new Gson().fromJson(bean, ResultBean.class);
                    if (resultBean.getCode() == 200) {
                        view.userTokenSuccess(resultBean);
                    } else {
                        view.fail(resultBean.getCode(), resultBean.getMessage());
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Sends the same 21 fields, with the same names and order, as AppPresenter.adInfo. A null
     * argument makes FormBody.Builder.add throw before anything is sent.
     */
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
                       String channelId){
        RequestBody requestBody = new FormBody.Builder()
                .add("placementId", placementId)
                .add("networkPlacementId", networkPlacementId)
                .add("networkId", networkId)
                .add("networkName", networkName)
                .add("groupId", groupId)
                .add("abFlag", abFlag)
                .add("loadPriority", loadPriority)
                .add("playPriority", playPriority)
                .add("ecpm", ecpm)
                .add("currency", currency)
                .add("isHeaderBidding", isHeaderBidding)
                .add("loadId", loadId)
                .add("userId", userId)
                .add("adType", adType)
                .add("networkAdType", networkAdType)
                .add("scene", scene)
                .add("pecpm", pecpm)
                .add("bidType", bidType)
                .add("adSourceIndex", adSourceIndex)
                .add("channelObject", channelObject)
                .add("channelId", channelId)
                .build();
        httpUtils.networkRequest(Contast.AD_ADINFO, requestBody, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String bean) {
                try {
                    ResultBean resultBean = new Gson().fromJson(bean, ResultBean.class);
                    // Prints the business code to standard output before routing the reply, for
                    // 200 and non-200 codes alike.
                    System.out.println("请求：" + resultBean.getCode());
                    if (resultBean.getCode() == 200) {
                        view.adInfo(resultBean);
                    } else {
                        view.fail(resultBean.getCode(), resultBean.getMessage());
                    }
                } catch (Exception e) {

                }
            }
        });
    }

}

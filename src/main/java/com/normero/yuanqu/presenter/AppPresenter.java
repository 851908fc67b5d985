/*
 * Reports two kinds of data for an AppView: client error logs through upLoadUserErrorLogs and ad
 * events through adInfo. Both build a form body, post it with this presenter's HttpUtils and parse
 * the reply into a ResultBean. Code 200 calls the view method of the same name, and any other code
 * calls fail with the server's code and message. Both catch blocks are empty, so an unparseable or
 * empty reply is dropped without trace.
 */
package com.normero.yuanqu.presenter;

import android.content.Context;

import com.normero.yuanqu.bean.ResultBean;
import com.normero.yuanqu.contants.Contast;
import com.normero.yuanqu.net.HttpUtils;
import com.google.gson.Gson;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class AppPresenter {

    AppView mainView;
    Context context;
    HttpUtils httpUtils;

    public AppPresenter(AppView mainView, Context context) {
        this.mainView = mainView;
        this.context = context;
        httpUtils = new HttpUtils();
    }

    /**
     * Both callbacks arrive on OkHttp's background thread, as HttpUtils delivers them, and only
     * after a 2xx HTTP reply.
     */
    public interface AppView extends BaseView {

        void adInfo(ResultBean bean);

        void upLoadUserErrorLogs(ResultBean bean);
    }

    /**
     * versionName is sent under the form key versionCode. The fields go out as logContent,
     * versionCode, logLevel, whatever the parameter order.
     */
    public void upLoadUserErrorLogs(String logContent, String logLevel, String versionName){
        RequestBody requestBody = new FormBody.Builder()
                .add("logContent", logContent)
                .add("versionCode", versionName)
                .add("logLevel", logLevel)
                .build();
        httpUtils.networkRequest(Contast.SYSTEM_UPLOADUSERERRORLOGS, requestBody, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String bean) {
                // The try also wraps the view call, so an exception thrown by upLoadUserErrorLogs
                // or fail is swallowed here along with parse errors.
                try {
                    ResultBean resultBean = new Gson().fromJson(bean, ResultBean.class);
                    if (resultBean.getCode() == 200) {
                        mainView.upLoadUserErrorLogs(resultBean);
                    } else {
                        mainView.fail(resultBean.getCode(), resultBean.getMessage());
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Each of the 21 parameters becomes a form field of the same name, in declaration order.
     * FormBody.Builder.add throws on a null value, so a single null argument stops the request
     * before anything is sent.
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
                    // Prints the business code to standard output for every parsed reply,
                    // successful or not.
                    System.out.println("请求：" + resultBean.getCode());
                    if (resultBean.getCode() == 200) {
                        mainView.adInfo(resultBean);
                    } else {
                        mainView.fail(resultBean.getCode(), resultBean.getMessage());
                    }
                } catch (Exception e) {

                }
            }
        });
    }

}

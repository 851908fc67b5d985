/*
 * Sends two profile actions for a GenderSelectView: userUpdateUserInfo posts nickname and gender,
 * and genderStatistics posts a types value to Contast.GANDERSTATISTICS. Both parse the reply into
 * a ResultBean. Code 200 calls the same-named view method, and any other code calls fail with the
 * server's code and message. Both swallow every exception with an empty catch.
 */
package com.normero.yuanqu.presenter;

import android.content.Context;

import com.normero.yuanqu.bean.ResultBean;
import com.normero.yuanqu.contants.Contast;
import com.normero.yuanqu.net.HttpUtils;
import com.google.gson.Gson;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class GenderSelectPresenter {

    GenderSelectView mainView;
    Context context;
    HttpUtils httpUtils;

    public GenderSelectPresenter(GenderSelectView mainView, Context context) {
        this.mainView = mainView;
        this.context = context;
        httpUtils = new HttpUtils();
    }

    public interface GenderSelectView extends BaseView {

        void userUpdateUserInfo(ResultBean bean);

        void genderStatistics(ResultBean bean);

    }

    /**
     * nickname and gender go out together in one form and neither is checked here. A null for
     * either makes FormBody.Builder.add throw before sending.
     */
    public void userUpdateUserInfo(String nickname, String gender){
        RequestBody requestBody = new FormBody.Builder()
                .add("nickname", nickname)
                .add("gender", gender)
                .build();
        httpUtils.networkRequest(Contast.USER_UPDATEUSERINFO, requestBody, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String bean) {
                // The empty catch hides parse errors, a null bean from an empty body, and
                // exceptions from the view methods alike.
                try {
                    ResultBean resultBean = new Gson().fromJson(bean, ResultBean.class);
                    if (resultBean.getCode() == 200) {
                        mainView.userUpdateUserInfo(resultBean);
                    } else {
                        mainView.fail(resultBean.getCode(), resultBean.getMessage());
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * types is sent exactly as given, and the reply is routed the same way as the update above.
     */
    public void genderStatistics(String types){
        RequestBody requestBody = new FormBody.Builder()
                .add("types", types)
                .build();
        httpUtils.networkRequest(Contast.GANDERSTATISTICS, requestBody, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String bean) {
                try {
                    ResultBean resultBean = new Gson().fromJson(bean, ResultBean.class);
                    if (resultBean.getCode() == 200) {
                        mainView.genderStatistics(resultBean);
                    } else {
                        mainView.fail(resultBean.getCode(), resultBean.getMessage());
                    }
                } catch (Exception e) {

                }
            }
        });
    }

}

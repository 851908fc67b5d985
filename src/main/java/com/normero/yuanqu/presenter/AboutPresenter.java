/*
 * Loads one agreement for an AboutView. getAgreement posts the agreement key to
 * Contast.SYSTEMGETAGREEMENT and parses the reply into an AgreementBean. Code 200 goes to the
 * view's getAgreement, with the caller's returnType handed back unchanged; any other code goes to
 * fail with the server's code and message.
 */
package com.normero.yuanqu.presenter;

import android.content.Context;

import com.normero.yuanqu.bean.AgreementBean;
import com.normero.yuanqu.contants.Contast;
import com.normero.yuanqu.net.HttpUtils;
import com.google.gson.Gson;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class AboutPresenter {

    AboutView mainView;
    Context context;
    HttpUtils httpUtils;

    public AboutPresenter(AboutView mainView, Context context) {
        this.mainView = mainView;
        this.context = context;
        httpUtils = new HttpUtils();
    }

    public interface AboutView extends BaseView {

        void getAgreement(AgreementBean bean, int returnType);

    }

    /**
     * returnType never goes to the server; it is only echoed back to the view alongside the reply.
     */
    public void getAgreement(String agreement, final int returnType){
        RequestBody requestBody = new FormBody.Builder()
                .add("agreement", agreement)
                .build();
        httpUtils.networkRequest(Contast.SYSTEMGETAGREEMENT, requestBody, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String bean) {
                // If Gson cannot parse the body, or the body is empty (fromJson then returns null
                // and getCode throws), control ends in the catch with only a stack trace and the
                // view is not told.
                try {
                    AgreementBean resultBean = new Gson().fromJson(bean, AgreementBean.class);
                    if (resultBean.getCode() == 200) {
                        mainView.getAgreement(resultBean, returnType);
                    } else {
                        mainView.fail(resultBean.getCode(), resultBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}

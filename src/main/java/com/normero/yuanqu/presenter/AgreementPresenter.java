/*
 * Fetches an agreement for an AgreementView. The agreement key is posted through this presenter's
 * own HttpUtils, and the reply is parsed as an AgreementBean. A code of 200 reaches getAgreement
 * together with the caller's returnType; other codes reach fail with the server's code and
 * message.
 */
package com.normero.yuanqu.presenter;

import android.content.Context;

import com.normero.yuanqu.bean.AgreementBean;
import com.normero.yuanqu.contants.Contast;
import com.normero.yuanqu.net.HttpUtils;
import com.google.gson.Gson;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class AgreementPresenter {

    AgreementView mainView;
    Context context;
    HttpUtils httpUtils;

    public AgreementPresenter(AgreementView mainView, Context context) {
        this.mainView = mainView;
        this.context = context;
        httpUtils = new HttpUtils();
    }

    public interface AgreementView extends BaseView {

        void getAgreement(AgreementBean bean, int returnType);

    }

    /**
     * Only the agreement value is sent. returnType stays local and is given back with the parsed
     * bean, so one view can issue several requests and tell the replies apart.
     */
    public void getAgreement(String agreement, final int returnType){
        RequestBody requestBody = new FormBody.Builder()
                .add("agreement", agreement)
                .build();
        httpUtils.networkRequest(Contast.SYSTEMGETAGREEMENT, requestBody, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String bean) {
                // This try covers parsing and the view call. A malformed or empty body, or an
                // exception thrown inside the view method, is caught and only printed.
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

/*
 * Posts an empty form to the coin-balance address and passes the parsed reply to the PayVipView
 * given at construction. Code 200 goes to getUserGoldCoin; any other code goes to fail with the
 * server's message.
 */
package com.normero.yuanqu.presenter;

import android.content.Context;

import com.normero.yuanqu.bean.ResultBean;
import com.normero.yuanqu.contants.Contast;
import com.normero.yuanqu.net.HttpUtils;
import com.google.gson.Gson;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Loads the user's coin balance for the VIP paywall dialog.
 */
public class PayVipPresenter {

    PayVipView view;
    Context context;
    private HttpUtils httpUtils;

    public PayVipPresenter(PayVipView view, Context context) {
        this.view = view;
        this.context = context;
        httpUtils = new HttpUtils();
    }

    public interface PayVipView extends BaseView {

        void getUserGoldCoin(ResultBean bean);

    }

    /**
     * The reply's data is the balance as text.
     */
    public void getUserGoldCoin() {
        // No fields are added, so the body itself does not say which user is asked about.
        RequestBody requestBody = new FormBody.Builder()
                .build();
        httpUtils.networkRequest(Contast.GETUSERGOLDCOIN, requestBody, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String bean) {
                try {
                    ResultBean resultBean = new Gson().fromJson(bean, ResultBean.class);
                    if (resultBean.getCode() == 200) {
                        view.getUserGoldCoin(resultBean);
                    } else {
                        view.fail(resultBean.getCode(), resultBean.getMessage());
                    }
                } catch (Exception e) {
                    // If the reply cannot be parsed into ResultBean, or a view callback throws,
                    // the exception is only printed and the view hears nothing.
                    e.printStackTrace();
                }
            }
        });
    }

}

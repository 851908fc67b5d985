/*
 * Sends the app id, version code and platform as a form to the version-update address and hands
 * the reply to the MainView given at construction. Replies that cannot be read are only printed.
 */
package com.normero.yuanqu.presenter;

import android.content.Context;

import com.normero.yuanqu.bean.SystemUpdataBean;
import com.normero.yuanqu.contants.Contast;
import com.normero.yuanqu.net.HttpUtils;
import com.google.gson.Gson;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Asks whether a newer app version exists, for the main screen.
 */
public class MainPresenter {

    /**
     * Receives every result of this presenter; the constructor sets it once.
     */
    MainView view;
    Context context;
    private HttpUtils httpUtils;

    public MainPresenter(MainView view, Context context) {
        this.view = view;
        this.context = context;
        httpUtils = new HttpUtils();
    }

    public interface MainView extends BaseView {

        void systemVersionUpdata(SystemUpdataBean bean);

    }

    /**
     * The reply's data is the newer version, or null when versionCode is already the newest.
     */
    public void systemVersionUpdata(String appId, String versionCode, String platform) {
        RequestBody requestBody = new FormBody.Builder()
                .add("appId", appId)
                .add("versionCode", versionCode)
                .add("platform", platform)
                .build();
        httpUtils.networkRequest(Contast.SYSTEM_VERSIONUPDATE, requestBody, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String bean) {
                try {
                    SystemUpdataBean resultBean = new Gson().fromJson(bean, SystemUpdataBean.class);
                    // Only code 200 counts as success and goes to systemVersionUpdata; any other
                    // code goes to fail with the server's message.
                    if (resultBean.getCode() == 200) {
                        view.systemVersionUpdata(resultBean);
                    } else {
                        view.fail(resultBean.getCode(), resultBean.getMessage());
                    }
                } catch (Exception e) {
                    // A parse failure, or an exception thrown by either view callback above, ends
                    // here, so the view gets no callback at all.
                    e.printStackTrace();
                }
            }
        });
    }

}

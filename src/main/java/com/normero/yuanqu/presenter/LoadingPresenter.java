package com.normero.yuanqu.presenter;

import android.content.Context;

import com.normero.yuanqu.bean.AgreementBean;
import com.normero.yuanqu.bean.ComicListBean;
import com.normero.yuanqu.bean.LookAdsBean;
import com.normero.yuanqu.bean.ResultBean;
import com.normero.yuanqu.bean.SystemInfoBean;
import com.normero.yuanqu.bean.UserInfoBean;
import com.normero.yuanqu.contants.Contast;
import com.normero.yuanqu.net.HttpUtils;
import com.google.gson.Gson;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Startup requests for the splash screen: token, a home list request that checks the stored
 * token, system info, user info and ad reports. Token, system info and ad reports are the
 * ToolsPresenter requests it inherits; the home list is the 精选 request of ComicLabel1Presenter.
 */
public class LoadingPresenter extends ToolsPresenter {

    LoadingView mainView;
    private HttpUtils httpUtils;

    /**
     * The anonymous ToolsView is built inside the super call, before this object exists. It can
     * therefore use only the final parameter view, not mainView.
     */
    public LoadingPresenter(final LoadingView view, Context context) {
        // Passes on only the answers this screen asks for.
        super(new ToolsPresenter.ToolsView() {
            @Override
            public void userTokenSuccess(ResultBean bean) {
                view.userTokenSuccess(bean);
            }

            // These answers are not passed on; LoadingView has no method for them.
            @Override
            public void userByComicChapter(ResultBean bean) {

            }

            @Override
            public void userByBookChapter(ResultBean bean) {

            }

            @Override
            public void userByVideoChapter(ResultBean bean) {

            }

            @Override
            public void adInfo(ResultBean bean) {
                view.adInfo(bean);
            }

            @Override
            public void adServerCallback(LookAdsBean bean) {

            }

            @Override
            public void loadingInitialSystemInfo(SystemInfoBean bean, int status) {
                // status is dropped; LoadingView's method takes the bean alone.
                view.loadingInitialSystemInfo(bean);
            }

            @Override
            public void fail(int code, String message) {
                view.fail(code, message);
            }
        }, context);
        this.mainView = view;
        // This HttpUtils serves only the 精选 and user-info requests; the inherited requests go
        // through ToolsPresenter.
        httpUtils = new HttpUtils();
    }

    public interface LoadingView extends BaseView {

        void userTokenSuccess(ResultBean bean);

        void homeSelectedList(ComicListBean bean);

        void loadingInitialSystemInfo(SystemInfoBean bean);

        void findUserInfo(UserInfoBean bean);

        void adInfo(ResultBean bean);

        void getAgreement(AgreementBean bean, int number);

    }

    /**
     * The 精选 request. Only its code matters here (a stale token answers 5003), so the sections
     * are read as a plain comic list.
     */
    public void getHomeSelectedList() {
        ComicLabel1Presenter.homeSelectedList(httpUtils, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String bean) {
                try {
                    // Gson maps each section object onto ComicBean and skips unknown keys, so the
                    // items carry only id.
                    ComicListBean resultBean = new Gson().fromJson(bean, ComicListBean.class);
                    // Any other code, 5003 included, goes to mainView.fail.
                    if (resultBean.getCode() == 200) {
                        mainView.homeSelectedList(resultBean);
                    } else {
                        mainView.fail(resultBean.getCode(), resultBean.getMessage());
                    }
                } catch (Exception e) {
                    // Only logged; neither homeSelectedList nor fail is called.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * System info for this device; answered with one argument, unlike ToolsPresenter.
     */
    public void loadingInitialSystemInfo(String deviceBrand, String deviceModel, String packageName) {
        // 0 fills the fourth argument; the callback above drops its status anyway.
        loadingInitialSystemInfo(deviceBrand, deviceModel, packageName, 0);
    }

    /**
     * The current user's profile, found by the token header.
     */
    public void getFindUserInfo() {
        RequestBody requestBody = new FormBody.Builder()
                .build();
        httpUtils.networkRequest(Contast.USER_FINDUSERINFO, requestBody, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String bean) {
                try {
                    UserInfoBean resultBean = new Gson().fromJson(bean, UserInfoBean.class);
                    if (resultBean.getCode() == 200) {
                        // Called only on code 200; phone and comicVipExpiry may still be null.
                        mainView.findUserInfo(resultBean);
                    } else {
                        mainView.fail(resultBean.getCode(), resultBean.getMessage());
                    }
                } catch (Exception e) {
                    // Only logged; the view hears nothing.
                    e.printStackTrace();
                }
            }
        });
    }

}

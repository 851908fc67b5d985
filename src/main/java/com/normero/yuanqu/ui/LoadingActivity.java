/*
 * Runs the launch sequence, mostly by chaining asynchronous presenter callbacks. The first step
 * requests a token if none is stored, or otherwise the home list. Either reply posts message 1,
 * which requests the system info. The system info is cached in MyApp and leads to a user-info
 * request. The user info is cached and triggers the splash ad. When the ad fails to load or is
 * closed, the app goes to either the gender screen or MainActivity. Failure codes either show the
 * error screen or restart from the token request.
 */
package com.normero.yuanqu.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.normero.yuanqu.R;
import com.normero.yuanqu.bean.AgreementBean;
import com.normero.yuanqu.bean.ComicListBean;
import com.normero.yuanqu.bean.ResultBean;
import com.normero.yuanqu.bean.SystemInfoBean;
import com.normero.yuanqu.bean.UserInfoBean;
import com.normero.yuanqu.contants.Contast;
import com.normero.yuanqu.presenter.LoadingPresenter;
import com.normero.yuanqu.ui.dialog.AgreementDialog;
import com.normero.yuanqu.ui.tools.MyApp;
import com.normero.yuanqu.utils.EquipmentInfo;
import com.normero.yuanqu.utils.OpenAdsUtils;
import com.normero.yuanqu.utils.SpUtils;
import com.normero.yuanqu.utils.ToastUtil;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.splash.IWMSplashEyeAd;

public class LoadingActivity extends Activity implements LoadingPresenter.LoadingView {

    private LoadingPresenter presenter;
    private OpenAdsUtils openAdsUtils;
    /**
     * When this is false, the first ad close or failure only flips it back to true, and only the
     * next such event navigates.
     */
    public boolean canJumpImmediately = true;
    /**
     * One-shot guard so that jumpMainActivity starts at most one screen, even if both a load
     * failure and a close arrive.
     */
    boolean jump = true;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                getData();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        presenter = new LoadingPresenter(this, this);
        openAdsUtils = new OpenAdsUtils();
        openAdsUtils.setAdsListener(new OpenAdsUtils.AdsListener() {
            @Override
            public void onSplashAdSuccessPresent(AdInfo adInfo) {
                // Each shown splash ad has its details reported to the server.
                UploadAdinfo(adInfo);
            }

            @Override
            public void onSplashAdSuccessLoad(String placementId) {
                System.out.println("查找时间-显示广告：" + System.currentTimeMillis());
                // The ad is played as soon as it has loaded.
                openAdsUtils.play();
            }

            @Override
            public void onSplashAdFailToLoad(WindMillError windMillError, String placementId) {
                jumpWhenCanClick();
            }

            @Override
            public void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd splashEyeAd) {
                jumpWhenCanClick();
            }

            @Override
            public void onSplashAdClicked(AdInfo adInfo) {

            }
        });

        // Only whether a token exists is printed; the token itself is masked as "***".
        System.out.println("token:" + (SpUtils.getString(this, "TOKEN").equals("") ? "" : "***"));
        // An empty stored token means first launch or a cleared token. A token is requested first,
        // and its callback saves it before continuing the chain.
        if (SpUtils.getString(this, "TOKEN").equals("")) {
            presenter.getToken(EquipmentInfo.getUUID(), Build.MANUFACTURER, Build.MODEL, Contast.CHANNEL);
        } else {
            presenter.getHomeSelectedList();
        }

        // The network check only shows a toast; the requests above have already been sent either
        // way.
        if (!isNetwork()) {
            ToastUtil.showMessage("网络未连接");
        }
    }

    private void jumpWhenCanClick() {
        if (canJumpImmediately) {
            jumpMainActivity();
        } else {
            canJumpImmediately = true;
        }
    }

    private void jumpMainActivity() {
        if (jump) {
            jump = false;
            // The default of 0 means the gender screen has not set its flag yet.
            // GenderSelectActivty writes 1.
            int gender = SpUtils.getInt(this, "Gender", 0);
            if (gender == 0) {
                startActivity(new Intent(LoadingActivity.this, GenderSelectActivty.class));
                finish();
            } else {
                startActivity(new Intent(LoadingActivity.this, MainActivity.class));
                finish();
            }
        }
    }

    @Override
    public void userTokenSuccess(ResultBean response) {
        // Saving the token makes the next launch take the home-list branch instead of requesting a
        // new token.
        SpUtils.putString(LoadingActivity.this, "TOKEN", response.getData());
        Log.e("ContentValues", "返回数据:" + response.getMessage());
        handler.sendEmptyMessage(1);
    }

    @Override
    public void homeSelectedList(ComicListBean response) {
        handler.sendEmptyMessage(1);
    }

    //保存系统配置后获取用户信息
    @Override
    public void loadingInitialSystemInfo(SystemInfoBean bean) {
        // A null reply ends the chain here, so no user info is fetched and no ad is opened.
        if (bean == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyApp.systemInfoBean = bean;
                // The reward-ad limits are copied into static fields so other screens can read
                // them without the bean.
                MyApp.motivateNum = bean.getData().getAd().getMotivateNum();
                MyApp.motivateSum = bean.getData().getAd().getMotivateSum();
                presenter.getFindUserInfo();
            }
        });
    }

    @Override
    public void findUserInfo(UserInfoBean bean) {
        // Without user data the chain stops before the splash ad, so neither ad callback fires to
        // trigger navigation.
        if (bean.getData() == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("查找时间-申请广告：" + System.currentTimeMillis());
                MyApp.userInfoBean = bean;
                // Relies on systemInfoBean set in loadingInitialSystemInfo, which always runs
                // before this callback in the chain.
                openAdsUtils.openAds(LoadingActivity.this, MyApp.systemInfoBean.getData().getAd().getSplashAd(), bean.getData().getId());
            }
        });
    }

    @Override
    public void adInfo(ResultBean response) {

    }

    @Override
    public void getAgreement(AgreementBean bean, int number) {
        if (bean.getData() == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AgreementDialog agreementDialog = new AgreementDialog(LoadingActivity.this, bean.getData().getPrivacyPolicy());
                // Both cancel paths are disabled, so the agreement dialog can only be left through
                // its own controls.
                agreementDialog.setCancelable(false);
                agreementDialog.setCanceledOnTouchOutside(false);
                agreementDialog.show();
            }
        });
    }

    @Override
    public void fail(int code, String errorMassage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 5005 replaces this screen with ErrorActivity. 5003 and 5004 request a fresh
                // token, whose success posts message 1 and reruns getData. All other codes are
                // ignored.
                switch (code) {
                    case 5005:
                        startActivity(new Intent(LoadingActivity.this, ErrorActivity.class));
                        finish();
                        break;

                    case 5003:
                    case 5004:
                        presenter.getToken(EquipmentInfo.getUUID(), Build.MANUFACTURER, Build.MODEL, Contast.CHANNEL);
                        break;
                }
            }
        });
    }

    public void getData() {
        System.out.println("查找时间-加载系统数据：" + System.currentTimeMillis());
        // Starts the system-info step. Its callback stores the result and goes on to request the
        // user info.
        presenter.loadingInitialSystemInfo(Build.MANUFACTURER, Build.MODEL, getPackageName());
    }

    private void UploadAdinfo(AdInfo adInfo) {
        // Every field is flattened to a string for the upload. Nullable objects become "", numbers
        // are concatenated with "", and header bidding becomes "1" or "0". For example, a network
        // id of 5 is sent as "5".
        String placementId = adInfo.getPlacementId() == null ? "" : adInfo.getPlacementId();
        String networkPlacementId = adInfo.getNetworkPlacementId() == null ? "" : adInfo.getNetworkPlacementId();
        String networkId = adInfo.getNetworkId() + "";
        String networkName = adInfo.getNetworkName() == null ? "" : adInfo.getNetworkName();
        String groupId = adInfo.getGroupId() == null ? "" : adInfo.getGroupId();
        String abFlag = adInfo.getAbFlag() + "";
        String loadPriority = adInfo.getLoadPriority() + "";
        String playPriority = adInfo.getPlayPriority() + "";
        String ecpm = adInfo.geteCPM() == null ? "" : adInfo.geteCPM();
        String currency = adInfo.getCurrency() == null ? "" : adInfo.getCurrency();
        String isHeaderBidding = adInfo.isHeaderBidding() ? "1" : "0";
        String loadId = adInfo.getLoadId() == null ? "" : adInfo.getLoadId();
        String userId = adInfo.getUserId() == null ? "" : adInfo.getUserId();
        String adType = adInfo.getAdType() + "";
        String networkAdType = adInfo.getNetwork_adType() + "";
        String scene = adInfo.getScene() == null ? "" : adInfo.getScene();
        String pecpm = adInfo.getPecpm() == null ? "" : adInfo.getPecpm();
        String bidType = adInfo.getBidType() + "";
        String adSourceIndex = adInfo.getAdSourceIndex() + "";
        // The channel object is sent as its toString() form.
        String channelObject = adInfo.getChannelObject() == null ? "" : adInfo.getChannelObject().toString();

        presenter.adInfo(placementId, networkPlacementId, networkId, networkName, groupId, abFlag, loadPriority, playPriority,
                ecpm, currency, isHeaderBidding, loadId, userId, adType, networkAdType, scene, pecpm, bidType, adSourceIndex, channelObject, Contast.CHANNEL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("查找时间-显示界面：" + System.currentTimeMillis());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the splash ad held by openAdsUtils when the screen goes away.
        openAdsUtils.destroy();
    }

    //检查网络是否已连接
    private boolean isNetwork() {
        // Returns true only when the active network uses Wi-Fi or cellular transport and also
        // reports internet capability. Any other transport returns false, even if it is connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return hasInternetConnection(connectivityManager);
                }
            }
        }
        return false;
    }

    public boolean hasInternetConnection(ConnectivityManager connectivityManager) {
        Network network = connectivityManager.getActiveNetwork();
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
        // Looks up the active network's capabilities again and requires NET_CAPABILITY_INTERNET. A
        // null capabilities object counts as no connection.
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
}

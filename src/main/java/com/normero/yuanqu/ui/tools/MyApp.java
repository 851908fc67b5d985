/*
 * Application subclass that sets up app-wide services when the process starts and keeps state that
 * other screens read through static fields. onCreate installs a crash handler that reports through
 * the presenter, starts Umeng analytics on a worker thread, configures the WindMill ad SDK, asks
 * for the OAID, and swaps the ActivityThread instrumentation for an InstrumentationProxy. A
 * process lifecycle observer starts two countdowns when the whole app goes to the background and
 * cancels them when it comes back. After 30 seconds in the background a splash ad is loaded
 * through OpenAdsUtils and shown on the last tracked activity, and its details are reported by
 * UploadAdinfo. After 30 minutes every tracked activity is finished and LoadingActivity is
 * started.
 */
package com.normero.yuanqu.ui.tools;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.normero.yuanqu.R;
import com.normero.yuanqu.bean.ResultBean;
import com.normero.yuanqu.bean.SystemInfoBean;
import com.normero.yuanqu.bean.UserInfoBean;
import com.normero.yuanqu.contants.Contast;
import com.normero.yuanqu.presenter.AppPresenter;
import com.normero.yuanqu.ui.LoadingActivity;
import com.normero.yuanqu.utils.OpenAdsUtils;
import com.normero.yuanqu.view.InstrumentationProxy;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.windmill.sdk.WMNetworkInitListener;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.splash.IWMSplashEyeAd;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MyApp extends Application implements AppPresenter.AppView {
    public static String mDviceToken = "";
    public static UserInfoBean userInfoBean;
    public static SystemInfoBean systemInfoBean;
    public static ArrayList<String> showFetchShellIDs;
    private static MyApp Instance; //获取context
    public static float mScreenWidth;     //手机屏幕高和宽
    public static float mScreenHeight;
    /**
     * Created empty in onCreate; the return-home timer finishes every entry, and the splash timer
     * uses the last entry as the activity that hosts the ad.
     */
    public static ArrayList<Activity> activityList;
    /**
     * Stays null until the Umeng OAID callback in getOAID delivers a value, which happens
     * asynchronously after onCreate.
     */
    public static String OAID;

    private boolean isDebug = false;

    private CountDownTimer returnHomeTimer;
    private CountDownTimer splashTimer;

    private AppPresenter presenter;

    public static OpenAdsUtils openAdsUtils;

    public static int motivateNum = 0;
    public static int motivateSum = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // The presenter is created first because both the crash handler and the ad report call it.
        presenter = new AppPresenter(MyApp.this, MyApp.this);
        activityList = new ArrayList<>();
        Instance = this;
        // The crash handler goes in before the other init steps so that a crash in any of them is
        // still reported; Instance is set just above because getOAID reads it through
        // getInstance().
        uploadException();
        initGlide();
        UMConfigure();
        initAds();
        getOAID();
        hookStartActivity();
        FrontAndBackend();
    }

    public synchronized static MyApp getInstance() {
        return Instance;
    }

    public boolean isDebug() {
        return isDebug;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the platform has no such dimen, and the method then returns
        // 0; Instance must already be set, so callers have to run after onCreate.
        int resourceId = Instance.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = Instance.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Replaces the process default handler and, once the upload call returns, passes the crash
     * on to the handler that was there before (the system's, which ends the process).
     */
    private void uploadException() {
        // The old handler is captured before it is replaced so the crash can be passed on
        // afterwards; if none was installed, the new handler returns after the upload attempt.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                try {

                    PackageInfo packageInfo = getPackageManager().getPackageInfo(MyApp.this.getPackageName(),
                            0);


                    // The report holds one "Error:" line and then one "At:" line per frame of the
                    // top-level throwable, so a trace of 2 frames gives 3 lines; frames of its
                    // causes are not included.
                    String crashMessage = "Error: " + throwable.getMessage()
                            + "\n";
                    StackTraceElement[] stackTrace = throwable.getStackTrace();
                    for (int j = 0; j < stackTrace.length; j++) {
                        crashMessage += "At: " + stackTrace[j].toString()
                                + "\n";
                    }

                    Log.e("ContentValues", "将要捕获的异常：" + crashMessage);

                    // versionCode is sent as a string, for example 12 becomes "12".
                    presenter.upLoadUserErrorLogs(crashMessage, "ERROR", packageInfo.versionCode + "");


                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    private void UMConfigure() {
        // The Umeng calls run on a new thread, so onCreate does not wait for them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Policy grant is submitted before init, pre-init comes before init as Umeng needs,
                // and Contast.CHANNEL is passed as the channel here and again in UploadAdinfo.
                UMConfigure.submitPolicyGrantResult(MyApp.this, true);
                UMConfigure.preInit(MyApp.this, getResources().getString(R.string.um_appkey), Contast.CHANNEL);
                UMConfigure.init(MyApp.this, getResources().getString(R.string.um_appkey), Contast.CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, null);
            }
        }).start();
    }

    private void initAds(){
        WindMillAd windMillAd = WindMillAd.sharedAds();
        // These flags are set before startWithAppId so that the SDK starts with them.
        windMillAd.setAdult(true);
        windMillAd.setPersonalizedAdvertisingOn(true);
        windMillAd.setDebugEnable(false);
        windMillAd.startWithAppId(this,getResources().getString(R.string.ads_appid));
        // The listener only logs each ad network's init progress under the "Sigmob" tag, keyed by
        // adnId.
        WMNetworkInitListener listener = new WMNetworkInitListener() {
            @Override
            public void onNetworkInitBefore(int adnId, Object initInstance) {
                Log.d("Sigmob", "----------onNetworkInitBefore----------" + adnId + " ---initInstance--- " + initInstance);
            }

            @Override
            public void onNetworkInitSuccess(int adnId) {
                Log.d("Sigmob", "----------onNetworkInitSuccess----------" + adnId);
            }

            @Override
            public void onNetworkInitFailed(int adnId, int errorCode, String msg) {
                Log.d("Sigmob", "----------onNetworkInitFailed----------" + adnId + ":" + errorCode + ":" + msg);

            }
        };
        windMillAd.setNetworkInitListener(listener);
    }

    /**
     * Hook住ActivityThread里面的mInstrumentation变量，自己掉用
     */
    public static void hookStartActivity() {
        // Each call wraps whatever instrumentation is currently in the field. If any reflective
        // step fails, the exception is printed and the field keeps its old value.
        try {
            //获取 ActivityThread 的Class
            Class<?> clazz_ActivityThread = Class.forName("android.app.ActivityThread");
            //获取当前的 ActivityThread (currentActivityThread() also answers where the host leaves
            // the sCurrentActivityThread field unset, as Robolectric does)
            Object activityThread = clazz_ActivityThread.getMethod("currentActivityThread").invoke(null);
            //获取 ActivityThread 里面原始的 mInstrumentation 变量
            Field field_mInstrumentation = clazz_ActivityThread.getDeclaredField("mInstrumentation");
            field_mInstrumentation.setAccessible(true);
            Instrumentation mInstrumentation = (Instrumentation) field_mInstrumentation.get(activityThread);
            //创建代理对象
            Instrumentation evilInstrumentation = new InstrumentationProxy(mInstrumentation);
            //偷梁换柱
            field_mInstrumentation.set(activityThread, evilInstrumentation);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException | java.lang.reflect.InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public static void getOAID() {
        // The callback writes the static OAID field when Umeng answers.
        UMConfigure.getOaid(getInstance(), new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                OAID = oaid;
                System.out.println("OAID:" + OAID);
            }
        });
    }

    private void FrontAndBackend() {
        // ProcessLifecycleOwner sends ON_START and ON_STOP for the app as a whole, not for each
        // activity, so switching between the app's own screens does not start the timers.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_START) {
                    Log.e("TAG123123", "回到前台");
                    if (returnHomeTimer != null) {
                        // Returning within the windows cancels both pending actions, so a short
                        // trip to the background neither reloads the app nor shows a splash ad.
                        returnHomeTimer.cancel();
                    }
                    if (splashTimer != null) {
                        splashTimer.cancel();
                    }
                } else if (event == Lifecycle.Event.ON_STOP) {
                    Log.e("TAG123123", "转到后台");
                    //30分钟 返回首页
                    startReturnHomeTimer();
                    //30秒钟去加载开屏
                    startSplashTimer();
                }
            }
        });
    }

    //30分钟 返回首页
    private void startReturnHomeTimer() {
        // 1000 * 60 * 30 = 1,800,000 ms; it ticks once a second, and onTick does nothing, so only
        // onFinish matters.
        returnHomeTimer = new CountDownTimer(1000 * 60 * 30, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {


            }

            @Override
            public void onFinish() {
                //清空所有activity
                for (Activity act : activityList) {
                    act.finish();
                }
                //跳转到加载页
                Intent i = new Intent(MyApp.getInstance(), LoadingActivity.class);
                // The activity is started from the Application context, not from an activity,
                // which requires FLAG_ACTIVITY_NEW_TASK.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);

            }
        }.start();
    }

    //30秒 展示开屏
    private void startSplashTimer() {
        // 1000 * 30 = 30,000 ms before the splash ad is requested.
        splashTimer = new CountDownTimer(1000 * 30, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                //系统信息和用户信息都已获取
                if (systemInfoBean != null && userInfoBean != null) {
                    // A new OpenAdsUtils replaces the static one each time. The listener has to be
                    // set before openAds, because OpenAdsUtils forwards every SDK event straight
                    // to it.
                    openAdsUtils = new OpenAdsUtils();
                    openAdsUtils.setAdsListener(new OpenAdsUtils.AdsListener() {
                        @Override
                        public void onSplashAdSuccessPresent(AdInfo adInfo) {
                            UploadAdinfo(adInfo);
                        }

                        @Override
                        public void onSplashAdSuccessLoad(String placementId) {
                            // Load success shows the ad right away; play returns false and shows
                            // nothing if the ad is not ready.
                            openAdsUtils.play();
                        }

                        @Override
                        public void onSplashAdFailToLoad(WindMillError error, String placementId) {

                        }

                        @Override
                        public void onSplashAdClicked(AdInfo adInfo) {

                        }

                        @Override
                        public void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd iwmSplashEyeAd) {
                        }
                    });
                    Activity activity = null;
                    //取最后一个activity
                    for (int i = 0; i < activityList.size(); i++) {
                        if (i == activityList.size() - 1)
                            activity = activityList.get(i);
                    }

                    if (activity != null) {
                        // The placement id comes from the system info and the user id from the
                        // user info.
                        openAdsUtils.openAds(activity,
                                systemInfoBean.getData().getAd().getSplashAd(),
                                userInfoBean.getData().getId());
                    }

                }
            }


        }.start();
    }

    /**
     * 上传广告信息
     */
    private void UploadAdinfo(AdInfo adInfo) {
        // Null text fields become "" and numeric fields become strings through + "", so every
        // argument passed to the presenter is non-null.
        String placementId = adInfo.getPlacementId() == null ? "" : adInfo.getPlacementId();
        String networkPlacementId = adInfo.getNetworkPlacementId() == null ? "" : adInfo.getNetworkPlacementId();
        String networkId = adInfo.getNetworkId() + "";
        String networkName = adInfo.getNetworkName() == null ? "" : adInfo.getNetworkName();
        String groupId = adInfo.getGroupId() == null ? "" : adInfo.getGroupId();
        String abFlag = adInfo.getAbFlag() + "";
        String loadPriority = adInfo.getLoadPriority() + "";
        String playPriority = adInfo.getPlayPriority() + "";
        String cpm = adInfo.geteCPM() == null ? "" : adInfo.geteCPM();
        String currency = adInfo.getCurrency() == null ? "" : adInfo.getCurrency();
        // The boolean is sent as "1" or "0".
        String isHeaderBidding = adInfo.isHeaderBidding() ? "1" : "0";
        String loadId = adInfo.getLoadId() == null ? "" : adInfo.getLoadId();
        String userId = adInfo.getUserId() == null ? "" : adInfo.getUserId();
        String adType = adInfo.getAdType() + "";
        String network_adType = adInfo.getNetwork_adType() + "";
        String scene = adInfo.getScene() == null ? "" : adInfo.getScene();
        String pecpm = adInfo.getPecpm() == null ? "" : adInfo.getPecpm();
        String bidType = adInfo.getBidType() + "";
        String adSourceIndex = adInfo.getAdSourceIndex() + "";
        String channelObject = adInfo.getChannelObject() != null ? adInfo.getChannelObject().toString() : "";

        // The 21 arguments are passed by position, so their order must match the presenter's
        // adInfo parameters; the last one is Contast.CHANNEL.
        presenter.adInfo(placementId, networkPlacementId, networkId, networkName, groupId,
                abFlag, loadPriority, playPriority, cpm, currency, isHeaderBidding, loadId,
                userId, adType, network_adType,
                scene, pecpm, bidType, adSourceIndex,
                channelObject, Contast.CHANNEL);


    }


    private void initGlide() {

    }

    /**
     * The presenter's result callbacks have empty bodies, so results of the error-log and ad-info
     * uploads, and failures, are not acted on.
     */
    @Override
    public void fail(int code, String msg) {

    }

    @Override
    public void adInfo(ResultBean result) {

    }

    @Override
    public void upLoadUserErrorLogs(ResultBean result) {
    }
}

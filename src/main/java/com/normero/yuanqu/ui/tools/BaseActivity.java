/*
 * Serves as the shared base screen for the app's activities. onCreate sets up a transparent,
 * screenshot-blocked window and inflates the layout a subclass names. It then calls the subclass
 * hooks initVar, initView, initAttr and initAction in that order, and finally shows a loading
 * dialog. It also wires an optional draggable coupon banner with a one-hour countdown, five ad
 * helpers fed placement ids from MyApp.systemInfoBean and the user id from MyApp.userInfoBean, and
 * the ToolsPresenter callbacks. Every shown ad is reported through UploadAdinfo, and presenter
 * failures go to fail, which can refresh the token and so lead to reloadData.
 */
package com.normero.yuanqu.ui.tools;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.normero.yuanqu.R;
import com.normero.yuanqu.bean.LookAdsBean;
import com.normero.yuanqu.bean.ResultBean;
import com.normero.yuanqu.bean.SystemInfoBean;
import com.normero.yuanqu.contants.Contast;
import com.normero.yuanqu.presenter.ToolsPresenter;
import com.normero.yuanqu.ui.ErrorActivity;
import com.normero.yuanqu.ui.dialog.LoadingDialog;
import com.normero.yuanqu.ui.fragment.mine.VIPCenterActivity;
import com.normero.yuanqu.utils.BannerAdsUtils;
import com.normero.yuanqu.utils.EquipmentInfo;
import com.normero.yuanqu.utils.InsertAdsUtils;
import com.normero.yuanqu.utils.MotivateAdsUtils;
import com.normero.yuanqu.utils.NativeAdsUtils;
import com.normero.yuanqu.utils.OpenAdsUtils;
import com.normero.yuanqu.utils.SpUtils;
import com.normero.yuanqu.utils.TimeUtils;
import com.normero.yuanqu.utils.ToastUtil;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardInfo;
import com.windmill.sdk.splash.IWMSplashEyeAd;

import java.util.List;

/**
 * Subclasses supply the layout, the init hooks and reloadData, and may override the ToolsView
 * callbacks and the empty MotivateAdsSuccess and InsertAdsSuccess hooks to react to presenter
 * results and finished ads.
 */
public abstract class BaseActivity extends AppCompatActivity implements ToolsPresenter.ToolsView {

    /**
     * Built in onCreate before any init hook runs, so subclasses may use it from initVar onward.
     */
    public ToolsPresenter toolsPresenter;

    /**
     * Looked up by fixed ids in onCreate; either stays null when the subclass layout lacks that
     * id, which is why setTitle and the back listener check for null.
     */
    public ImageView back;
    public TextView title;
    public LoadingDialog loadingDialog;
    /**
     * Each helper is created in onCreate and destroyed in onDestroy; nativeAdsUtils is also
     * replaced by a new instance on every showNativeAds or showDrawAds call.
     */
    public OpenAdsUtils openAdsUtils;
    public MotivateAdsUtils motivateAdsUtils;
    public InsertAdsUtils insertAdsUtils;
    public BannerAdsUtils bannerAdsUtils;
    public NativeAdsUtils nativeAdsUtils;

    /**
     * Set only when the coupon banner is shown with time left; onDestroy cancels it.
     */
    CountDownTimer countDownTimer;

    /**
     * Coupon banner views from the subclass layout; initCoupon runs only when coupon_ll exists,
     * and then uses close and time without null checks.
     */
    private RelativeLayout coupon_ll;
    private ImageView close;
    private TextView time;

    /**
     * Pointer position inside the banner at touch-down and the banner's own position at that
     * moment, kept across the events of one drag so ACTION_MOVE can offset and ACTION_UP can
     * measure the distance moved.
     */
    private float downX;
    private float downY;
    private float downViewX;
    private float downViewY;


    /**
     * Order matters: window flags come before setContentView, the common views are found before
     * the hooks so subclasses can use back and title, and the presenter and ad helpers exist
     * before initVar. The loading dialog comes last and stays up until DialogDismiss runs, for
     * example from fail or an ad load callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setWindow();

        // FLAG_SECURE keeps this window's content out of screenshots and non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(setLayout());

        // Registered so fail can finish every open screen on code 5005; onDestroy removes it
        // again.
        MyApp.activityList.add(this);

        back = findViewById(R.id.back);
        title = findViewById(R.id.title);

        coupon_ll = findViewById(R.id.coupon_ll);
        close = findViewById(R.id.close);
        time = findViewById(R.id.time);

        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        toolsPresenter = new ToolsPresenter(this, this);
        openAdsUtils = new OpenAdsUtils();
        motivateAdsUtils = new MotivateAdsUtils();
        insertAdsUtils = new InsertAdsUtils();
        bannerAdsUtils = new BannerAdsUtils();
        nativeAdsUtils = new NativeAdsUtils();

        initVar();

        initView();

        initAttr();

        initAction();

        // The banner is optional; a layout without coupon_ll skips all coupon logic.
        if (coupon_ll != null) {
            initCoupon();
        }

        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
    }


    /**
     * An overload taking String beside Activity's own setTitle variants; it does nothing when the
     * layout has no title view.
     */
    public void setTitle(String name) {
        if (title != null) {
            title.setText(name);
        }
    }

    /**
     * 优惠券
     */
    public void initCoupon() {

        // The coupon lasts one hour from the COUPON_TIME stamp in SpUtils, and a missing stamp
        // reads as 0, which is long past. For example a stamp taken 20 minutes ago leaves 40
        // minutes, so a non-VIP user sees the banner counting down from 40 minutes.
        long couponTime = SpUtils.getLong(this, "COUPON_TIME", 0);
        if (couponTime + 1 * 60 * 60 * 1000 > System.currentTimeMillis()) {
            // Same test as isVip: the comic VIP expiry, turned into epoch milliseconds by
            // TimeUtils.getDate, must still lie ahead, and a VIP never sees the banner.
            if (MyApp.userInfoBean != null && TimeUtils.getDate(MyApp.userInfoBean.getData().getComicVipExpiry()) > System.currentTimeMillis()) {
                coupon_ll.setVisibility(View.GONE);
            } else {
                coupon_ll.setVisibility(View.VISIBLE);

                startCouponTimer(couponTime);
            }
        } else {
            coupon_ll.setVisibility(View.GONE);
        }

        // Closing hides the banner on this screen only; the stored stamp is untouched, so the next
        // screen built on this class shows it again while the hour lasts.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                coupon_ll.setVisibility(View.GONE);
            }
        });

        coupon_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the banner opens the VIP center, tagging the purchase with the
                // purchaseSource extra.
                startActivity(new Intent(BaseActivity.this, VIPCenterActivity.class).putExtra("purchaseSource", "优惠券"));
            }
        });

        // The listener returns true only on the up event that ends a real drag, which skips the
        // view's own touch handling so the click listener does not fire; a move of 10 pixels or
        // less on both axes counts as a tap and reaches onClick.
        coupon_ll.setOnTouchListener(new View.OnTouchListener() {
            // Screen size is read once when the listener is built and serves as the drag bounds.
            Display display = getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = motionEvent.getX();
                    downY = motionEvent.getY();
                    downViewX = view.getX();
                    downViewY = view.getY();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

                    // Event coordinates are relative to the banner, which moves with the finger,
                    // so each move adds the step since touch-down. E.g. touched at x=30 with the
                    // banner at 100, the finger now at 45 inside it moves the banner to 115,
                    // keeping the finger 30 pixels in.
                    coupon_ll.setX(coupon_ll.getX() + (motionEvent.getX() - downX));
                    coupon_ll.setY(coupon_ll.getY() + (motionEvent.getY() - downY));

                    // Clamp so the banner stays fully on screen horizontally, and vertically
                    // between 80 pixels from the top and the bottom edge.
                    if (coupon_ll.getX() < 0) {
                        coupon_ll.setX(0);
                    }

                    if (coupon_ll.getX() > width - coupon_ll.getWidth()) {
                        coupon_ll.setX(width - coupon_ll.getWidth());
                    }

                    if (coupon_ll.getY() < 80) {
                        coupon_ll.setY(80);
                    }

                    if (coupon_ll.getY() > height - coupon_ll.getHeight()) {
                        coupon_ll.setY(height - coupon_ll.getHeight());
                    }

                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // E.g. a banner dragged from x=100 to x=112 has moved 12, more than 10, so the
                    // up is consumed and no click follows.
                    if (Math.abs(coupon_ll.getX() - downViewX) > 10 || Math.abs(coupon_ll.getY() - downViewY) > 10) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Counts down the rest of the coupon hour in one-second ticks, writing the remaining time as
     * formatted by TimeUtils.checkTime, and hides the banner at zero. initCoupon calls it only
     * while the hour is unexpired, so the duration is positive.
     */
    private void startCouponTimer(long couponTime) {
        countDownTimer = new CountDownTimer(couponTime + 1 * 60 * 60 * 1000 - System.currentTimeMillis(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                time.setText(TimeUtils.checkTime(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                coupon_ll.setVisibility(View.GONE);
            }
        }.start();
    }


    /**
     * 广告-开屏广告
     */
    public void showOpenAds() {
        // Placement ids come from the system info and the user id from the user info, so until
        // both beans are loaded the call quietly does nothing; every show method below repeats
        // this check.
        if (MyApp.systemInfoBean == null) {
            return;
        }

        if (MyApp.userInfoBean == null) {
            return;
        }

        // The ad plays as soon as it loads and its presentation is reported through UploadAdinfo;
        // click, load failure and close are ignored.
        openAdsUtils.setAdsListener(new OpenAdsUtils.AdsListener() {
            @Override
            public void onSplashAdSuccessPresent(AdInfo adInfo) {
                UploadAdinfo(adInfo);
            }

            @Override
            public void onSplashAdClicked(AdInfo adInfo) {

            }

            @Override
            public void onSplashAdSuccessLoad(String s) {
                openAdsUtils.play();
            }

            @Override
            public void onSplashAdFailToLoad(WindMillError windMillError, String s) {

            }

            @Override
            public void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd iwmSplashEyeAd) {

            }
        });

        openAdsUtils.openAds(this, MyApp.systemInfoBean.getData().getAd().getSplashAd(), MyApp.userInfoBean.getData().getId());
    }

    /**
     * 广告-激励广告
     */
    public void showMotivateAds(String adsId) {
        // A one-element array lets the anonymous listener set the flag; it is made fresh on each
        // call, so a reward from an earlier ad never carries over.
        boolean[] rewarded = new boolean[]{false};

        if (MyApp.systemInfoBean == null) {
            return;
        }

        if (MyApp.userInfoBean == null) {
            return;
        }
        // Shown only once an ad is really asked for; its load success or error dismisses it.
        DialogShow();

        // The loading dialog hides on either load outcome; rewarded stays false unless
        // onVideoRewarded fired before the close.
        motivateAdsUtils.setMotivateAds(new MotivateAdsUtils.MotivateAds() {
            @Override
            public void onVideoAdLoadError(WindMillError windMillError, String s) {
                DialogDismiss();
            }

            @Override
            public void onVideoAdLoadSuccess(String s) {
                DialogDismiss();
            }

            @Override
            public void onVideoAdPlayStart(AdInfo adInfo) {
                UploadAdinfo(adInfo);
            }

            @Override
            public void onVideoAdPlayEnd(AdInfo adInfo) {

            }

            @Override
            public void onVideoAdPlayError(WindMillError windMillError, String s) {

            }

            @Override
            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo wmRewardInfo) {
                rewarded[0] = true;
            }

            @Override
            public void onVideoAdClosed(AdInfo adInfo) {

                // Reports completion only on close, with the eCPM, adsId and whether the reward
                // was earned.
                MotivateAdsSuccess(adInfo.geteCPM(), adsId, rewarded[0]);
            }

            @Override
            public void onVideoAdClicked(AdInfo adInfo) {

            }
        });

        // The same adsId is passed to the helper and later back to MotivateAdsSuccess, so an
        // override can tell which call finished.
        motivateAdsUtils.openAds(this, MyApp.systemInfoBean.getData().getAd().getRewardedVideoAd(), MyApp.userInfoBean.getData().getId(), adsId);
    }


    /**
     * 广告-插屏广告
     */
    public void showInsertAds() {
        if (MyApp.systemInfoBean == null) {
            return;
        }

        if (MyApp.userInfoBean == null) {
            return;
        }

        // Only onInterstitialAdClosed calls InsertAdsSuccess; a load success dismisses any loading
        // dialog still showing, such as the one from onCreate, and the println calls are only log
        // markers.
        insertAdsUtils.setInsertAds(new InsertAdsUtils.InsertAds() {
            @Override
            public void onInterstitialAdLoadError(WindMillError windMillError, String s) {
                System.out.println("ads请求返回：-----------111111111bbbbbbbbb");
            }

            @Override
            public void onInterstitialAdLoadSuccess(String s) {
                System.out.println("ads请求返回：-----------111111111eeeeeeeeeee");
                DialogDismiss();
            }

            @Override
            public void onInterstitialAdPlayStart(AdInfo adInfo) {
                System.out.println("ads请求返回：-----------111111111awwwwwwwwwwww");
                UploadAdinfo(adInfo);
            }

            @Override
            public void onInterstitialAdPlayEnd(AdInfo adInfo) {
                System.out.println("ads请求返回：-----------111111111ddddddddddd");

            }

            @Override
            public void onInterstitialAdPlayError(WindMillError windMillError, String s) {
                System.out.println("ads请求返回：-----------111111111aaaaaaaaa");
            }

            @Override
            public void onInterstitialAdClicked(AdInfo adInfo) {
                System.out.println("ads请求返回：-----------111111111sssssssssssssss");
            }

            @Override
            public void onInterstitialAdClosed(AdInfo adInfo) {
                InsertAdsSuccess();
                System.out.println("ads请求返回：-----------111111111cccccccccc");
            }
        });

        insertAdsUtils.openAds(this, MyApp.systemInfoBean.getData().getAd().getInterstitialAd(), MyApp.userInfoBean.getData().getId());
    }


    /**
     * 广告-横幅广告
     */
    public void showBannerAds(RelativeLayout adsView) {
        if (MyApp.systemInfoBean == null) {
            return;
        }

        if (MyApp.userInfoBean == null) {
            return;
        }

        // Closing the banner removes every child of adsView, the container passed to openAds;
        // apart from onAdShown, which reports the impression, the callbacks only log.
        bannerAdsUtils.setAdsListener(new BannerAdsUtils.AdsListener() {

            @Override
            public void onAdLoadError(WindMillError windMillError, String s) {
                System.out.println("ads请求返回：" + windMillError.toString());
            }

            @Override
            public void onAdLoadSuccess(String s) {
                System.out.println("ads请求返回：1111111111111");
            }

            @Override
            public void onAdShown(AdInfo adInfo) {
                System.out.println("ads请求返回：222222222222");
                UploadAdinfo(adInfo);
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                adsView.removeAllViews();
                System.out.println("ads请求返回：4444444444444444");
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                System.out.println("ads请求返回：33333333333333");
            }

            @Override
            public void onAdAutoRefreshed(AdInfo adInfo) {
                System.out.println("ads请求返回：55555555555555555");
            }

            @Override
            public void onAdAutoRefreshFail(WindMillError windMillError, String s) {
                System.out.println("ads请求返回：56666666666666666");
            }
        });

        bannerAdsUtils.openAds(this, MyApp.systemInfoBean.getData().getAd().getBannerAd(), MyApp.userInfoBean.getData().getId(), adsView);
    }

    /**
     * 广告-信息流广告
     */
    public void showNativeAds(RelativeLayout adsView, int type) {
        // A new NativeAdsUtils is built on every call, so the field holds the newest helper; type
        // is passed to the helper unchanged.
        if (MyApp.systemInfoBean == null) {
            return;
        }

        if (MyApp.userInfoBean == null) {
            return;
        }
        System.out.println("ads请求返回：-----------000000000000000000");
        nativeAdsUtils = new NativeAdsUtils();
        nativeAdsUtils.setAdsListener(new NativeAdsUtils.AdsListener() {
            @Override
            public void onADExposed(AdInfo adInfo) {
                System.out.println("ads请求返回：-----------111111111");
                UploadAdinfo(adInfo);
            }

            @Override
            public void onADError(AdInfo adInfo, WindMillError windMillError) {
                System.out.println("ads请求返回：-----------44444444444444");
            }

            @Override
            public void onADClicked(AdInfo adInfo) {
                System.out.println("ads请求返回：-----------2222222222222");
            }

            @Override
            public void onADRenderSuccess(AdInfo adInfo, View view, float v, float v1) {
                System.out.println("ads请求返回：-----------33333333333333");
            }
        });

        nativeAdsUtils.openAds(this, MyApp.systemInfoBean.getData().getAd().getFeedAd(), MyApp.userInfoBean.getData().getId(), type, adsView);
    }

    /**
     * 广告-Draw信息流广告
     */
    public void showDrawAds(RelativeLayout adsView, int type) {
        // Same flow as showNativeAds but with the draw placement id; both share the nativeAdsUtils
        // field, so a draw call replaces a native helper and the other way round.
        if (MyApp.systemInfoBean == null) {
            return;
        }

        if (MyApp.userInfoBean == null) {
            return;
        }

        nativeAdsUtils = new NativeAdsUtils();
        nativeAdsUtils.setAdsListener(new NativeAdsUtils.AdsListener() {
            @Override
            public void onADExposed(AdInfo adInfo) {
                System.out.println("ads请求返回：-----------111111111");
                UploadAdinfo(adInfo);
            }

            @Override
            public void onADError(AdInfo adInfo, WindMillError windMillError) {
                System.out.println("ads请求返回：-----------44444444444444");
            }

            @Override
            public void onADClicked(AdInfo adInfo) {
                System.out.println("ads请求返回：-----------2222222222222");
            }

            @Override
            public void onADRenderSuccess(AdInfo adInfo, View view, float v, float v1) {
                System.out.println("ads请求返回：-----------33333333333333");
            }
        });

        nativeAdsUtils.openAds(this, MyApp.systemInfoBean.getData().getAd().getDrawAd(), MyApp.userInfoBean.getData().getId(), type, adsView);
    }

    /**
     * Empty hook for subclasses, called from onVideoAdClosed with the eCPM string, the caller's
     * adsId and the reward flag.
     */
    public void MotivateAdsSuccess(String ecpm, String adsId, boolean rewarded) {

    }

    /**
     * Empty hook for subclasses, called when an interstitial closes.
     */
    public void InsertAdsSuccess() {

    }

    /**
     * Stores the new token under TOKEN, then has the subclass reload, completing the refresh that
     * fail starts on codes 5003 and 5004.
     */
    @Override
    public void userTokenSuccess(ResultBean bean) {
        SpUtils.putString(this, "TOKEN", bean.getData());
        reloadData();
    }

    /**
     * This and the chapter, adInfo and adServerCallback results below are no-ops here; subclasses
     * override those they need.
     */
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

    }

    @Override
    public void adServerCallback(LookAdsBean bean) {

    }

    /**
     * Works on the UI thread since it touches the dialog and starts activities. Codes 5003 and
     * 5004 request a new token with the device UUID, maker, model and channel; 5005 opens
     * ErrorActivity and finishes every registered activity, this one included; 510 and 520 stay
     * silent; any other code, 500 included, shows the message as a toast.
     */
    @Override
    public void fail(int code, String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogDismiss();
                if (code == 5003 || code == 5004) {
                    toolsPresenter.getToken(EquipmentInfo.getUUID(), Build.MANUFACTURER, Build.MODEL, Contast.CHANNEL);
                } else if (code == 5005) {
                    startActivity(new Intent(BaseActivity.this, ErrorActivity.class));
                    // finish only schedules teardown, and each activity leaves the list in its own
                    // later onDestroy, so the index walk runs over a list that does not shrink
                    // under it.
                    for (int i = 0; i < MyApp.activityList.size(); i++) {
                        MyApp.activityList.get(i).finish();
                    }
                } else if (code == 500) {
                    ToastUtil.showMessage(message);
                } else if (code == 510 || code == 520) {

                } else {
                    ToastUtil.showMessage(message);
                }
            }
        });
    }

    /**
     * A response without data is dropped, leaving any earlier systemInfoBean in place; otherwise
     * the bean and the two motivate counters are stored on the UI thread, and status is not used.
     */
    @Override
    public void loadingInitialSystemInfo(SystemInfoBean bean, int status) {

        if (bean.getData() == null) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyApp.systemInfoBean = bean;
                MyApp.motivateNum = bean.getData().getAd().getMotivateNum();
                MyApp.motivateSum = bean.getData().getAd().getMotivateSum();
            }
        });
    }

    /**
     * 页面布局
     */
    public abstract int setLayout();

    /**
     * 初始化变量
     */
    public abstract void initVar();

    /**
     * 初始化组件
     */
    public abstract void initView();

    /**
     * 初始化数值
     */
    public abstract void initAttr();

    /**
     * 初始化方法
     */
    public abstract void initAction();

    /**
     * 重新加载数据
     */
    public abstract void reloadData();

    /**
     * Each call resets a fresh configuration to defaults, so the font scale returns to 1 and every
     * other field to its default, keeping the system font size from changing this app's text; the
     * second super call returns the updated resources.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return super.getResources();
    }

    /**
     * Leaves activityList first, so fail's finish-all walk no longer reaches this screen, then
     * releases each ad helper.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApp.activityList.remove(this);
        if (openAdsUtils != null) {
            openAdsUtils.destroy();
        }

        if (motivateAdsUtils != null) {
            motivateAdsUtils.destroy();
        }

        if (insertAdsUtils != null) {
            insertAdsUtils.destroy();
        }

        if (bannerAdsUtils != null) {
            bannerAdsUtils.destroy();
        }

        if (nativeAdsUtils != null) {
            nativeAdsUtils.destroy();
        }

        // The coupon countdown would otherwise go on ticking into this closed screen's views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Lets the layout draw behind a transparent status bar with dark icons; onCreate calls it
     * before setContentView. LAYOUT_STABLE keeps the insets fixed as bars show or hide.
     */
    public void setWindow() {
        Window w = getWindow();
        w.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Measures the page's fragment view at its current width with unlimited height and sets the
     * pager's layout height to the result, only when it differs, so an equal height causes no
     * relayout. A position past the list end or a fragment without a view leaves the pager as it
     * is. E.g. a page measuring 1200 pixels in a pager set to 800 makes the pager 1200.
     */
    public void updateHeight(List<Fragment> list, ViewPager2 vp, int position) {
        Fragment fragment = null;
        if (list.size() > position) {
            fragment = list.get(position);
        }
        if (fragment != null && fragment.getView() != null) {
            View view = fragment.getView();
            view.measure(
                    View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            if (vp.getLayoutParams().height != view.getMeasuredHeight()) {
                ViewGroup.LayoutParams layoutParams = vp.getLayoutParams();
                layoutParams.height = view.getMeasuredHeight();
                vp.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Reads this package's versionCode from the PackageManager; any failure is printed and 0
     * returned.
     */
    public int getVersionCode() {
        int version = 0;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * True only while user info is loaded and the comic VIP expiry lies after now; missing user
     * info means not VIP.
     */
    public boolean isVip() {
        return MyApp.userInfoBean != null && TimeUtils.getDate(MyApp.userInfoBean.getData().getComicVipExpiry()) > System.currentTimeMillis();
    }

    /**
     * 上传广告收益信息
     */
    public void UploadAdinfo(AdInfo adInfo) {
        // Flattens the AdInfo into strings for the presenter: nullable string fields become empty
        // strings, the other fields are turned to text with + "", which gives the text null for a
        // null object, and the header bidding flag becomes 1 or 0.
        String placementId = adInfo.getPlacementId();
        if (placementId == null) {
            placementId = "";
        }

        String networkPlacementId = adInfo.getNetworkPlacementId();
        if (networkPlacementId == null) {
            networkPlacementId = "";
        }

        String networkId = adInfo.getNetworkId() + "";

        String networkName = adInfo.getNetworkName();
        if (networkName == null) {
            networkName = "";
        }

        String groupId = adInfo.getGroupId();
        if (groupId == null) {
            groupId = "";
        }

        String abFlag = adInfo.getAbFlag() + "";

        String loadPriority = adInfo.getLoadPriority() + "";

        String playPriority = adInfo.getPlayPriority() + "";

        String eCPM = adInfo.geteCPM();
        if (eCPM == null) {
            eCPM = "";
        }

        String currency = adInfo.getCurrency();
        if (currency == null) {
            currency = "";
        }

        String headerBidding = adInfo.isHeaderBidding() ? "1" : "0";

        String loadId = adInfo.getLoadId();
        if (loadId == null) {
            loadId = "";
        }

        String userId = adInfo.getUserId();
        if (userId == null) {
            userId = "";
        }

        String adType = adInfo.getAdType() + "";

        String network_adType = adInfo.getNetwork_adType() + "";

        String scene = adInfo.getScene();
        if (scene == null) {
            scene = "";
        }

        String pecpm = adInfo.getPecpm();
        if (pecpm == null) {
            pecpm = "";
        }

        String bidType = adInfo.getBidType() + "";

        String adSourceIndex = adInfo.getAdSourceIndex() + "";

        // Empty when absent, otherwise whatever its toString returns.
        String channelObject = "";
        if (adInfo.getChannelObject() != null) {
            channelObject = adInfo.getChannelObject().toString();
        }

        // The order must match ToolsPresenter.adInfo; the twenty values built here are all
        // strings, so a swapped pair still compiles. Contast.CHANNEL goes last.
        toolsPresenter.adInfo(placementId, networkPlacementId, networkId, networkName, groupId, abFlag, loadPriority, playPriority, eCPM, currency, headerBidding, loadId, userId, adType, network_adType, scene, pecpm, bidType, adSourceIndex, channelObject, Contast.CHANNEL);
    }


    /**
     * 加载弹窗隐藏
     */
    public void DialogDismiss() {
        // Does nothing when the dialog is missing or already hidden, so several callbacks may call
        // it in turn.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 加载弹窗显示
     */
    public void DialogShow() {
        // Reuses the one dialog made at the end of onCreate; during the init hooks it is still
        // null, so a call there has no effect.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

}

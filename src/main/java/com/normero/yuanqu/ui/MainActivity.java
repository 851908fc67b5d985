/*
 * Hosts a five-tab bottom bar in which each tab shows one fragment in R.id.frame, created on first
 * visit and hidden or shown after that; setButton hides all of them before the chosen one is shown
 * or added. The static page field keeps the last tab so onStart can select it again. Two
 * CountDownTimers run beside it: one prompts once for phone binding after 30 s, and the other
 * shows an insert ad after 60 s, holding it in isShowAds until onResume if the activity is in the
 * background. MainPresenter is asked for a version check in initAction and reloadData, and it
 * answers through systemVersionUpdata, userTokenSuccess and InsertAdsSuccess. initWebAd connects a
 * web ad library to the layout's WebView.
 */
package com.normero.yuanqu.ui;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.normero.yuanqu.R;
import com.normero.yuanqu.bean.ResultBean;
import com.normero.yuanqu.bean.SystemUpdataBean;
import com.normero.yuanqu.contants.Contast;
import com.normero.yuanqu.presenter.MainPresenter;
import com.normero.yuanqu.ui.dialog.CouponDialog;
import com.normero.yuanqu.ui.dialog.TipDialog;
import com.normero.yuanqu.ui.dialog.UpdataDialog;
import com.normero.yuanqu.ui.fragment.comic.ComicFragment;
import com.normero.yuanqu.ui.fragment.mine.LoginActivity;
import com.normero.yuanqu.ui.fragment.mine.MineFragment;
import com.normero.yuanqu.ui.fragment.novel.NovelFragment;
import com.normero.yuanqu.ui.fragment.picture.GameFragment;
import com.normero.yuanqu.ui.fragment.video.VideoFragment;
import com.normero.yuanqu.ui.tools.BaseActivity;
import com.normero.yuanqu.ui.tools.MyApp;
import com.normero.yuanqu.utils.SpUtils;
import com.normero.yuanqu.utils.ToastUtil;
import com.moge.webutil.WebAdUtil;
import com.moge.webutil.myiterface.PromoteWebInitListener;

/**
 * Implements MainPresenter.MainView so the presenter's results come back here. initAttr and
 * initAction use the views looked up in initView, so initView must run before them.
 */
public class MainActivity extends BaseActivity implements MainPresenter.MainView {

    public TextView rb_comic, rb_novel, rb_picture, rb_video, rb_mine;
    private ImageView comic_ic, novel_ic, picture_ic, video_ic, mine_ic;
    private LinearLayout comic_ll, novel_ll, picture_ll, video_ll, mine_ll;

    private CountDownTimer bindPhoneTimer, insertAdsTimer;


    private MainPresenter presenter;

    /**
     * Tab index: 1 comic, 2 novel, 3 game (the picture slot), 4 video, 5 mine. It is static, so
     * the value outlives this activity instance, and onStart reads it back; any other value
     * selects no tab.
     */
    public static int page = 1;
    /**
     * Each tab fragment is null until its first visit, unless initVar has taken it back from the
     * fragment manager.
     */
    private Fragment Comic = null;
    private Fragment Novel = null;
    private Fragment Picture = null;
    private Fragment Video = null;
    private Fragment Mine = null;


    /**
     * Time of the last back press that showed the toast. Starting at 0 makes the first press
     * always fall outside the 2000 ms window.
     */
    private long firstTime = 0;
    private WebView webView;
    /**
     * Set when the ad timer finishes and cleared by whichever of onFinish or onResume shows the
     * ad, so one finished cycle gives at most one ad.
     */
    private boolean isShowAds;
    private boolean isActivity;//页面是否在前台
    /**
     * False only between the ad timer finishing and the next onResume restart. This keeps onResume
     * from starting a second timer while one is still counting.
     */
    private boolean isRun = true;

    @Override
    public int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initVar() {
        //屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Created here, before initAction and reloadData call into it.
        presenter = new MainPresenter(this, this);
        // After a recreation the manager has restored the tab fragments; they are taken up again,
        // so the tabs show and hide them instead of adding second copies over them.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ComicFragment) {
                Comic = fragment;
            } else if (fragment instanceof NovelFragment) {
                Novel = fragment;
            } else if (fragment instanceof GameFragment) {
                Picture = fragment;
            } else if (fragment instanceof VideoFragment) {
                Video = fragment;
            } else if (fragment instanceof MineFragment) {
                Mine = fragment;
            }
        }
    }

    @Override
    public void initView() {
        rb_comic = findViewById(R.id.rb_comic);
        rb_novel = findViewById(R.id.rb_novel);
        rb_picture = findViewById(R.id.rb_picture);
        rb_video = findViewById(R.id.rb_video);
        rb_mine = findViewById(R.id.rb_mine);

        comic_ic = findViewById(R.id.comic_ic);
        novel_ic = findViewById(R.id.novel_ic);
        picture_ic = findViewById(R.id.picture_ic);
        video_ic = findViewById(R.id.video_ic);
        mine_ic = findViewById(R.id.mine_ic);

        comic_ll = findViewById(R.id.comic_ll);
        novel_ll = findViewById(R.id.novel_ll);
        picture_ll = findViewById(R.id.picture_ll);
        video_ll = findViewById(R.id.video_ll);
        mine_ll = findViewById(R.id.mine_ll);

        webView=findViewById(R.id.webView);
    }

    @Override
    public void initAttr() {
        goComic();
        // A returning user (COUPON already set) whose system and user info are loaded gets an ad
        // at once, and neither timer starts here. isRun is still true, so onResume will not start
        // the ad timer; only InsertAdsSuccess does.
        if(SpUtils.getInt(this, "COUPON", 0) != 0 && MyApp.systemInfoBean != null && MyApp.userInfoBean!=null){
            showInsertAds();
        }else{
            startInsertAdsTimer();
            startBindPhoneTimer();
        }

        // Runs after the check above, so on the first launch COUPON is still 0 and the timer
        // branch is taken. Storing 1 and the time before the dialog opens means the coupon dialog
        // shows only while the stored flag is 0.
        if(SpUtils.getInt(this, "COUPON", 0)==0){
            SpUtils.putInt(this, "COUPON", 1);
            SpUtils.putLong(this, "COUPON_TIME", System.currentTimeMillis());
            new CouponDialog(this).show();
        }
    }


    @Override
    public void initAction() {
        comic_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goComic();
            }
        });

        novel_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNovel();
            }
        });

        picture_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goGame();
            }
        });

        video_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goVideo();
            }
        });

        mine_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMine();
            }
        });
        // The answer comes back through systemVersionUpdata.
        presenter.systemVersionUpdata(Contast.CHANNEL, getVersionCode()+"","android");
        initWebAd();
    }

    @Override
    public void reloadData() {
        presenter.systemVersionUpdata(Contast.CHANNEL, getVersionCode()+"","android");
    }

    /**
     * setButton greys every tab and hides every existing fragment, then this tab is highlighted.
     * Example: going from tab 2 to tab 1 hides Novel, then shows or adds Comic. commitNow applies
     * each transaction at once, so the next one sees a settled state.
     */
    public void goComic() {
        setButton();

        rb_comic.setTextColor(getResources().getColor(R.color.black));
        comic_ic.setImageResource(R.mipmap.ic_comic_true);
        page = 1;
        if (Comic == null) {
            Comic = new ComicFragment();
            // Added only on the first visit. The instance is kept, so later visits show it instead
            // of adding another copy.
            getSupportFragmentManager().beginTransaction().add(R.id.frame, Comic).commitNow();
        } else {
            getSupportFragmentManager().beginTransaction().show(Comic).commitNow();
        }

    }

    public void goNovel() {
        setButton();

        rb_novel.setTextColor(getResources().getColor(R.color.black));
        novel_ic.setImageResource(R.mipmap.ic_novel_true);
        page = 2;
        // Same pattern as goComic, for page 2.
        if (Novel == null) {

            Novel = new NovelFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.frame, Novel).commitNow();
        } else {

            getSupportFragmentManager().beginTransaction().show(Novel).commitNow();
        }

    }

    public void goGame() {
        setButton();

        rb_picture.setTextColor(getResources().getColor(R.color.black));
        picture_ic.setImageResource(R.drawable.ic_youliao_true);
        page = 3;
        // The game tab uses the Picture slot, page 3 and the youliao drawables.
        if (Picture == null) {

            Picture = new GameFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.frame, Picture).commitNow();
        } else {

            getSupportFragmentManager().beginTransaction().show(Picture).commitNow();
        }

    }


    public void goVideo() {
        setButton();


        rb_video.setTextColor(getResources().getColor(R.color.black));
        video_ic.setImageResource(R.mipmap.ic_video_true);
        page = 4;
        // Same pattern, for page 4.
        if (Video == null) {

            Video = new VideoFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.frame, Video).commitNow();
        } else {

            getSupportFragmentManager().beginTransaction().show(Video).commitNow();
        }

    }

    public void goMine() {
        setButton();


        rb_mine.setTextColor(getResources().getColor(R.color.black));
        mine_ic.setImageResource(R.mipmap.ic_mine_true);
        page = 5;
        // MineFragment is also where onActivityResult sends results, so results reach it only
        // after this tab has been opened once.
        if (Mine == null) {

            Mine = new MineFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.frame, Mine).commitNow();
        } else {

            getSupportFragmentManager().beginTransaction().show(Mine).commitNow();
        }

    }

    private void startBindPhoneTimer() {
        // Runs for 30 s with empty ticks; only onFinish does anything.
        bindPhoneTimer = new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (MyApp.userInfoBean!= null) {
                    // The prompt needs user info, a stored "phone" flag of 0 and no phone on the
                    // account. Writing 1 before the dialog opens means it appears at most once
                    // while that stored flag stays.
                    if(SpUtils.getInt(MainActivity.this, "phone", 0)==0) {
                        if(MyApp.userInfoBean.getData().getPhone() == null) {
                            SpUtils.putInt(MainActivity.this, "phone", 1  );
                            showBindPhone();
                        }
                    }
                }
            }
        }.start();
    }


    private void startInsertAdsTimer() {
        // Fires after 60 s. If the activity is in the foreground, the ad shows now. Otherwise
        // isShowAds stays true and onResume shows it. One cycle at a time: a timer still counting
        // (onResume's restart before the held-back ad succeeds) is cancelled, not doubled.
        if (insertAdsTimer != null) {
            insertAdsTimer.cancel();
        }
        insertAdsTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                System.out.println("请求：-=-=-=-=-=-=-=-=-");
                // Each tick sets isRun again while the timer is counting.
                isRun = true;
            }
            @Override
            public void onFinish() {
                // isRun false lets the next onResume start a new cycle. isShowAds true holds the
                // ad for onResume if the activity is in the background.
                isRun = false;
                isShowAds = true;
                System.out.println("isActivity:"+isActivity);
                // In the foreground the ad shows now, and clearing isShowAds keeps onResume from
                // showing it a second time.
                if (isActivity) {
                    if (isShowAds) {
                        isShowAds = false;
                        showInsertAds();
                    }
                }

            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (Mine != null) {
            // Results are passed to the Mine fragment only, and only once it exists.
            Mine.onActivityResult(requestCode, resultCode, data);
        }
    }



    @Override
    public void userTokenSuccess(ResultBean bean) {
        // The token from the bean's data is stored under "TOKEN" in SpUtils.
        SpUtils.putString(this, "TOKEN",bean.getData());
        Log.e("ContentValues", "返回数据:"+ bean.getMessage());
    }

    @Override
    public void systemVersionUpdata(SystemUpdataBean bean) {
        // Null data means there is nothing to offer, so no dialog opens.
        if(bean.getData() == null){
            return;
        }
        // Builds the dialog on the main thread, whichever thread the presenter calls back on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UpdataDialog dialog = new UpdataDialog(MainActivity.this);
                // Neither back nor an outside touch closes it, so the user must use the dialog's
                // own controls.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setData(bean);
                dialog.show();
            }
        });
    }



    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            // Two back presses within 2000 ms exit. Example: with firstTime 0, a press at 10000
            // shows the toast and stores 10000; a press at 11500 gives 1500, so the app exits; a
            // press at 12500 instead gives 2500 and shows the toast again.
            if (secondTime - firstTime > 2000) {

                ToastUtil.showMessage("再按一次退出程序");
                firstTime = secondTime;
                return true;

            } else {
                System.exit(0);
            }

        }
        // Other keys, and the exiting back press if exit returns, take the default handling.
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onFinish of the ad timer reads this flag to decide between showing the ad now and
        // holding it.
        isActivity = true;
        // Shows an ad that was held back while the activity was in the background.
        if (isShowAds) {
            isShowAds = false;
            showInsertAds();
        }
        // Starts a new 60 s cycle only when the last one finished without a restart.
        // startInsertAdsTimer cancels any timer still counting, so a later InsertAdsSuccess does
        // not double it.
        if(!isRun){
            isRun=true;
            startInsertAdsTimer();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reapplies the stored tab, which hides the others and shows or adds its fragment.
        if (MainActivity.page == 1) {
            goComic();
        } else if (MainActivity.page == 2) {
            goNovel();
        } else if (MainActivity.page == 3) {
            goGame();
        } else if (MainActivity.page == 4) {
            goVideo();
        } else if (MainActivity.page == 5) {
            goMine();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // From here on, a finishing ad timer holds its ad instead of showing it.
        isActivity = false;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the WebView and cancels both timers so their onFinish cannot run against a
        // destroyed activity.
        if (webView != null) {
            webView.destroy();
        }
        if(bindPhoneTimer != null) {
            bindPhoneTimer.cancel();
            bindPhoneTimer = null;
        }
        if(insertAdsTimer != null) {
            insertAdsTimer.cancel();
            insertAdsTimer = null;
        }
    }

    @Override
    public void InsertAdsSuccess() {
        // Starts the next 60 s cycle once an ad succeeds. Setting isRun keeps onResume from
        // starting a second timer before the first tick.
        startInsertAdsTimer();
        if(!isRun){
            isRun=true;
        }
    }

    /**
     * Resets all five icons to their unselected images and all five labels to black9, then hides
     * each fragment that exists, one commitNow per fragment.
     */
    private void setButton(){
        comic_ic.setImageResource(R.mipmap.ic_comic_false);
        novel_ic.setImageResource(R.mipmap.ic_novel_false);
        picture_ic.setImageResource(R.drawable.ic_youliao_false);
        video_ic.setImageResource(R.mipmap.ic_video_false);
        mine_ic.setImageResource(R.mipmap.ic_mine_false);

        rb_comic.setTextColor(getResources().getColor(R.color.black9));
        rb_novel.setTextColor(getResources().getColor(R.color.black9));
        rb_picture.setTextColor(getResources().getColor(R.color.black9));
        rb_video.setTextColor(getResources().getColor(R.color.black9));
        rb_mine.setTextColor(getResources().getColor(R.color.black9));
        if (Comic != null) {
            getSupportFragmentManager().beginTransaction().hide(Comic).commitNow();
        }
        if (Novel != null) {
            getSupportFragmentManager().beginTransaction().hide(Novel).commitNow();
        }
        if (Picture != null) {
            getSupportFragmentManager().beginTransaction().hide(Picture).commitNow();
        }
        if (Video != null) {
            getSupportFragmentManager().beginTransaction().hide(Video).commitNow();
        }
        if (Mine != null) {
            getSupportFragmentManager().beginTransaction().hide(Mine).commitNow();
        }
    }


    private void initWebAd(){
        // Passes the service key, the OAID, the package name and the channel. The WebView is
        // attached only when init succeeds; on an error the message is only printed.
        WebAdUtil.getInstance().init(this, getResources().getString(R.string.service_key), MyApp.OAID, getPackageName(), Contast.CHANNEL, new PromoteWebInitListener() {
            @Override
            public void initError(String error) {
                System.out.println("广告的错误："+ error);
            }

            @Override
            public void initSuccess() {
                WebAdUtil.getInstance().initWebView(webView);
            }
        });
    }


    public void showBindPhone(){
        // The close callback opens LoginActivity; sure does nothing.
        TipDialog dialog = new TipDialog(this, "提示",
                "您还未绑定手机，请尽快绑定", "下次再说", "去绑定");
        dialog.setTipListener(new TipDialog.TipListener() {
            @Override
            public void sure() { }

            @Override
            public void close() {
                startActivity(new Intent(MainActivity.this,LoginActivity.class));
            }
        });
        dialog.show();
    }

}

/*
 * Drives the app's VIP chapter wall, coupon, MainActivity timers, MyApp process jobs and token
 * handling through real activities under Robolectric, against the shared ComicApiServer from
 * AppTestSupport. Most tests first call signIn, which runs LoadingActivity until it starts
 * MainActivity and so loads MyApp.userInfoBean. Screens are built from the intents the app itself
 * started, found by started(); dialogs are found through ShadowDialog. Timers are advanced with
 * Robolectric's looper clock (idleFor), while answers from the server thread are awaited with
 * waitFor or settle in real time. Because the server and MyApp's static fields outlive a test,
 * tests filter reports by the current user and restore any server setting they change.
 */
package com.normero.yuanqu;

import static com.normero.yuanqu.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import com.moge.webutil.WebAdUtil;
import com.normero.yuanqu.ui.ErrorActivity;
import com.normero.yuanqu.ui.LoadingActivity;
import com.normero.yuanqu.ui.MainActivity;
import com.normero.yuanqu.ui.dialog.CouponDialog;
import com.normero.yuanqu.ui.dialog.PayVIPDialog;
import com.normero.yuanqu.ui.dialog.TipDialog;
import com.normero.yuanqu.ui.dialog.UpdataDialog;
import com.normero.yuanqu.ui.fragment.comic.ComicContentActivity;
import com.normero.yuanqu.ui.fragment.comic.ComicContentDialog;
import com.normero.yuanqu.ui.fragment.comic.ComicDetailsActivity;
import com.normero.yuanqu.ui.fragment.comic.ComicLabelFragment1;
import com.normero.yuanqu.ui.fragment.mine.LoginActivity;
import com.normero.yuanqu.ui.fragment.mine.TaskActivity;
import com.normero.yuanqu.ui.fragment.mine.VIPCenterActivity;
import com.normero.yuanqu.ui.tools.MyApp;
import com.normero.yuanqu.utils.EquipmentInfo;
import com.normero.yuanqu.utils.SpUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import comicapi.ComicApiServer;

/**
 * The VIP wall and its rewarded unlock, the coupon, MainActivity's timers and checks, MyApp's
 * process-wide jobs and token renewal, each run through the app against the API server replacement
 * and the ad stand-ins, with Robolectric's clock for the timers.
 */
@RunWith(RobolectricTestRunner.class)
public class VipAdsAndAppJobsTest {

    /**
     * The Application Robolectric made for this test; preferences via SpUtils and the queue of
     * started activities are read through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared across tests, so state set here (VIP expiry, invalid tokens, blocked device, newest
     * version) carries over unless a test puts it back.
     */
    private ComicApiServer server;
    /** The screen couponScreen built last. */
    private ActivityController<MainActivity> couponController;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
    }

    // ---- VIP wall ----

    @Test
    public void lockedChapterOfDetailScreenOpensAfterRewardedAd() throws Exception {
        signIn();
        ComicContentActivity detail = openComic();
        // Position 3 is the fourth chapter, the first VIP one, so the reader that follows the ad
        // is titled 第4话.
        ComicDetailsActivity reader = unlockWithAd(detail, 3);
        assertEquals("第4话", ((TextView) reader.findViewById(R.id.title)).getText().toString());
        assertEquals(1, MyApp.motivateNum);
        // The server records unlocks as comic id and chapter number joined by a dash, so comic
        // 1001 chapter 4 is 1001-4.
        assertTrue(server.getUnlockedChapters(EquipmentInfo.getUUID()).contains("1001-4"));

        // Asked for before the user is loaded, no ad is requested, so no loading dialog is left up.
        MyApp.userInfoBean = null;
        detail.showMotivateAds("漫画");
        assertFalse(detail.loadingDialog.isShowing());
    }

    @Test
    public void lockedChapterOfChapterDialogOpensPayVipWhoseEntriesLeadOn() throws Exception {
        signIn();
        ComicContentActivity detail = openComic();
        detail.findViewById(R.id.totle).performClick();
        ComicContentDialog chapters = dialog(ComicContentDialog.class);
        // After sort2 the first row is chapter 12, as the chapterId check below shows.
        chapters.findViewById(R.id.sort2).performClick();
        tap(chapters.findViewById(R.id.recyclerView), 0);
        PayVIPDialog pay = dialog(PayVIPDialog.class);
        assertEquals("1001-12", detail.chapterId);
        TextView coin = pay.findViewById(R.id.coin);
        // The balance arrives from the server after the dialog opens, so the test polls until it
        // reads 100.
        waitFor("coins", () -> coin.getText().toString().equals("100"));
        pay.findViewById(R.id.openvip).performClick();
        // started() pops queued intents until the wanted screen, so any other starts before it are
        // dropped.
        Intent vip = started(VIPCenterActivity.class);
        assertEquals("漫画", vip.getStringExtra("purchaseSource"));
        assertEquals("1001", vip.getStringExtra("sourceId"));
        // The task entry starts TaskActivity and also dismisses the dialog.
        pay.findViewById(R.id.task).performClick();
        started(TaskActivity.class);
        assertFalse(pay.isShowing());
    }

    @Test
    public void lockedChapterInReaderIsAppendedAfterRewardedAd() throws Exception {
        signIn();
        // Position 2 is chapter 3, the last free one, so next moves on to locked chapter 4.
        ComicDetailsActivity reader = openReader(openComic(), 2);
        reader.findViewById(R.id.next).performClick();
        dialog(PayVIPDialog.class).findViewById(R.id.look).performClick();
        RecyclerView pages = reader.findViewById(R.id.recyclerView);
        // Chapter 3's 5 pages plus chapter 4's 5 appended after the ad give 10 items.
        waitFor("chapter 4 appended", () -> pages.getAdapter().getItemCount() == 10);
        assertEquals("第4话", ((TextView) reader.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void usedUpAdsAnswer520WithMessageAndSendToTasks() throws Exception {
        signIn();
        ComicContentActivity detail = openComic();
        // Positions 3, 4 and 5 are three rewarded unlocks, enough to make motivateNum reach
        // motivateSum.
        for (int position = 3; position < 6; position++) {
            unlockWithAd(detail, position);
        }
        assertEquals(MyApp.motivateSum, MyApp.motivateNum);
        // Position 6 is another locked chapter. With no ads left, the server's 520 answer brings
        // this toast and turns the ad button into a task link.
        tap(detail.findViewById(R.id.recyclerViewCatalogue), 6);
        PayVIPDialog pay = dialog(PayVIPDialog.class);
        assertEquals("今日观看视频次数已用完，开通VIP即可畅读全部章节", ShadowToast.getTextOfLatestToast());
        TextView look = pay.findViewById(R.id.look);
        assertEquals("去做任务领金币", look.getText().toString());
        look.performClick();
        started(TaskActivity.class);
        assertFalse(pay.isShowing());
    }

    // ---- coupon ----

    @Test
    public void firstLaunchShowsOneHourCouponDialog() throws Exception {
        // Fresh preferences hold no COUPON, so this launch counts as the first and stores COUPON =
        // 1 with its time.
        Robolectric.buildActivity(MainActivity.class).setup();
        CouponDialog coupon = dialog(CouponDialog.class);
        // One second on Robolectric's clock moves the one-hour countdown below 01:00:00, so it
        // reads 00:59:xx.
        idleFor(Duration.ofSeconds(1));
        assertTrue(((TextView) coupon.findViewById(R.id.time)).getText().toString().startsWith("00:59:"));
        assertEquals(1, SpUtils.getInt(app, "COUPON", 0));
        assertTrue(SpUtils.getLong(app, "COUPON_TIME", 0) > 0);
        coupon.findViewById(R.id.dialog).performClick();
        assertEquals("优惠券", started(VIPCenterActivity.class).getStringExtra("purchaseSource"));
        coupon.findViewById(R.id.close).performClick();
        assertFalse(coupon.isShowing());
    }

    @Test
    public void floatingCouponShowsRestOfTheHourThenHides() throws Exception {
        // Stored 59 minutes ago, under a minute is left, so the timer shows 00:00:xx and one more
        // Robolectric minute ends it.
        View coupon = couponScreen(59);
        assertEquals(View.VISIBLE, coupon.getVisibility());
        assertTrue(((TextView) coupon.findViewById(R.id.time)).getText().toString().startsWith("00:00:"));
        idleFor(Duration.ofMinutes(1));
        assertEquals(View.GONE, coupon.getVisibility());

        // A screen closed within the hour stops its countdown, so its coupon is left as it was.
        View closed = couponScreen(59);
        couponController.pause().stop().destroy();
        idleFor(Duration.ofMinutes(1));
        assertEquals(View.VISIBLE, closed.getVisibility());
    }

    @Test
    public void floatingCouponHiddenAfterTheHourOrForVip() throws Exception {
        // 61 minutes ago is past the hour, so the coupon is hidden at once.
        assertEquals(View.GONE, couponScreen(61).getVisibility());
        signIn();
        server.setVipExpiry(EquipmentInfo.getUUID(), "2099-01-01 00:00:00");
        // The second sign-in loads the user again, now with a VIP expiry far in the future.
        signIn();
        assertEquals(View.GONE, couponScreen(0).getVisibility());
    }

    @Test
    public void floatingCouponDragsWithinScreenClosesAndTapOpensVipCentre() throws Exception {
        View coupon = couponScreen(0);
        Display display = ((MainActivity) coupon.getContext()).getWindowManager().getDefaultDisplay();
        touch(coupon, MotionEvent.ACTION_DOWN, 10, 10);
        // The coordinates are far outside the screen, so the position is clamped: 5000 down leaves
        // the coupon at display height minus its own height.
        touch(coupon, MotionEvent.ACTION_MOVE, 10, 5000);
        assertEquals(display.getHeight() - coupon.getHeight(), coupon.getY(), 0);
        touch(coupon, MotionEvent.ACTION_MOVE, 5000, -5000);
        // Dragging far up clamps at 80 from the top, and far right clamps at display width minus
        // coupon width.
        assertEquals(80, coupon.getY(), 0);
        assertEquals(display.getWidth() - coupon.getWidth(), coupon.getX(), 0);
        // Only as wide as the coupon itself, so a sideways drag moves it to the left edge too.
        assertTrue(coupon.getX() > 0);
        touch(coupon, MotionEvent.ACTION_MOVE, -5000, 10);
        assertEquals(0, coupon.getX(), 0);
        // Releasing after a drag starts nothing, while a press and release at the same point
        // counts as a tap and opens the VIP centre.
        touch(coupon, MotionEvent.ACTION_UP, -5000, 10);
        assertNull(shadowOf(app).getNextStartedActivity());
        touch(coupon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(coupon, MotionEvent.ACTION_UP, 10, 10);
        assertEquals("优惠券", started(VIPCenterActivity.class).getStringExtra("purchaseSource"));
        coupon.findViewById(R.id.close).performClick();
        assertEquals(View.GONE, coupon.getVisibility());
    }

    // ---- MainActivity timers and checks ----

    @Test
    public void interstitialEveryMinuteInFrontElseOnNextResume() throws Exception {
        // Built with signIn's intent, so MainActivity gets the same extras LoadingActivity gave
        // it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, signIn()).setup();
        idleFor(Duration.ofSeconds(60));
        waitFor("interstitial after 60 s", () -> reports("interstitial-1").size() == 1);
        // While paused, the minute's tick shows no ad; settle waits real time so a late report
        // would still be counted.
        main.pause();
        idleFor(Duration.ofSeconds(60));
        settle();
        assertEquals(1, reports("interstitial-1").size());
        // Resuming shows the ad that was held back, making two reports.
        main.resume();
        waitFor("interstitial on resume", () -> reports("interstitial-1").size() == 2);
        // Still one 60-second cycle: exactly one more ad a minute after the resume.
        idleFor(Duration.ofSeconds(60));
        waitFor("interstitial a minute after resume", () -> reports("interstitial-1").size() >= 3);
        settle();
        assertEquals(3, reports("interstitial-1").size());
    }

    @Test
    public void userWithoutPhoneIsAskedOnceToBindOne() throws Exception {
        Intent intent = signIn();
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        // The bind prompt comes 30 seconds after start for this user, whose account has no phone.
        idleFor(Duration.ofSeconds(30));
        TipDialog tip = dialog(TipDialog.class);
        assertEquals("您还未绑定手机，请尽快绑定", ((TextView) tip.findViewById(R.id.content)).getText().toString());
        TextView bind = tip.findViewById(R.id.close);
        assertEquals("去绑定", bind.getText().toString());
        bind.performClick();
        started(LoginActivity.class);
        // A second MainActivity gets the same 30 seconds, but shown() counts every dialog shown in
        // the test, so one means it did not ask again.
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        idleFor(Duration.ofSeconds(30));
        assertEquals(1, shown(TipDialog.class).size());
    }

    @Test
    public void updateDialogOnlyWhenServerVersionIsNewer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn()).setup().get();
        // With the server's newest version code at 1, no update dialog appears even after the
        // answers have had time to arrive.
        settle();
        assertTrue(shown(UpdataDialog.class).isEmpty());
        // Version 2 is newer than the app's 1, so reloadData brings the dialog. The finally
        // restores 1 because the server is shared with other tests.
        server.setNewestVersionCode(2);
        try {
            main.reloadData();
            UpdataDialog update = dialog(UpdataDialog.class);
            assertEquals("发现新版本 1.0", ((TextView) update.findViewById(R.id.title)).getText().toString());
        } finally {
            server.setNewestVersionCode(1);
        }
    }

    @Test
    public void webAdSdkGetsTheWebView() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertSame(main.findViewById(R.id.webView), WebAdUtil.getInstance().getWebView());
    }

    @Test
    public void firstBackPressAsksForASecond() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // true means the key was consumed: the first press only shows the toast.
        assertTrue(main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    // ---- MyApp ----

    @Test
    public void uncaughtExceptionUploadsItsStackWithVersionCode() throws Exception {
        signIn();
        // The device UUID in the message keeps other tests' crash logs from matching.
        String message = "crash on " + EquipmentInfo.getUUID();
        // The handler that was there before (the system's, which ends the process) gets the crash next.
        Throwable[] passedOn = new Throwable[1];
        // Set before uploadException installs its handler, so the app keeps this lambda as the
        // previous handler and passes the crash on to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> passedOn[0] = error);
        // uploadException is private, so it is called through reflection on the test's
        // Application.
        Method install = MyApp.class.getDeclaredMethod("uploadException");
        install.setAccessible(true);
        install.invoke(app);
        // The exception ends this thread, so the JVM hands it to the default handler; join waits
        // for that before checking.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        crashing.start();
        crashing.join();
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals(message, passedOn[0].getMessage());
        Map<String, String>[] log = new Map[1];
        waitFor("error log", () -> {
            for (Map<String, String> each : server.getErrorLogs()) {
                // Each uploaded log starts with "Error: ", the message and "\nAt: ", then the
                // stack.
                if (each.get("logContent").startsWith("Error: " + message + "\nAt: ")) {
                    log[0] = each;
                }
            }
            return log[0] != null;
        });
        assertEquals("1", log[0].get("versionCode"));
        assertEquals("ERROR", log[0].get("logLevel"));
    }

    @Test
    public void umengInitialisedAndOaidAskedFor() throws Exception {
        // MyApp's init sets UMConfigure's static app key and channel; the key must match the app's
        // um_appkey resource and the channel must be 1116.
        waitFor("Umeng init", () -> app.getString(R.string.um_appkey).equals(UMConfigure.sAppkey)
                && "1116".equals(UMConfigure.sChannel));
        // The marker is overwritten when the lookup answers; under Robolectric that answer is
        // null.
        MyApp.OAID = "not asked";
        MyApp.getOAID();
        waitFor("OAID answer", () -> MyApp.OAID == null);
    }

    @Test
    public void backgroundShowsSplashAfter30sAndRestartsAfter30min() throws Exception {
        ActivityController<TaskActivity> task = backgroundScreen();
        idleFor(Duration.ofSeconds(30));
        // More than one, because the startup report from signIn is the first.
        waitFor("splash ad report", () -> reports("splash-1").size() > 1);
        assertFalse(task.get().isFinishing());
        // Thirty minutes in the background finishes the open screen and starts LoadingActivity
        // with FLAG_ACTIVITY_CLEAR_TOP.
        idleFor(Duration.ofMinutes(30));
        assertTrue(task.get().isFinishing());
        Intent restart = started(LoadingActivity.class);
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void comingBackCancelsBackgroundTimers() throws Exception {
        ActivityController<TaskActivity> task = backgroundScreen();
        // Twenty seconds is short of the 30-second splash, so coming back cancels both timers
        // before either fires.
        idleFor(Duration.ofSeconds(20));
        task.start().resume();
        idleFor(Duration.ofMinutes(31));
        settle();
        assertEquals(1, reports("splash-1").size());
        assertFalse(task.get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ---- token renewal ----

    @Test
    public void expiredTokenIsRenewedAndScreenReloaded() throws Exception {
        signIn();
        String old = SpUtils.getString(app, "TOKEN");
        // The next request gets an expired token answer; the app renews its token and reloads, so
        // the title still appears and the stored token changes.
        server.invalidateTokens(EquipmentInfo.getUUID());
        ComicContentActivity detail = openComic();
        assertEquals("星河旅人", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertFalse(SpUtils.getString(app, "TOKEN").equals(old));
    }

    @Test
    public void blockedDeviceOpensErrorScreenAndFinishesTheOthers() throws Exception {
        signIn();
        TaskActivity task = Robolectric.buildActivity(TaskActivity.class).setup().get();
        // Blocked after TaskActivity is up, so the detail screen's first request gets the blocked
        // answer. ErrorActivity then starts and every open screen finishes.
        server.blockDevice(EquipmentInfo.getUUID());
        ComicContentActivity detail = Robolectric.buildActivity(ComicContentActivity.class, comicIntent()).setup().get();
        started(ErrorActivity.class);
        assertTrue(task.isFinishing());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void labelPageRenewsExpiredTokenAndOpensErrorScreenForBlockedDevice() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn()).setup().get();
        SmartRefreshLayout refresh = null;
        // The label pages live in the child fragment manager of the fragment in R.id.frame; the
        // loop keeps the ComicLabelFragment1 among them.
        for (Fragment fragment : main.getSupportFragmentManager().findFragmentById(R.id.frame).getChildFragmentManager().getFragments()) {
            if (fragment instanceof ComicLabelFragment1) {
                refresh = fragment.getView().findViewById(R.id.refreshLayout);
            }
        }
        String old = SpUtils.getString(app, "TOKEN");
        server.invalidateTokens(EquipmentInfo.getUUID());
        refresh.autoRefresh();
        // autoRefresh starts with an animation, so a second on Robolectric's clock lets it reach
        // the request.
        idleFor(Duration.ofSeconds(1));
        waitFor("new token", () -> !SpUtils.getString(app, "TOKEN").equals(old));
        server.blockDevice(EquipmentInfo.getUUID());
        refresh.autoRefresh();
        idleFor(Duration.ofSeconds(1));
        started(ErrorActivity.class);
        assertTrue(main.isFinishing());
    }

    // ---- helpers ----

    /** Runs the startup chain as a returning user (gender chosen); answers the MainActivity start it ends with. */
    private Intent signIn() throws Exception {
        // A stored gender marks a returning user, so LoadingActivity goes straight on to
        // MainActivity.
        SpUtils.putInt(app, "Gender", 1);
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
        Intent main = started(MainActivity.class);
        // Destroyed so the loading screen takes no further part once the start it ends with has
        // been taken.
        loading.pause().stop().destroy();
        return main;
    }

    private Intent comicIntent() {
        return new Intent(app, ComicContentActivity.class).putExtra("id", "1001").putExtra("clickSource", "精选");
    }

    /** The detail screen of comic 1001 (12 chapters, 4 onwards VIP) once its chapters are shown. */
    private ComicContentActivity openComic() throws Exception {
        ComicContentActivity detail = Robolectric.buildActivity(ComicContentActivity.class, comicIntent()).setup().get();
        RecyclerView chapters = detail.findViewById(R.id.recyclerViewCatalogue);
        // The catalogue counts as ready once its adapter holds 10 rows.
        waitFor("chapters", () -> chapters.getAdapter().getItemCount() == 10);
        return detail;
    }

    /** Taps the chapter at position of the detail screen and shows the reader it opens once its pages are in. */
    private ComicDetailsActivity openReader(ComicContentActivity detail, int position) throws Exception {
        tap(detail.findViewById(R.id.recyclerViewCatalogue), position);
        return reader();
    }

    private ComicDetailsActivity reader() throws Exception {
        // Built from the intent the tap started, so the reader gets the chapter extras the app
        // chose.
        ComicDetailsActivity reader = Robolectric.buildActivity(ComicDetailsActivity.class, started(ComicDetailsActivity.class)).setup().get();
        RecyclerView pages = reader.findViewById(R.id.recyclerView);
        // Each chapter of this comic has 5 pages, so 5 items means the first chapter is in.
        waitFor("pages", () -> pages.getAdapter().getItemCount() == 5);
        return reader;
    }

    /** Taps a locked chapter, watches the rewarded ad PayVIPDialog offers, and shows the reader that follows. */
    private ComicDetailsActivity unlockWithAd(ComicContentActivity detail, int position) throws Exception {
        tap(detail.findViewById(R.id.recyclerViewCatalogue), position);
        dialog(PayVIPDialog.class).findViewById(R.id.look).performClick();
        return reader();
    }

    /**
     * MainActivity for a returning user whose coupon was stored minutesAgo (the app's hour check reads the
     * wall clock, its countdown Robolectric's clock); answers its floating coupon.
     */
    private View couponScreen(int minutesAgo) throws Exception {
        SpUtils.putInt(app, "COUPON", 1);
        // For example, 59 gives 59 × 60 × 1000 = 3,540,000 ms before now.
        SpUtils.putLong(app, "COUPON_TIME", System.currentTimeMillis() - minutesAgo * 60 * 1000L);
        couponController = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling runs the posted work that decides the coupon's visibility before it is read.
        idle();
        return couponController.get().findViewById(R.id.coupon_ll);
    }

    /** A signed-in plain screen, the last one opened, sent to the background (ProcessLifecycleOwner's 700 ms). */
    private ActivityController<TaskActivity> backgroundScreen() throws Exception {
        // androidx.startup runs each initializer once per process; this test's Application is new,
        // so let it attach ProcessLifecycleOwner to it as a process start would.
        Field initializer = AppInitializer.class.getDeclaredField("sInstance");
        initializer.setAccessible(true);
        // Clearing the singleton makes AppInitializer run every initializer again, this time
        // against this test's Application.
        initializer.set(null, null);
        Robolectric.setupContentProvider(InitializationProvider.class);
        signIn();
        // The splash report from this startup is the first for the user, which the background
        // tests count on.
        waitFor("startup splash report", () -> reports("splash-1").size() == 1);
        // One per process and kept by Robolectric between tests: forget activities earlier tests left started.
        Object owner = ProcessLifecycleOwner.get();
        set(owner, "startedCounter", 0);
        set(owner, "resumedCounter", 0);
        set(owner, "pauseSent", true);
        set(owner, "stopSent", true);
        ActivityController<TaskActivity> task = Robolectric.buildActivity(TaskActivity.class).setup();
        task.pause().stop();
        // ProcessLifecycleOwner reports the stop only after its 700 ms delay, so the clock is
        // moved past it.
        idleFor(Duration.ofMillis(700));
        return task;
    }

    private static void set(Object owner, String name, Object value) throws Exception {
        // getDeclaredField looks only at the object's own runtime class, not at fields it
        // inherits.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    /** This user's ad reports for the placement, each checked to carry the 21 fields (and the server's reportedBy). */
    private List<Map<String, String>> reports(String placementId) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> report : server.getAdReports()) {
            // Only the current user's reports count, since the server keeps reports from earlier
            // tests.
            if (placementId.equals(report.get("placementId")) && MyApp.userInfoBean.getData().getId().equals(report.get("userId"))) {
                // 22 entries: the 21 fields the app sends plus the server's reportedBy.
                assertEquals(22, report.size());
                list.add(report);
            }
        }
        return list;
    }

    private Intent started(Class<?> screen) throws Exception {
        Intent[] next = new Intent[1];
        waitFor("start of " + screen.getSimpleName(), () -> {
            // Each poll pops one intent, so starts of other screens are skipped and lost.
            next[0] = shadowOf(app).getNextStartedActivity();
            return next[0] != null && next[0].getComponent().getClassName().equals(screen.getName());
        });
        return next[0];
    }

    private static <T extends Dialog> List<T> shown(Class<T> type) {
        List<T> list = new ArrayList<>();
        // getShownDialogs includes dialogs already dismissed, which is why dialog() also checks
        // isShowing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) {
                list.add(type.cast(dialog));
            }
        }
        return list;
    }

    /** The latest dialog of the type that is showing. */
    private static <T extends Dialog> T dialog(Class<T> type) throws Exception {
        List<T> found = new ArrayList<>();
        waitFor(type.getSimpleName(), () -> {
            for (T dialog : shown(type)) {
                if (dialog.isShowing()) {
                    // Adding at the front reverses the order, so index 0 holds the last showing
                    // dialog of the type.
                    found.add(0, dialog);
                }
            }
            return !found.isEmpty();
        });
        return found.get(0);
    }

    private static void tap(RecyclerView list, int position) {
        // Scrolling first and idling for layout makes the row's view holder exist;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void touch(View view, int action, float x, float y) {
        // Coordinates are in the view's own space; down time and event time are both 0 for every
        // event.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** A second of real time for answers that should not come. */
    private static void settle() throws Exception {
        // Fifty rounds of 20 ms give about a second of real time. Each round idles so answers
        // posted from other threads are run, without moving Robolectric's clock.
        for (int i = 0; i < 50; i++) {
            idle();
            Thread.sleep(20);
        }
    }
}

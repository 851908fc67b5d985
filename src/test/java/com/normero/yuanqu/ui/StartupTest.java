/*
 * Drives the app's startup screens under Robolectric: each test builds LoadingActivity, follows it
 * with follow to the screen it starts, then checks stored preferences, the static MyApp beans and
 * what the server recorded. setUp takes the server handle and clears both MyApp beans, so later
 * checks and waits only see beans the current chain loaded. firstLaunch runs the chain on a device
 * with no stored gender and returns the gender screen that the gender tests click on. The tab
 * tests reach MainActivity either through the chain with a stored gender or by building it
 * directly, then inspect which top-level fragment in R.id.frame is showing.
 */
package com.normero.yuanqu.ui;

import static com.normero.yuanqu.AppTestSupport.follow;
import static com.normero.yuanqu.AppTestSupport.server;
import static com.normero.yuanqu.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.normero.yuanqu.R;
import com.normero.yuanqu.ui.fragment.comic.ComicFragment;
import com.normero.yuanqu.ui.fragment.comic.ComicLabelFragment2;
import com.normero.yuanqu.ui.fragment.mine.MineFragment;
import com.normero.yuanqu.ui.fragment.novel.NovelFragment;
import com.normero.yuanqu.ui.fragment.picture.GameFragment;
import com.normero.yuanqu.ui.fragment.video.VideoFragment;
import com.normero.yuanqu.ui.tools.MyApp;
import com.normero.yuanqu.utils.EquipmentInfo;
import com.normero.yuanqu.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import comicapi.ComicApiServer;

/**
 * The startup chain (token, system info, user, splash ad, next screen), its error answers, the
 * gender choice and MainActivity's tabs, against the API server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /**
     * Application context for SpUtils reads and writes and for the clipboard service.
     */
    private Context app;
    private ComicApiServer api;

    @Before
    public void setUp() throws Exception {
        api = server();
        app = RuntimeEnvironment.getApplication();
        // Both beans are static and outlive a test, so without this reset a bean from an earlier
        // test could satisfy the waitFor on systemInfoBean or the checks on userInfoBean.
        MyApp.systemInfoBean = null;
        MyApp.userInfoBean = null;
    }

    /**
     * Robolectric gives each test fresh preferences, so no Gender value is stored here and the
     * chain ends at the gender choice instead of MainActivity.
     */
    private GenderSelectActivty firstLaunch() throws Exception {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        return follow(loading, GenderSelectActivty.class);
    }

    /**
     * The first launch stores a token and loads the system info and the user, whose gender must
     * match the gender the server holds for this device's UUID.
     */
    @Test
    public void firstLaunchOpensGenderChoiceAndLaterLaunchOpensMain() throws Exception {
        firstLaunch();
        String token = SpUtils.getString(app, "TOKEN");
        assertFalse(token.isEmpty());
        assertEquals("123456789", MyApp.systemInfoBean.getData().getSystem().getQq());
        assertEquals(api.getGender(EquipmentInfo.getUUID()), MyApp.userInfoBean.getData().getGender());

        // GenderSelectActivty set the flag; the kept token is checked with the home list request.
        LoadingActivity again = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Reaching MainActivity with the token unchanged shows the kept token was accepted rather
        // than replaced.
        follow(again, MainActivity.class);
        assertEquals(token, SpUtils.getString(app, "TOKEN"));
    }

    @Test
    public void blockedDeviceOpensErrorScreenThatCopiesSupportQq() throws Exception {
        // Once the server blocks this device's UUID, the chain must end at ErrorActivity.
        api.blockDevice(EquipmentInfo.getUUID());
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        ErrorActivity error = follow(loading, ErrorActivity.class);
        // The button copies the support QQ from the system info bean, so the click waits until
        // that bean has arrived.
        waitFor("system info", () -> MyApp.systemInfoBean != null);

        error.findViewById(R.id.button).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("123456789", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void unknownTokenGetsNewOneAndChainGoesOn() throws Exception {
        // The server does not know this token, and a stored gender of 1 sends the chain on to
        // MainActivity rather than the gender screen; it must get a new token and still load the
        // user.
        SpUtils.putString(app, "TOKEN", "stale-token");
        SpUtils.putInt(app, "Gender", 1);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        follow(loading, MainActivity.class);
        assertNotEquals("stale-token", SpUtils.getString(app, "TOKEN"));
        assertTrue(MyApp.userInfoBean != null);
    }

    @Test
    public void choosingBoyUpdatesServerAndOpensMain() throws Exception {
        GenderSelectActivty select = firstLaunch();
        // The server's tally is read before the click, and the later check waits for exactly one
        // more, because the statistics call can land after MainActivity has opened.
        int before = api.getGenderCount("男");
        select.findViewById(R.id.boy_ll).performClick();
        follow(select, MainActivity.class);
        assertEquals("男", api.getGender(EquipmentInfo.getUUID()));
        assertEquals("男", MyApp.userInfoBean.getData().getGender());
        waitFor("gender statistics", () -> api.getGenderCount("男") == before + 1);
    }

    @Test
    public void skippingCountsUnknownAndOpensMainWithoutUpdate() throws Exception {
        GenderSelectActivty select = firstLaunch();
        // Skipping sends no gender update, so the server's stored gender must stay what it was
        // before the click, while the 未知 tally grows by one.
        String gender = api.getGender(EquipmentInfo.getUUID());
        int before = api.getGenderCount("未知");
        select.findViewById(R.id.jump).performClick();
        follow(select, MainActivity.class);
        waitFor("gender statistics", () -> api.getGenderCount("未知") == before + 1);
        assertEquals(gender, api.getGender(EquipmentInfo.getUUID()));
    }

    @Test
    public void mainOpensOnComicTabAndEachTabShowsItsFragmentAlone() throws Exception {
        SpUtils.putInt(app, "Gender", 1);
        // With Gender stored as 1, the chain skips the gender screen and ends at MainActivity.
        MainActivity main = follow(Robolectric.buildActivity(LoadingActivity.class).setup().get(), MainActivity.class);
        // Clicks begin only after a ComicLabelFragment2 inside the comic tab has a view, so the
        // comic tab has finished building.
        waitFor("label pages", () -> main.getSupportFragmentManager().findFragmentById(R.id.frame)
                .getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ComicLabelFragment2 && f.getView() != null));

        int[] tabs = {R.id.comic_ll, R.id.novel_ll, R.id.picture_ll, R.id.video_ll, R.id.mine_ll};
        int[] texts = {R.id.rb_comic, R.id.rb_novel, R.id.rb_picture, R.id.rb_video, R.id.rb_mine};
        int[] icons = {R.id.comic_ic, R.id.novel_ic, R.id.picture_ic, R.id.video_ic, R.id.mine_ic};
        int[] marked = {R.mipmap.ic_comic_true, R.mipmap.ic_novel_true, R.drawable.ic_youliao_true,
                R.mipmap.ic_video_true, R.mipmap.ic_mine_true};
        Class<?>[] fragments = {ComicFragment.class, NovelFragment.class, GameFragment.class, VideoFragment.class, MineFragment.class};
        // Going from the mine tab back down to the comic tab makes the first click a real switch
        // away from the default comic tab, and the last one returns to it.
        for (int i = tabs.length - 1; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            for (int j = 0; j < tabs.length; j++) {
                int color = ((TextView) main.findViewById(texts[j])).getCurrentTextColor();
                // Only the clicked tab's label is black and the other four are black9; for
                // example, at i = 4 only rb_mine is black.
                assertEquals(main.getResources().getColor(i == j ? R.color.black : R.color.black9), color);
                if (i == j) {
                    // The icon is checked only for the clicked tab, by comparing the resource its
                    // drawable was created from with the marked icon.
                    assertEquals(marked[i], shadowOf(((ImageView) main.findViewById(icons[j])).getDrawable()).getCreatedFromResId());
                }
            }
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Only fragments placed in the frame are compared; the clicked tab's fragment must
                // be the only one not hidden, and the class name in the message names the fragment
                // that failed.
                if (f.getParentFragment() == null && f.getId() == R.id.frame) {
                    assertEquals(f.getClass().getSimpleName(), f.getClass() == fragments[i], !f.isHidden());
                }
            }
        }
    }

    @Test
    public void recreatedMainTakesUpTheRestoredTabs() throws Exception {
        // MainActivity is built directly here, without the startup chain, and the mine tab is
        // clicked before recreation so a mine fragment is restored.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.mine_ll).performClick();
        // Recreated (after a rotation, say), it opens on the comic tab, with the restored mine tab hidden.
        main.recreate();
        List<Fragment> shown = new ArrayList<>();
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.frame && !f.isHidden()) {
                shown.add(f);
            }
        }
        // Exactly one fragment showing in the frame proves the restored mine fragment stays hidden
        // beside the new comic one.
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof ComicFragment);
    }
}

/*
 * Runs the app's real screens under Robolectric against a local API server, and checks both what
 * the screens show and what the server recorded for this device's UUID. main() walks
 * LoadingActivity to MainActivity, which leaves a token in SpUtils for the requests that follow.
 * waitFor and settle pump the main looper while OkHttp answers arrive on other threads. follow
 * turns each started Intent into a live activity, so a test can chain screens as a user would.
 */
package com.normero.yuanqu;

import static com.normero.yuanqu.AppTestSupport.follow;
import static com.normero.yuanqu.AppTestSupport.texts;
import static com.normero.yuanqu.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.normero.yuanqu.net.HttpUtils;
import com.normero.yuanqu.ui.LoadingActivity;
import com.normero.yuanqu.ui.MainActivity;
import com.normero.yuanqu.ui.dialog.PicDialog;
import com.normero.yuanqu.ui.fragment.comic.ComicContentActivity;
import com.normero.yuanqu.ui.fragment.mine.AboutActivity;
import com.normero.yuanqu.ui.fragment.mine.AgreementActivity;
import com.normero.yuanqu.ui.fragment.mine.ComicCollectActivity;
import com.normero.yuanqu.ui.fragment.mine.MineFragment;
import com.normero.yuanqu.ui.fragment.picture.GameActivity;
import com.normero.yuanqu.ui.fragment.picture.GameFragment;
import com.normero.yuanqu.ui.tools.MyApp;
import com.normero.yuanqu.utils.EquipmentInfo;
import com.normero.yuanqu.utils.SpUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import comicapi.ComicApiServer;

/**
 * The Mine tab (collection, about and agreement screens, gender row) and the game tab (game list,
 * recent games, game screen with play records, PicDialog), through the app's own code against the
 * API server replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MineAndGameTest {

    /**
     * A single instance for the whole run, taken from AppTestSupport, so its collections, gender,
     * VIP and game records are looked up by device UUID.
     */
    private ComicApiServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Started before any app code runs, because the API address is read only once.
        server = AppTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        // The tab is static and reselected on start; the game tab would show PicDialog there.
        MainActivity.page = 1;
    }

    @Test
    public void mineTabOpensCollectionAndAboutAndChangesGender() throws Exception {
        // main() has already run the whole start chain, so the tabs and the user info are loaded.
        MainActivity main = main().get();
        main.goMine();
        // The fragment's view is kept, and its rows are tapped again after each follow returns.
        View mine = fragment(main, MineFragment.class).getView();
        mine.findViewById(R.id.collect).performClick();
        follow(main, ComicCollectActivity.class);
        mine.findViewById(R.id.about).performClick();
        follow(main, AboutActivity.class);

        mine.findViewById(R.id.gender).performClick();
        // name2 is the dialog's second choice, which the following checks expect to set the gender
        // to 女 both on screen and on the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.name2).performClick();
        TextView gender = mine.findViewById(R.id.gender_tv);
        waitFor("gender shown", () -> gender.getText().toString().equals("女"));
        assertEquals("女", server.getGender(EquipmentInfo.getUUID()));
        // The shared user info in MyApp is updated as well, not only the label.
        assertEquals("女", MyApp.userInfoBean.getData().getGender());
    }

    /**
     * What the detail screen collects is listed, newest first; a comic and a recommendation open
     * their detail; removing rows one after another removes the tapped comics (each row's position
     * is current after a removal).
     */
    @Test
    public void collectionListsOpensRemovesAndRecommends() throws Exception {
        // Run for its side effect: the token obtained by LoadingActivity lets the detail screens
        // collect.
        main();
        // Collected in this order, so a newest-first list reads 1003, 1002, 1001, which is 猫咪咖啡馆,
        // 青竹剑客, 星河旅人.
        for (String id : new String[]{"1001", "1002", "1003"}) {
            ComicContentActivity detail = Robolectric.buildActivity(ComicContentActivity.class,
                    new Intent().putExtra("id", id).putExtra("clickSource", "精选")).setup().get();
            TextView collect = detail.findViewById(R.id.collect_tv);
            // The collect tap waits until the detail has been loaded.
            waitFor("details of " + id, () -> text(detail, R.id.totle).startsWith("已更"));
            detail.findViewById(R.id.collect).performClick();
            waitFor("collected " + id, () -> collect.getText().toString().equals("已收藏"));
        }
        ComicCollectActivity screen = Robolectric.buildActivity(ComicCollectActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        RecyclerView recommend = screen.findViewById(R.id.recyclerViewRecommend);
        waitFor("collected comics", () -> names(list).equals(Arrays.asList("猫咪咖啡馆", "青竹剑客", "星河旅人")));
        waitFor("recommendations", () -> recommend.getChildCount() > 0);
        // The recommendations leave out at least the top collected comic.
        assertFalse(names(recommend).contains("猫咪咖啡馆"));

        list.getChildAt(1).performClick();
        assertDetailOf(screen, "青竹剑客");
        // The name is read before the tap because the detail screen opened next is matched against
        // it.
        String recommended = names(recommend).get(0);
        recommend.getChildAt(0).performClick();
        assertDetailOf(screen, recommended);

        // In edit mode a row tap removes the comic instead of opening it.
        screen.findViewById(R.id.edit).performClick();
        // Removes row 1 (青竹剑客). The next tap at row 1 then hits 星河旅人, which succeeds only if
        // positions were refreshed.
        list.getChildAt(1).performClick();
        waitFor("row removed", () -> names(list).equals(Arrays.asList("猫咪咖啡馆", "星河旅人")));
        list.getChildAt(1).performClick();
        waitFor("second row removed", () -> names(list).equals(Arrays.asList("猫咪咖啡馆")));
        // Only 1003 is left on the server.
        assertEquals(Arrays.asList("1003"), server.getCollections(EquipmentInfo.getUUID()));
        // Neither removal tap started a screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** A second page is appended on load-more, and the footer ends once the total is listed. */
    @Test
    public void collectionPagesUpToTheTotal() throws Exception {
        main();
        // Collects comics 2001 to 2015 (15 in all) straight through the API, using the stored
        // token the way the app sends it.
        for (int id = 2001; id <= 2015; id++) {
            HttpURLConnection post = (HttpURLConnection) new URL(server.getUrl() + "/comic/comic/addComicCollect").openConnection();
            post.setRequestMethod("POST");
            post.setDoOutput(true);
            post.setRequestProperty("satoken", SpUtils.getString(app, "TOKEN"));
            post.getOutputStream().write(("comicId=" + id).getBytes(StandardCharsets.UTF_8));
            assertEquals(200, post.getResponseCode());
        }
        ComicCollectActivity screen = Robolectric.buildActivity(ComicCollectActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        View footer = screen.findViewById(R.id.classicsFooter);
        // The first page lists 14 of the 15, so one more is left for load-more.
        waitFor("first page", () -> list.getAdapter().getItemCount() == 14);
        String nothing = screen.getString(com.scwang.smart.refresh.footer.classics.R.string.srl_footer_nothing);
        // The footer's no-more-data text is not shown yet.
        assertFalse(texts(footer).contains(nothing));
        ((SmartRefreshLayout) screen.findViewById(R.id.refreshLayout)).autoLoadMore();
        // Moves the looper clock forward so the delayed tasks started by autoLoadMore can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor("second page", () -> list.getAdapter().getItemCount() == 15);
        // With all 15 listed the footer shows no-more-data; on failure the footer's texts are
        // printed.
        assertTrue(texts(footer), texts(footer).contains(nothing));
    }

    /**
     * Started signed out, so the about text also shows that a screen reloads after the 5003 token
     * recovery; each agreement is fetched by its key.
     */
    @Test
    public void aboutShowsItsTextAndOpensBothAgreements() throws Exception {
        // Built directly, without main(), so there is no token when the screen starts.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        waitFor("about text", () -> text(about, R.id.content).equals("元趣漫画：看漫画、玩小游戏的轻松去处。"));
        about.findViewById(R.id.agreement).performClick();
        // follow checks that the agreement row started AgreementActivity and builds that screen
        // from the Intent.
        AgreementActivity agreement = follow(about, AgreementActivity.class);
        waitFor("user agreement", () -> text(agreement, R.id.title).equals("用户协议")
                && text(agreement, R.id.content).startsWith("欢迎使用本应用"));
        about.findViewById(R.id.privacy).performClick();
        // The same screen class, so only the title and the content tell the privacy policy apart
        // from the user agreement.
        AgreementActivity privacy = follow(about, AgreementActivity.class);
        waitFor("privacy policy", () -> text(privacy, R.id.title).equals("隐私政策")
                && text(privacy, R.id.content).startsWith("我们只收集"));
    }

    @Test
    public void gameTabPlaysAGameWithARecordAndListsItFirstAsRecent() throws Exception {
        // The controller is kept so MainActivity can be paused, stopped and restarted around the
        // game screen, as in a real start.
        ActivityController<MainActivity> controller = main();
        MainActivity main = controller.get();
        main.goGame();
        // Shown at once to this user without VIP; its endless pulse must end (tap outside) before
        // the looper can idle.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PicDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.rootView).performClick();
        View page = fragment(main, GameFragment.class).getView();
        RecyclerView games = page.findViewById(R.id.recyclerView);
        RecyclerView recent = page.findViewById(R.id.recyclerViewRecent);
        waitFor("games", () -> names(games).equals(Arrays.asList("方块消除", "跳跃小鸟", "数字合成")));
        // No game has been played yet, so the recent list is empty.
        assertEquals(0, recent.getChildCount());

        // Taps play on row 1, 跳跃小鸟.
        games.getChildAt(1).findViewById(R.id.play).performClick();
        controller.pause().stop();
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // The WebView loads the server's page for g2.
        assertEquals(server.getUrl() + "/game/g2", shadowOf((WebView) game.get().findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("跳跃小鸟", text(game.get(), R.id.title));
        // The server counts one open play record while the game screen runs.
        waitFor("record started", () -> server.getOpenGameRecords(EquipmentInfo.getUUID()) == 1);
        // Lets the start requests finish, so the record sent at stop is not mixed up with them.
        settle();
        game.pause().stop();
        // Stopping the game screen closes the record, and the count drops to 0.
        waitFor("record ended", () -> server.getOpenGameRecords(EquipmentInfo.getUUID()) == 0);
        game.destroy();

        // Coming back to the tab reloads the recent list, which now has the played game.
        controller.restart().resume();
        waitFor("recent games", () -> recent.getChildCount() == 1
                && ((TextView) recent.getChildAt(0).findViewById(R.id.title)).getText().toString().equals("跳跃小鸟"));
        recent.getChildAt(0).performClick();
        Intent again = shadowOf(main).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), again.getComponent().getClassName());
        // A recent row reopens the game by its gameId.
        assertEquals("g2", again.getStringExtra("gameId"));
    }

    /** PicDialog shows at once for a user without VIP (see above), so it is checked at once here. */
    @Test
    public void picDialogIsNotShownToAVipUser() throws Exception {
        // The first run signs this device in, so the server knows the UUID that gets the VIP
        // expiry.
        main();
        server.setVipExpiry(EquipmentInfo.getUUID(), "2099-01-01 00:00:00");
        // The second run loads user info that already includes VIP.
        MainActivity main = main().get();
        main.goGame();
        // Checks every dialog shown, not just the latest one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof PicDialog);
        }
    }

    /** The real start chain, with the gender already chosen, up to MainActivity. */
    private ActivityController<MainActivity> main() throws Exception {
        // A stored gender of 1 means the chain has no gender choice to wait for.
        SpUtils.putInt(app, "Gender", 1);
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent[] next = new Intent[1];
        waitFor("MainActivity", () -> (next[0] = shadowOf(loading).getNextStartedActivity()) != null);
        // Built from the Intent that LoadingActivity started, so MainActivity gets the same extras
        // as in the app.
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup();
    }

    /** Waits until no request is running, then runs what the answers posted. */
    private static void settle() throws Exception {
        // Watches the app's shared OkHttp client, which sends every request made in these tests.
        waitFor("requests", () -> HttpUtils.okHttpClient.dispatcher().runningCallsCount() == 0);
        // Then runs the callbacks that the answers posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertDetailOf(Activity from, String name) throws Exception {
        ComicContentActivity detail = follow(from, ComicContentActivity.class);
        waitFor("detail of " + name, () -> text(detail, R.id.title).equals(name));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Compares exact classes, so a subclass does not match; a missing fragment throws
     * AssertionError.
     */
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == type) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Reads only the rows laid out as children, which here are the rows on screen, each from its
     * name view.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }
}

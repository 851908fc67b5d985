/*
 * Walks the comic tab, its four label pages, the comic detail and the reader under Robolectric on
 * a 360x640 dp screen, checking lists, started intents and the server's recorded collections,
 * reports and reading records. Each test first signs in through signIn, which takes a new server
 * handle into the static api field and runs LoadingActivity up to a tapped gender choice; main
 * follows that to MainActivity and detail opens ComicContentActivity for a comic id. Everything
 * waits on the main looper: list waits for an item count and then settles, holder scrolls a row
 * into view before returning it, and started waits for the next started intent and consumes it.
 * api is only valid after signIn, so every test reaches it through signIn, main or detail before
 * reading it.
 */
package com.normero.yuanqu.ui.fragment.comic;

import static com.normero.yuanqu.AppTestSupport.server;
import static com.normero.yuanqu.AppTestSupport.texts;
import static com.normero.yuanqu.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.normero.yuanqu.AppTestSupport;
import com.normero.yuanqu.R;
import com.normero.yuanqu.bean.ComicSelectListBean;
import com.normero.yuanqu.bean.ComicTotalListBean;
import com.normero.yuanqu.ui.GenderSelectActivty;
import com.normero.yuanqu.ui.LoadingActivity;
import com.normero.yuanqu.ui.MainActivity;
import com.normero.yuanqu.ui.adapter.ComicLabelAdapter1;
import com.normero.yuanqu.ui.fragment.mine.VIPCenterActivity;
import com.normero.yuanqu.ui.tools.MyApp;
import com.normero.yuanqu.utils.EquipmentInfo;
import com.normero.yuanqu.utils.SpUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import comicapi.ComicApiServer;

/**
 * The comic tab, its label pages, the comic detail and the reader, against the API server
 * replacement, each reached the way the app reaches it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ComicBrowsingTest {

    /**
     * Static because the static signIn assigns it; each sign-in replaces it with the handle for
     * that run.
     */
    private static ComicApiServer api;

    @Test
    public void comicTabOpensThePageOfTheUsersGenderAndSwitchesByLabel() throws Exception {
        // Choosing 男 opens the comic tab on pager index 2, and the chosen label is drawn larger
        // than the other.
        MainActivity main = main(R.id.boy_ll);
        ViewPager pager = main.findViewById(R.id.viewPager);
        TextView girl = main.findViewById(R.id.comic_label2), boy = main.findViewById(R.id.comic_label3);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(boy.getTextSize() > girl.getTextSize());
        // 15 rows are the header row plus the first 14 comics of the page.
        RecyclerView boys = list(page(main, ComicLabelFragment3.class), R.id.comicRecyclerView, 15);
        assertTrue(texts(boys).contains("首尔夜行 | 深夜出租车司机"));

        girl.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(girl.getTextSize() > boy.getTextSize());
        // The header fades with the page's scroll: half transparent-on-white at 150 px, half white at 450.
        RecyclerView girls = list(page(main, ComicLabelFragment2.class), R.id.comicRecyclerView, 15);
        girls.scrollBy(0, 150);
        assertEquals(0.5f, main.findViewById(R.id.label_ll).getAlpha(), 0.01f);
        assertEquals(main.getColor(R.color.white), girl.getCurrentTextColor());
        // 300 px more brings the total scroll to 450 px, the second point named in the comment
        // above.
        girls.scrollBy(0, 300);
        assertEquals(0.5f, main.findViewById(R.id.label_ll).getAlpha(), 0.01f);
        assertEquals(main.getColor(R.color.black), girl.getCurrentTextColor());

        main.findViewById(R.id.search_rl).performClick();
        // started consumes the intent the search bar launched, so later calls see only newer
        // starts.
        assertEquals(ComicSearchActivity.class.getName(), started(main).getComponent().getClassName());
        // The game button in the header switches MainActivity's tab, leaving its static page at 3.
        main.findViewById(R.id.label_ll).findViewById(R.id.game).performClick();
        assertEquals(3, MainActivity.page);
    }

    @Test
    public void selectedSectionsOpenTheirComicsAndMoreAndReloadOnRefresh() throws Exception {
        MainActivity main = main(R.id.girl_ll);
        // The first label opens the selected page, ComicLabelFragment1, whose list holds 2
        // sections.
        main.findViewById(R.id.comic_label1).performClick();
        Fragment selected = page(main, ComicLabelFragment1.class);
        RecyclerView sections = list(selected, R.id.recyclerView, 2);
        // The joined texts run through the first section's title and more button, four comics and
        // an ad, then into the next section's title.
        assertTrue(texts(sections).startsWith("编辑推荐 | 更多 | 星河旅人 | 首尔夜行 | 青竹剑客 | 恋爱合约 | 广告 | 新作速递"));

        View first = holder(sections, 0);
        // Position 1 in the first section's inner list is comic 1004, started with clickSource 精选.
        tap(first.findViewById(R.id.recyclerView), 1);
        assertComic(started(main), "1004", "精选");
        first.findViewById(R.id.more).performClick();
        assertEquals(ComicClassActivity.class.getName(), started(main).getComponent().getClassName());

        ((ComicLabelAdapter1) sections.getAdapter()).setData(new ArrayList<>());
        // Emptying and notifying the adapter first means the wait for 2 sections below can only
        // pass once autoRefresh has reloaded them from the server.
        sections.getAdapter().notifyDataSetChanged();
        ((SmartRefreshLayout) selected.getView().findViewById(R.id.refreshLayout)).autoRefresh();
        list(selected, R.id.recyclerView, 2);
    }

    @Test
    public void girlAndBoyPagesShowHeaderPageBy14AndOpenTheTappedComic() throws Exception {
        MainActivity main = main(R.id.girl_ll);
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        // Index 0 is the 女生 page and index 1 the 男生 page, with their first comic ids in the same
        // order.
        String[] firstIds = {"1001", "1004"};
        String[] headers = {"星河旅人 | 排行榜 | 星河旅人 | 青竹剑客", "首尔夜行 | 排行榜 | 首尔夜行 | 恋爱合约"};
        Fragment[] pages = {page(main, ComicLabelFragment2.class), page(main, ComicLabelFragment3.class)};
        for (int i = 0; i < 2; i++) {
            View view = pages[i].getView();
            RecyclerView comics = list(pages[i], R.id.comicRecyclerView, 15);
            String header = headers[i];
            // The header arrives separately from the list, so its texts are waited for rather than
            // asserted once.
            waitFor("the header", () -> texts(view).startsWith(header) && texts(view).contains("分类 | 排行 | 完结 | 新作"));
            // Adapter position 1 is the first comic, below the header row.
            tap(comics, 1);
            assertComic(started(main), firstIds[i], "瀑布");

            // 17 comics of the type: the second page holds the last 3 and ends the list.
            SmartRefreshLayout refresh = view.findViewById(R.id.refreshLayout);
            assertFalse(texts(view).contains("No More Data"));
            // The observer is registered before the load more, so inserted[0] records that load's
            // range.
            String[] inserted = inserts(comics);
            refresh.autoLoadMore();
            list(pages[i], R.id.comicRecyclerView, 18);
            // After 15 rows (header plus 14 comics), the remaining 3 comics are inserted at
            // positions 15 to 17, making 18 rows.
            assertEquals("15+3", inserted[0]);
            // Row 17 is the last comic of the type; its expected name differs between the two
            // pages.
            assertEquals("短篇漫画" + (i == 0 ? 14 : 28), ((TextView) holder(comics, 17).findViewById(R.id.name)).getText().toString());
            assertTrue(texts(view).contains("No More Data"));
            // A refresh goes back to 15 rows and removes the footer, and the next load more
            // reaching 18 again shows the page counter was reset.
            refresh.autoRefresh();
            list(pages[i], R.id.comicRecyclerView, 15);
            assertFalse(texts(view).contains("No More Data"));
            refresh.autoLoadMore();
            list(pages[i], R.id.comicRecyclerView, 18);

            // The top button returns to the top and reloads page 1.
            View top = view.findViewById(R.id.top);
            // Scrolling back to the top and settling first makes the page's counted scroll start
            // from 0, so the 1200 px scroll crosses the button's threshold.
            comics.scrollToPosition(0);
            settle();
            comics.scrollBy(0, 1200);
            assertEquals(View.VISIBLE, top.getVisibility());
            top.performClick();
            list(pages[i], R.id.comicRecyclerView, 15);
            assertEquals(View.GONE, top.getVisibility());
            // After the top button the list must be back at row 0, with page 1 loaded again.
            assertEquals(0, ((LinearLayoutManager) comics.getLayoutManager()).findFirstVisibleItemPosition());
        }
        // The header row's game button moves the comic pager to index 4.
        holder(list(pages[0], R.id.comicRecyclerView, 15), 0).findViewById(R.id.game).performClick();
        assertEquals(4, pager.getCurrentItem());
    }

    @Test
    public void latestUpdatesPageBy14AndOpenTheTappedComic() throws Exception {
        MainActivity main = main(R.id.girl_ll);
        main.findViewById(R.id.comic_label4).performClick();
        Fragment latest = page(main, ComicLabelFragment4.class);
        View view = latest.getView();
        // This page has no header row, so 14 rows are exactly the first 14 comics and position 0
        // is comic 1003.
        RecyclerView comics = list(latest, R.id.recyclerView, 14);
        tap(comics, 0);
        assertComic(started(main), "1003", "最新");

        // 34 comics: 14 + 14 + 6, and only the load that reaches the total ends the list.
        SmartRefreshLayout refresh = view.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        list(latest, R.id.recyclerView, 28);
        // 28 of 34 comics are loaded, so the no more data footer must not show yet.
        assertFalse(texts(view).contains("No More Data"));

        // Upward scrolls count back down, so the top button hides again below 1000 px.
        View top = view.findViewById(R.id.top);
        comics.scrollToPosition(0);
        settle();
        comics.scrollBy(0, 1200);
        assertEquals(View.VISIBLE, top.getVisibility());
        // The count drops from 1200 to 600 px, below the 1000 px threshold; scrolling 600 px down
        // again brings it back to 1200.
        comics.scrollBy(0, -600);
        assertEquals(View.GONE, top.getVisibility());
        comics.scrollBy(0, 600);
        assertEquals(View.VISIBLE, top.getVisibility());
        // The tap resets the total and hides the button, so a small scroll keeps it hidden.
        top.performClick();
        settle();
        assertEquals(0, ((LinearLayoutManager) comics.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(View.GONE, top.getVisibility());
        // After the reset, 100 px is far below 1000, so the button stays hidden.
        comics.scrollBy(0, 100);
        assertEquals(View.GONE, top.getVisibility());

        // The third load adds the last 6 to reach 34, and only then does the footer appear; a
        // refresh returns to 14 rows without it.
        refresh.autoLoadMore();
        list(latest, R.id.recyclerView, 34);
        assertTrue(texts(view).contains("No More Data"));
        refresh.autoRefresh();
        list(latest, R.id.recyclerView, 14);
        assertFalse(texts(view).contains("No More Data"));

        // A page refused for an expired token is asked for again once the token is renewed.
        String token = SpUtils.getString(main, "TOKEN");
        // Once the server rejects this device's current token, the next load more is refused and
        // leads to a new token.
        api.invalidateTokens(EquipmentInfo.getUUID());
        refresh.autoLoadMore();
        waitFor("a new token", () -> !SpUtils.getString(main, "TOKEN").equals(token));
        settle();
        // The list stood at 14 rows after the refresh, so reaching 28 here means the refused
        // request did not advance the page count.
        refresh.autoLoadMore();
        list(latest, R.id.recyclerView, 28);
    }

    @Test
    public void labelPageAnswersArrivingAfterTheScreenIsGoneAreDropped() throws Exception {
        // MainActivity is built from the intent the gender screen started, with a controller kept
        // so the screen can be destroyed mid-test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, started(signIn(R.id.girl_ll))).setup();
        ComicLabelFragment1 selected = page(controller.get(), ComicLabelFragment1.class);
        controller.get().findViewById(R.id.comic_label4).performClick();
        settle();
        ComicLabelFragment4 latest = page(controller.get(), ComicLabelFragment4.class);
        // Empty but well-formed answers, parsed with Gson into the same beans the network layer
        // delivers.
        ComicSelectListBean sections = new Gson().fromJson("{\"code\":200,\"data\":[]}", ComicSelectListBean.class);
        ComicTotalListBean comics = new Gson().fromJson("{\"code\":200,\"data\":{\"total\":0,\"list\":[]}}", ComicTotalListBean.class);
        // Posted while the screen stands and run after it has closed.
        fromWorker(() -> selected.homeSelectedList(sections));
        fromWorker(() -> latest.homeLastDate(comics));
        // Destroying and then settling runs the callbacks posted earlier against a closed screen;
        // the test has no assertions and fails only if a callback throws, either on the worker
        // (rethrown by fromWorker) or on the main looper during settle.
        controller.pause().stop().destroy();
        settle();
        // Arriving after it has closed.
        fromWorker(() -> selected.homeSelectedList(sections));
        fromWorker(() -> latest.homeLastDate(comics));
        settle();
    }

    @Test
    public void comicDetailShowsTheComicAndOpensChaptersCollectsAndRecommends() throws Exception {
        ComicContentActivity detail = detail("1002");
        String token = SpUtils.getString(detail, "TOKEN");
        View root = detail.getWindow().getDecorView();
        assertTrue(texts(root).startsWith("收藏 | 开始阅读 | 青竹剑客 | 已完结 | 8.6万 | 武侠 | 热血 | 山中少年持一柄竹剑"));
        assertTrue(texts(root).contains("展开 | 已更12话 | 第1话"));
        TextView more = detail.findViewById(R.id.details_bt);
        more.performClick();
        assertEquals("收起", more.getText().toString());
        more.performClick();
        assertEquals("展开", more.getText().toString());

        detail.findViewById(R.id.reading).performClick();
        // The reader intent is kept, because the detail's result callback needs it below.
        Intent reader = started(detail);
        assertEquals("1002-1", reader.getStringExtra("chapterId"));

        RecyclerView strip = detail.findViewById(R.id.recyclerViewCatalogue);
        // The chapter strip lists 10 of the 12 chapters; position 2 opens chapter 1002-3.
        assertEquals(10, strip.getAdapter().getItemCount());
        tap(strip, 2);
        assertEquals("1002-3", started(detail).getStringExtra("chapterId"));

        // The chapter list, sorted either way, opens the tapped chapter.
        detail.findViewById(R.id.totle).performClick();
        Dialog chapters = ShadowDialog.getLatestDialog();
        RecyclerView all = chapters.findViewById(R.id.recyclerView);
        // In reverse order position 0 is chapter 12, so position 10 is chapter 2; back in
        // ascending order, position 2 is chapter 3.
        chapters.findViewById(R.id.sort2).performClick();
        tap(all, 10);
        assertEquals("1002-2", started(detail).getStringExtra("chapterId"));
        chapters.findViewById(R.id.sort1).performClick();
        tap(all, 2);
        assertEquals("1002-3", started(detail).getStringExtra("chapterId"));

        // Back from the reader the detail reloads and reading resumes at the chapter last served.
        shadowOf(detail).receiveResult(reader, Activity.RESULT_OK, null);
        TextView reading = detail.findViewById(R.id.reading);
        waitFor("继续阅读", () -> reading.getText().toString().equals("继续阅读"));
        reading.performClick();
        assertEquals("1002-3", started(detail).getStringExtra("chapterId"));

        // Each collect click toggles the label and adds or removes 1002 in the server's
        // collections for this token.
        TextView collect = detail.findViewById(R.id.collect_tv);
        detail.findViewById(R.id.collect).performClick();
        waitFor("已收藏", () -> collect.getText().toString().equals("已收藏"));
        assertTrue(api.getCollections(token).contains("1002"));
        detail.findViewById(R.id.collect).performClick();
        waitFor("收藏", () -> collect.getText().toString().equals("收藏"));
        assertFalse(api.getCollections(token).contains("1002"));

        // The 6 recommended comics open the detail again, the first being 1001 with clickSource
        // 详情.
        tap(list(detail.findViewById(R.id.recyclerView), 6), 0);
        assertComic(started(detail), "1001", "详情");

        // Until details arrive (none do for a comic the server lacks), collect and read do nothing.
        ComicContentActivity unknown = Robolectric.buildActivity(ComicContentActivity.class, new Intent(
                MyApp.getInstance(), ComicContentActivity.class).putExtra("id", "9999").putExtra("clickSource", "瀑布")).setup().get();
        unknown.findViewById(R.id.collect).performClick();
        unknown.findViewById(R.id.reading).performClick();
        settle();
        // Neither click may start a screen while the details are missing.
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }

    @Test
    public void readerLoadsChaptersRecordsReadingAndReportsBrokenPages() throws Exception {
        ComicContentActivity detail = detail("1003");
        String token = SpUtils.getString(detail, "TOKEN");
        detail.findViewById(R.id.reading).performClick();
        Intent intent = started(detail);
        // The report count is read before the reader is built, so each wait below counts only this
        // reader's interstitials.
        int interstitials = api.getAdReportCount("interstitial-1");
        ActivityController<ComicDetailsActivity> controller = Robolectric.buildActivity(ComicDetailsActivity.class, intent).setup();
        ComicDetailsActivity reader = controller.get();
        // 5 rows are chapter 1's 4 pages plus its ad slot.
        RecyclerView pages = list(reader.findViewById(R.id.recyclerView), 5);
        TextView title = reader.findViewById(R.id.title);
        assertEquals("第1话", title.getText().toString());
        waitFor("an interstitial", () -> api.getAdReportCount("interstitial-1") == interstitials + 1);

        // 4 pages and the ad slot per chapter: pull up appends the next one, pull down goes back.
        SmartRefreshLayout refresh = reader.findViewById(R.id.refreshLayout);
        String[] inserted = inserts(pages);
        refresh.autoLoadMore();
        list(pages, 10);
        // Chapter 2's 5 rows are appended at position 5, and the title follows the newly loaded
        // chapter.
        assertEquals("5+5", inserted[0]);
        assertEquals("第2话", title.getText().toString());
        // The ad slot ending chapter 1.
        assertTrue(texts(holder(pages, 4)).contains("广告"));
        // A pull down swaps the list back to chapter 1 alone, 5 rows again.
        refresh.autoRefresh();
        waitFor("chapter 1", () -> title.getText().toString().equals("第1话"));
        list(pages, 5);
        reader.findViewById(R.id.next).performClick();
        waitFor("chapter 2", () -> title.getText().toString().equals("第2话"));
        reader.findViewById(R.id.previous).performClick();
        waitFor("chapter 1", () -> title.getText().toString().equals("第1话"));
        // One interstitial per chapter load: the first load, load more, refresh, next and previous
        // make 5.
        waitFor("an interstitial per load", () -> api.getAdReportCount("interstitial-1") == interstitials + 5);

        // The menu jumps to chapter 3, whose page images the server has lost.
        api.breakPages("1003-3");
        // The third row of the chapter menu jumps to chapter 3, whose page images break.
        reader.findViewById(R.id.chapter).performClick();
        tap(reader.findViewById(R.id.menuRecyclerView), 2);
        waitFor("chapter 3", () -> title.getText().toString().equals("第3话"));
        // Every anomaly report filed for comic 1003 must name chapter 1003-3 and type 漫画.
        waitFor("an anomaly report", () -> !anomalies("1003").isEmpty());
        for (Map<String, String> report : anomalies("1003")) {
            assertEquals("1003-3 漫画", report.get("chapterId") + " " + report.get("types"));
        }

        TextView collect = reader.findViewById(R.id.collect_tv);
        reader.findViewById(R.id.collect).performClick();
        waitFor("已收藏", () -> collect.getText().toString().equals("已收藏"));
        assertTrue(api.getCollections(token).contains("1003"));
        reader.findViewById(R.id.collect).performClick();
        waitFor("收藏", () -> collect.getText().toString().equals("收藏"));
        assertFalse(api.getCollections(token).contains("1003"));

        // A user without VIP sees the banner, and it can be dragged.
        View vip = reader.findViewById(R.id.openVip);
        assertEquals(View.VISIBLE, vip.getVisibility());
        float x = vip.getX();
        // Pressing at 60 and moving to 10 drags the banner by 10 - 60 = -50 px, so its x must drop
        // by 50, within 1 px.
        touch(vip, MotionEvent.ACTION_DOWN, 60);
        touch(vip, MotionEvent.ACTION_MOVE, 10);
        touch(vip, MotionEvent.ACTION_UP, 10);
        assertEquals(x - 50, vip.getX(), 1);
        vip.performClick();
        assertEquals(VIPCenterActivity.class.getName(), started(reader).getComponent().getClassName());
        // The close button hides the banner for this reader.
        reader.findViewById(R.id.vip_close).performClick();
        assertEquals(View.GONE, vip.getVisibility());

        // One reading record per visit, closed on stop with the id the server gave.
        waitFor("a reading record", () -> api.getReadingRecords(token).size() == 1);
        // The server maps each record id to whether it is closed; the single record starts open
        // (false) while the reader stands.
        String record = api.getReadingRecords(token).keySet().iterator().next();
        assertFalse(api.getReadingRecords(token).get(record));
        controller.pause().stop();
        waitFor("the record closed", () -> api.getReadingRecords(token).get(record));

        // A user with VIP (as the startup chain loads it) gets no banner.
        api.setVipExpiry(token, "2099-01-01 00:00:00");
        // Running the chain again reloads userInfoBean with the new VIP expiry, which the new
        // reader built from the same intent reads.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        waitFor("the VIP user", () -> MyApp.userInfoBean.getData().getComicVipExpiry() != null);
        reader = Robolectric.buildActivity(ComicDetailsActivity.class, intent).setup().get();
        assertEquals(View.GONE, reader.findViewById(R.id.openVip).getVisibility());
    }


    /** Runs the startup chain on a fresh device up to the gender choice and taps that choice. */
    private static GenderSelectActivty signIn(int gender) throws Exception {
        // Every sign-in takes a new server handle into the static field, which the tests and
        // anomalies then use.
        api = server();
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        GenderSelectActivty select = AppTestSupport.follow(loading, GenderSelectActivty.class);
        select.findViewById(gender).performClick();
        return select;
    }

    /**
     * Follows the gender screen on to MainActivity after the tapped choice.
     */
    private static MainActivity main(int gender) throws Exception {
        return AppTestSupport.follow(signIn(gender), MainActivity.class);
    }

    /** The detail screen as the 女生 page opens it. */
    private static ComicContentActivity detail(String id) throws Exception {
        // Waiting for and consuming the gender screen's started intent makes sure the choice has
        // finished before the detail screen is built.
        started(signIn(R.id.girl_ll));
        ComicContentActivity detail = Robolectric.buildActivity(ComicContentActivity.class, new Intent(
                MyApp.getInstance(), ComicContentActivity.class).putExtra("id", id).putExtra("clickSource", "瀑布")).setup().get();
        // totle holds the chapter count text, filled only once the details arrive; then the 6
        // recommendations are awaited.
        waitFor("the detail", () -> ((TextView) detail.findViewById(R.id.totle)).length() > 0);
        list(detail.findViewById(R.id.recyclerView), 6);
        return detail;
    }

    /**
     * Searches ComicFragment's child fragments for the first page of the given type; it assumes
     * the frame holds ComicFragment and throws an AssertionError when no such page exists.
     */
    private static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        ComicFragment comic = (ComicFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame);
        for (Fragment fragment : comic.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView list(Fragment page, int id, int count) throws InterruptedException {
        return list(page.getView().findViewById(id), count);
    }

    /** Waits until the list holds count items and is laid out. */
    private static RecyclerView list(RecyclerView list, int count) throws InterruptedException {
        // Settling after the count matches lets the list lay out, so holder can find view holders.
        waitFor(count + " items", () -> list.getAdapter().getItemCount() == count);
        settle();
        return list;
    }

    /**
     * Scrolling the row to the top of the list and settling binds its view holder; the cast
     * requires a LinearLayoutManager.
     */
    private static View holder(RecyclerView list, int position) {
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(RecyclerView list, int position) {
        holder(list, position).performClick();
    }

    /** Keeps the last range the list's adapter announces as inserted, as "start+count". */
    private static String[] inserts(RecyclerView list) {
        // A one-element array lets the anonymous observer write the range and the caller read it
        // after a load; it holds "" until an insert is announced.
        final String[] last = {""};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                last[0] = start + "+" + count;
            }
        });
        return last;
    }

    /**
     * Both coordinates take the same value, and the down and event times are the current uptime.
     */
    private static void touch(View view, int action, float at) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, at, at, 0));
    }

    /** Runs the call on a thread of its own, as network answers come, and passes on what it throws. */
    private static void fromWorker(Runnable call) throws InterruptedException {
        // The array carries a throwable out of the lambda; join makes the worker's write visible
        // before it is read.
        Throwable[] thrown = new Throwable[1];
        Thread worker = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable e) {
                thrown[0] = e;
            }
        });
        worker.start();
        worker.join();
        if (thrown[0] != null) {
            throw new AssertionError(thrown[0]);
        }
    }

    /**
     * Advances the main looper by one second of Robolectric's clock, running the posted tasks and
     * delayed ones that fall due in that span.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Intent started(Activity from) throws InterruptedException {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call yields a start not
        // yet seen, and the wait ends at the first non-null one.
        waitFor("a started screen", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void assertComic(Intent intent, String id, String clickSource) {
        assertEquals(ComicContentActivity.class.getName(), intent.getComponent().getClassName());
        // id and clickSource are compared as one string, so a failure shows both values.
        assertEquals(id + " " + clickSource, intent.getStringExtra("id") + " " + intent.getStringExtra("clickSource"));
    }

    /**
     * Keeps only the server's anomaly reports whose resourceId equals the given comic id.
     */
    private static List<Map<String, String>> anomalies(String comicId) {
        List<Map<String, String>> reports = new ArrayList<>();
        for (Map<String, String> report : api.getResourceAnomalies()) {
            if (comicId.equals(report.get("resourceId"))) {
                reports.add(report);
            }
        }
        return reports;
    }
}

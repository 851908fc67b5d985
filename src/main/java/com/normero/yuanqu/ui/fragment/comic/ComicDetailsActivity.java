/*
 * Shows the pages of a comic chapter in a vertical list and lets the reader move between chapters,
 * mark the comic as a favorite, and unlock locked chapters. Chapter metadata arrives in the
 * launching intent and is sorted once in initVar, so a chapter's sort number minus one is its
 * index in that list. Every chapter change is a presenter request carrying a mode code, and sort,
 * chapterId and the list change only when userClickOnChapter receives the pages and applies that
 * code. A failure with code 510 or 520 opens a pay dialog, and a rewarded ad from it leads to the
 * stored chapter being requested again.
 */
package com.normero.yuanqu.ui.fragment.comic;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normero.yuanqu.R;
import com.normero.yuanqu.bean.ComicDetailsBean;
import com.normero.yuanqu.bean.ComicDetailsPagerBean;
import com.normero.yuanqu.bean.LookAdsBean;
import com.normero.yuanqu.bean.ResultBean;
import com.normero.yuanqu.presenter.ComicDetailsPresenter;
import com.normero.yuanqu.ui.adapter.ComicDetailsAdapter;
import com.normero.yuanqu.ui.adapter.ComicDetailsMenuAdapter;
import com.normero.yuanqu.ui.dialog.PayVIPDialog;
import com.normero.yuanqu.ui.fragment.mine.VIPCenterActivity;
import com.normero.yuanqu.ui.tools.BaseActivity;
import com.normero.yuanqu.ui.tools.MyApp;
import com.normero.yuanqu.utils.TimeUtils;
import com.normero.yuanqu.utils.ToastUtil;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ComicDetailsActivity extends BaseActivity implements ComicDetailsPresenter.ComicDetailsView {

    private TextView title;
    private ImageView collect_img, vip_close;
    private LinearLayout menu, previous, chapter, collect, next, chapterLayout;
    private RelativeLayout adsView, openVip, rootView;
    private TextView collect_tv;
    private RecyclerView recyclerView, menuRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader classicsHeader;
    private ClassicsFooter classicsFooter;
    private View maskLayer;
    private ComicDetailsPresenter comicDetailsPresenter;
    private ComicDetailsAdapter comicDetailsAdapter;
    private ComicDetailsMenuAdapter comicDetailsMenuAdapter;
    private LinearLayoutManager linearLayoutManager;
    private ComicDetailsBean comicBean;
    /**
     * comicId and the chapter ids come from the intent or the chapter list; recordsId stays null
     * until the reading-record start response arrives, and requestedChapterId holds the id of the
     * latest chapter request, whether or not it succeeded.
     */
    private String comicId, recordsId, requestedChapterId;
    /**
     * Id of the chapter now shown; after an append it is the last chapter added, and it is what
     * reload, error reports and ad unlocking use.
     */
    private String chapterId;

    /**
     * sort is the sort value of the current chapter and is used as sort - 1 to index the sorted
     * chapter list; selectSort holds a menu pick until its pages arrive, so a failed request
     * leaves sort unchanged.
     */
    private int sort, selectSort;

    /**
     * Finger position inside openVip and the view's own position, both taken at ACTION_DOWN, used
     * for dragging and for telling a drag from a tap.
     */
    private float downX, downY, downViewX, downViewY;

    @Override
    public void initVar() {
        comicDetailsPresenter = new ComicDetailsPresenter(this, this);
        // The chapter metadata travels in the intent extras under "comicBean" and is cast straight
        // to ComicDetailsBean, so the launcher must put one there.
        comicBean = (ComicDetailsBean) getIntent().getExtras().get("comicBean");

        comicId = getIntent().getStringExtra("comicId");


        chapterId = getIntent().getStringExtra("chapterId");

        // Sorts the chapter list in place, ascending by sort value; the menu adapter, title
        // lookups and next/previous bounds all depend on this order.
        sort(comicBean.getData().getComicChapter());

        // Gives -1 when no chapter matches, and initAttr then indexes the list with sort - 1, so
        // the launcher must pass an id that is in the chapter list.
        sort = getSortNumber(chapterId);
    }

    @Override
    public void initView() {
        title = findViewById(R.id.title);
        recyclerView = findViewById(R.id.recyclerView);
        menuRecyclerView = findViewById(R.id.menuRecyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        classicsHeader = findViewById(R.id.classicsHeader);
        classicsFooter = findViewById(R.id.classicsFooter);
        maskLayer = findViewById(R.id.maskLayer);
        menu = findViewById(R.id.menu);
        previous = findViewById(R.id.previous);
        chapter = findViewById(R.id.chapter);
        collect = findViewById(R.id.collect);
        collect_tv = findViewById(R.id.collect_tv);
        collect_img = findViewById(R.id.collect_img);
        next = findViewById(R.id.next);
        chapterLayout = findViewById(R.id.chapterLayout);
        adsView = findViewById(R.id.adsView);
        openVip = findViewById(R.id.openVip);
        rootView = findViewById(R.id.rootView);
        vip_close = findViewById(R.id.vip_close);
    }

    @Override
    public void initAttr() {

        if (comicBean.getData().isFavorites()) {
            collect_tv.setText("已收藏");
            collect_img.setImageResource(R.drawable.ic_collect_true);
        } else {
            collect_tv.setText("收藏");
            collect_img.setImageResource(R.drawable.ic_collect_false);
        }
        // The lookup by sort - 1 assumes sort values run 1..n after sorting, e.g. sort 3 names the
        // third list entry.
        title.setText(comicBean.getData().getComicChapter().get(sort - 1).getChapterName());

        comicDetailsAdapter = new ComicDetailsAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(comicDetailsAdapter);

        comicDetailsMenuAdapter = new ComicDetailsMenuAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        menuRecyclerView.setLayoutManager(linearLayoutManager);
        menuRecyclerView.setAdapter(comicDetailsMenuAdapter);
        comicDetailsMenuAdapter.setList(comicBean.getData().getComicChapter());

        // The floating VIP button stays hidden only for a logged-in user whose comic VIP expiry is
        // still in the future; with no user info or an expired date it shows.
        if (MyApp.userInfoBean != null) {
            if (TimeUtils.getDate(MyApp.userInfoBean.getData().getComicVipExpiry()) > System.currentTimeMillis()) {
                openVip.setVisibility(View.GONE);
            } else {
                openVip.setVisibility(View.VISIBLE);
            }
        } else {
            openVip.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initAction() {

        openVip.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch listener returns false on down, so the view's own click handling still
                // sees the gesture and onClick can fire on a tap.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();

                    downViewX = v.getX();
                    downViewY = v.getY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // event.getX() is relative to the view, so subtracting the grab point gives
                    // the finger's movement: grabbed at x 20, finger now at x 35, the button moves
                    // right by 15.
                    openVip.setX(openVip.getX() + (event.getX() - downX));
                    openVip.setY(openVip.getY() + (event.getY() - downY));


                    // Keeps the button inside rootView: x is held between 0 and the width minus
                    // the button's width, and y between 80 and the height minus the button's
                    // height.
                    if (openVip.getX() < 0) {
                        openVip.setX(0);
                    }
                    if (openVip.getX() > rootView.getWidth() - openVip.getWidth()) {
                        openVip.setX(rootView.getWidth() - openVip.getWidth());
                    }
                    if (openVip.getY() < 80) {
                        openVip.setY(80);
                    }
                    if (openVip.getY() > rootView.getHeight() - openVip.getHeight()) {
                        openVip.setY(rootView.getHeight() - openVip.getHeight());
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // If the button ended more than 10 pixels from where it was at ACTION_DOWN on
                    // either axis, the up event is consumed so the drag does not also count as a
                    // click.
                    if (Math.abs(openVip.getX() - downViewX) > 10 || Math.abs(openVip.getY() - downViewY) > 10) {
                        //消费事件
                        return true;
                    }
                }

                //不消费事件
                return false;
            }
        });

        openVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the VIP center, passing "漫画" as the purchase source and this comic's id as
                // the source id.
                startActivity(new Intent(ComicDetailsActivity.this, VIPCenterActivity.class).putExtra("purchaseSource", "漫画").putExtra("sourceId", comicId));
            }
        });

        vip_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the VIP button for this screen only; a new instance runs initAttr again
                // and may show it.
                openVip.setVisibility(View.GONE);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pulling down asks for the previous chapter with mode -1, which replaces the
                // list; nothing is sent on the first chapter.
                if (sort > 1) {
                    // requestedChapterId keeps the chapter that was requested, so it can be
                    // requested again after a rewarded ad unlocks it.
                    requestedChapterId = getChapterId(sort - 1);
                    comicDetailsPresenter.getUserClickOnChapter(comicId, requestedChapterId, -1);
                }
                // The refresh animation is closed at once, without waiting for the response.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Pulling up at the bottom asks for the next chapter with mode 1, which appends
                // its pages below the current ones instead of replacing them.
                if (sort < comicBean.getData().getComicChapter().size()) {
                    requestedChapterId = getChapterId(sort + 1);
                    comicDetailsPresenter.getUserClickOnChapter(comicId, requestedChapterId, 1);
                }
                refreshLayout.finishLoadMore();
            }
        });

        comicDetailsAdapter.setOnItemClickListener(new ComicDetailsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                menu.setVisibility(View.VISIBLE);
            }

            @Override
            public void showAds(RelativeLayout adsView) {
                showNativeAds(adsView, 1);
            }

            @Override
            public void picLoadError() {
                // Reports a failed page image for the current chapterId, tagged "漫画".
                comicDetailsPresenter.resourceAnomaly(comicId, chapterId, "漫画");
            }
        });

        comicDetailsMenuAdapter.setOnItemClickListener(new ComicDetailsMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                chapterLayout.setVisibility(View.GONE);
                // Menu positions are 0-based and sort values 1-based, so position 0 becomes sort
                // 1; sort itself is set only when the mode-3 response arrives.
                selectSort = position + 1;
                requestedChapterId = comicBean.getData().getComicChapter().get(position).getChapterId();
                comicDetailsPresenter.getUserClickOnChapter(comicId, comicBean.getData().getComicChapter().get(position).getChapterId(), 3);
            }
        });

        maskLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.setVisibility(View.GONE);
            }
        });

        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sort > 1) {
                    requestedChapterId = getChapterId(sort - 1);
                    comicDetailsPresenter.getUserClickOnChapter(comicId, requestedChapterId, -1);
                }
            }
        });
        chapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chapterLayout.setVisibility(View.VISIBLE);
            }
        });
        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (comicBean.getData().isFavorites()) {
                    // Removal sends the id wrapped in brackets, e.g. comic 42 becomes "[42]",
                    // while adding sends the bare id.
                    comicDetailsPresenter.getComicDeleteComicCollect("[" + comicId + "]");
                } else {
                    comicDetailsPresenter.getComicAddComicCollect(comicId);
                }
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sort < comicBean.getData().getComicChapter().size()) {
                    requestedChapterId = getChapterId(sort + 1);
                    // The next button uses mode 2, which replaces the list, unlike load-more's
                    // mode 1, which appends.
                    comicDetailsPresenter.getUserClickOnChapter(comicId, requestedChapterId, 2);
                }
            }
        });
        chapterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chapterLayout.setVisibility(View.GONE);
            }
        });


        classicsHeader.setEnableLastTime(false);

        // First load of the chapter from the intent; mode 0 replaces the list and leaves sort as
        // found in initVar.
        comicDetailsPresenter.getUserClickOnChapter(comicId, chapterId, 0);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_comic_details;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts a reading record each time the screen becomes visible; its id arrives in
        // userReadingRecordStart.
        comicDetailsPresenter.getUserReadingRecordStart(comicId);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the record with the id from the start response; if that response has not arrived
        // yet, recordsId is still the previous value or null.
        comicDetailsPresenter.getUserReadingRecordEnd(recordsId);
    }

    @Override
    public void reloadData() {
        // Reloads the current chapter with mode 0, replacing the list without moving sort.
        comicDetailsPresenter.getUserClickOnChapter(comicId, chapterId, 0);
    }

    @Override
    public void userClickOnChapter(ComicDetailsPagerBean comicDetailsPagerBean, int more) {
        // Views are updated through runOnUiThread, so presenter callbacks may arrive on any
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogDismiss();
                /**
                 * 点击章节结束
                 * */
                showInsertAds();
                // Mode codes: 1 appends the next chapter, -1 the previous chapter, 2 the next
                // chapter and 3 the menu pick (selectSort), each replacing the list; 0 replaces it
                // with the same chapter. Any other code changes no pages but still sets the title
                // and shows the insert ad.
                if (more == 1) {
                    sort++;
                    chapterId = getChapterId(sort);

                    int size = comicDetailsAdapter.list.size();

                    // A null entry is added after each chapter's pages, so the adapter gets one
                    // extra final item per chapter.
                    comicDetailsPagerBean.getData().add(null);
                    comicDetailsAdapter.addList(comicDetailsPagerBean.getData());
                    // Only the new rows are announced: a list of 12 items plus 8 new pages and the
                    // null gives an insert at position 12 of 9 items.
                    comicDetailsAdapter.notifyItemRangeInserted(size, comicDetailsAdapter.list.size() - size);
                } else if (more == -1) {
                    comicDetailsAdapter.list.clear();
                    sort--;
                    chapterId = getChapterId(sort);

                    comicDetailsPagerBean.getData().add(null);
                    comicDetailsAdapter.setList(comicDetailsPagerBean.getData());
                    comicDetailsAdapter.notifyDataSetChanged();
                } else if (more == 0) {
                    comicDetailsAdapter.list.clear();

                    comicDetailsPagerBean.getData().add(null);
                    comicDetailsAdapter.setList(comicDetailsPagerBean.getData());
                    comicDetailsAdapter.notifyDataSetChanged();
                } else if (more == 2) {
                    comicDetailsAdapter.list.clear();
                    sort++;
                    chapterId = getChapterId(sort);

                    comicDetailsPagerBean.getData().add(null);
                    comicDetailsAdapter.setList(comicDetailsPagerBean.getData());
                    comicDetailsAdapter.notifyDataSetChanged();
                } else if (more == 3) {
                    comicDetailsAdapter.list.clear();
                    sort = selectSort;
                    chapterId = getChapterId(sort);

                    comicDetailsPagerBean.getData().add(null);
                    comicDetailsAdapter.setList(comicDetailsPagerBean.getData());
                    comicDetailsAdapter.notifyDataSetChanged();
                }
                // The title always follows sort, so after an append it names the chapter just
                // added, not the one on screen.
                title.setText(comicBean.getData().getComicChapter().get(sort - 1).getChapterName());
                System.out.println("12345:" + comicDetailsPagerBean.getData().size());
            }
        });
    }

    @Override
    public void userReadingRecordStart(ResultBean resultBean) {
        recordsId = resultBean.getData();
    }

    @Override
    public void userReadingRecordEnd(ResultBean resultBean) {

    }

    @Override
    public void comicAddComicCollect(ResultBean resultBean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The favorite flag and icon change only when the server answers with the string
                // "true"; any other answer leaves the old state.
                if (resultBean.getData().equals("true")) {
                    comicBean.getData().setFavorites(true);
                    collect_tv.setText("已收藏");
                    collect_img.setImageResource(R.drawable.ic_collect_true);
                }
            }
        });
    }

    @Override
    public void comicDeleteComicCollect(ResultBean resultBean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resultBean.getData().equals("true")) {
                    comicBean.getData().setFavorites(false);
                    collect_tv.setText("收藏");
                    collect_img.setImageResource(R.drawable.ic_collect_false);
                }
            }
        });
    }

    /**
     * Sorts ascending by each chapter's sort value; Collections.sort keeps equal values in their
     * original order.
     */
    private void sort(final List<ComicDetailsBean.ComicChapter> comicChapters) {
        Collections.sort(comicChapters, new Comparator<ComicDetailsBean.ComicChapter>() {
            @Override
            public int compare(ComicDetailsBean.ComicChapter o1, ComicDetailsBean.ComicChapter o2) {
                return Integer.compare(o1.getSort(), o2.getSort());
            }
        });
    }

    /**
     * Linear search over the sorted chapters; gives the matching chapter's sort value, or -1 when
     * the id is not present.
     */
    private int getSortNumber(String chapterId) {
        for (int i = 0; i < comicBean.getData().getComicChapter().size(); i++) {
            ComicDetailsBean.ComicChapter cc = comicBean.getData().getComicChapter().get(i);
            if (chapterId.equals(cc.getChapterId())) {
                return cc.getSort();
            }
        }
        return -1;
    }

    /**
     * Reverse of getSortNumber: gives the id of the chapter with that sort value, or an empty
     * string when none has it, which the ad callbacks treat as nothing to unlock.
     */
    private String getChapterId(int sort) {
        for (int i = 0; i < comicBean.getData().getComicChapter().size(); i++) {
            ComicDetailsBean.ComicChapter cc = comicBean.getData().getComicChapter().get(i);
            if (sort == cc.getSort()) {
                return cc.getChapterId();
            }
        }
        return "";
    }

    @Override
    public void resourceAnomaly(ResultBean resultBean) {

    }

    @Override
    public void fail(int errorCode, String errorString) {
        // The base class handles every error first; then 510 opens the pay dialog, 520 shows the
        // server message before opening it, and other codes get nothing more here.
        super.fail(errorCode, errorString);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (errorCode == 510) {
                    showPayVIP();
                } else if (errorCode == 520) {
                    ToastUtil.showMessage(errorString);
                    showPayVIP();
                }
            }
        });
    }

    /**
     * Latest pay dialog, kept so a rewarded ad can dismiss it; each showPayVIP call creates a new
     * one and replaces this reference.
     */
    PayVIPDialog dialog;

    private void showPayVIP() {
        dialog = new PayVIPDialog(this, comicId, 2);
        dialog.setLookAds(new PayVIPDialog.LookAds() {
            @Override
            public void lookAds() {
                // Watching an ad from the dialog starts a rewarded ad tagged "漫画"; its outcome
                // comes back through MotivateAdsSuccess.
                showMotivateAds("漫画");
            }
        });
        dialog.show();
    }

    @Override
    public void MotivateAdsSuccess(String ecpm, String adsId, boolean rewarded) {
        super.MotivateAdsSuccess(ecpm, adsId, rewarded);
        // Only a rewarded view is reported to the server and closes the dialog; an unrewarded one
        // leaves the dialog open.
        if (rewarded) {
            toolsPresenter.adServerCallback(ecpm, adsId);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void adServerCallback(LookAdsBean lookAdsBean) {
        // A response without data stops here, before the global ad counters are touched.
        if (lookAdsBean.getData() == null)
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stores the ad counters from the server on MyApp, where other screens can read
                // them.
                MyApp.motivateNum = lookAdsBean.getData().getMotivateNum();
                MyApp.motivateSum = lookAdsBean.getData().getMotivateSum();
                if (chapterId == null || chapterId.equals("")) {
                    return;
                }
                // Unlocks the current chapterId; the result then goes to userByComicChapter, which
                // fetches the chapter again.
                toolsPresenter.userByComicChapter(chapterId);
            }
        });
    }

    /**
     * After unlocking, the chapter that was last requested (requestedChapterId) is fetched again
     * with more = 1. That request appends it and moves sort forward by one.
     */
    @Override
    public void userByComicChapter(ResultBean resultBean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no current chapter id nothing is fetched.
                if (chapterId == null || chapterId.equals("")) {
                    return;
                }
                comicDetailsPresenter.getUserClickOnChapter(comicId, requestedChapterId, 1);
            }
        });
    }
}

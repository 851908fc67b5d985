/*
 * Shows one comic's detail page: it asks the presenter for the comic's details and for
 * recommendations, and each presenter callback updates the views on the UI thread. The detail
 * response is kept in comicDetailsBean, which the favorite and read buttons, the chapter launchers
 * and setDialogData all read. A chapter click (here or in ComicContentDialog) stores chapterId and
 * asks the presenter about it. Failure codes 510 and 520 open PayVIPDialog, and a rewarded ad then
 * runs adServerCallback and userByComicChapter, in that order, to open the stored chapter.
 * Returning from the reader with COMIC_REQUEST_CODE fetches the details again.
 */
package com.normero.yuanqu.ui.fragment.comic;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.labels.LabelsView;
import com.normero.yuanqu.R;
import com.normero.yuanqu.bean.ComicBean;
import com.normero.yuanqu.bean.ComicDetailsBean;
import com.normero.yuanqu.bean.ComicDetailsPagerBean;
import com.normero.yuanqu.bean.ComicListBean;
import com.normero.yuanqu.bean.LookAdsBean;
import com.normero.yuanqu.bean.ResultBean;
import com.normero.yuanqu.presenter.ComicContentPresenter;
import com.normero.yuanqu.ui.adapter.ComicCatalogueAdapter;
import com.normero.yuanqu.ui.adapter.ComicContentAdapter;
import com.normero.yuanqu.ui.dialog.PayVIPDialog;
import com.normero.yuanqu.ui.tools.BaseActivity;
import com.normero.yuanqu.ui.tools.MyApp;
import com.normero.yuanqu.utils.NumberUtils;
import com.normero.yuanqu.utils.ToastUtil;
import com.normero.yuanqu.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

public class ComicContentActivity extends BaseActivity implements ComicContentPresenter.ComicContentView {

    /**
     * Public because ComicContentDialog calls getUserClickOnChapter on it through the activity.
     */
    public ComicContentPresenter presenter;
    private ComicCatalogueAdapter comicCatalogueAdapter;
    private ComicContentAdapter comicContentAdapter;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private LabelsView label;
    private TextView status, totle, details, details_bt, reading, collect_tv;
    private RecyclerView recyclerViewCatalogue, recyclerView;
    private LinearLayout collect;
    private String id;
    private ImageView share;
    /**
     * Public so ComicContentDialog can set it; after a rewarded ad, adServerCallback and
     * userByComicChapter read it to know which chapter to open.
     */
    public String chapterId;

    private RelativeLayout adsView;
    private String clickSource;
    /**
     * Stays null until the first comicUserClicksOnComic callback; until then the collect and
     * reading handlers do nothing.
     */
    private ComicDetailsBean comicDetailsBean;

    /**
     * onActivityResult checks only this code before it fetches the details again.
     */
    public static final int COMIC_REQUEST_CODE = 97;

    @Override
    public int setLayout() {
        return R.layout.activity_comic_content;
    }

    @Override
    public void initVar() {
        presenter = new ComicContentPresenter(this, this);
        // Comic id that every presenter call and the favorite requests use; recommended items
        // reopen this activity with their own id here.
        id = getIntent().getStringExtra("id");
        clickSource = getIntent().getStringExtra("clickSource");
    }

    @Override
    public void initView() {
        adsView = findViewById(R.id.adsView);
        collect = findViewById(R.id.collect);
        reading = findViewById(R.id.reading);
        label = findViewById(R.id.label);
        status = findViewById(R.id.status);
        totle = findViewById(R.id.totle);
        recyclerViewCatalogue = findViewById(R.id.recyclerViewCatalogue);
        recyclerView = findViewById(R.id.recyclerView);
        details = findViewById(R.id.details);
        details_bt = findViewById(R.id.details_bt);
        collect_tv = findViewById(R.id.collect_tv);
        share = findViewById(R.id.share);
    }

    @Override
    public void initAttr() {
        //推荐
        comicContentAdapter = new ComicContentAdapter(this);
        // Recommendations fill a vertical grid of three columns; the catalogue below scrolls
        // horizontally.
        gridLayoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(comicContentAdapter);

        //目录
        comicCatalogueAdapter = new ComicCatalogueAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerViewCatalogue.setLayoutManager(linearLayoutManager);
        recyclerViewCatalogue.setAdapter(comicCatalogueAdapter);

        // Relies on adsView having been found in initView, which must run first.
        showNativeAds(adsView, 1);
    }

    @Override
    public void initAction() {
        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (comicDetailsBean == null) {
                    return;
                }
                // The local favorite flag picks add or remove; only the matching callback flips
                // it, and only when it reports "true".
                if (comicDetailsBean.getData().isFavorites()) {
                    List<String> list = new ArrayList<>();
                    list.add(id);
                    // The remove call takes the list's toString form, so id "42" is sent as
                    // "[42]".
                    presenter.getComicDeleteComicCollect(list.toString());
                } else {
                    presenter.getComicAddComicCollect(id);
                }
            }
        });

        reading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (comicDetailsBean == null) {
                    return;
                }
                // A comic with no chapters makes the button do nothing.
                if (comicDetailsBean.getData().getComicChapter().size() > 0) {
                    String chapter_id;
                    // A non-null shelf value is the chapter to resume; otherwise reading starts
                    // from the first chapter.
                    if (comicDetailsBean.getData().getComicShelf() != null) {
                        chapter_id = comicDetailsBean.getData().getComicShelf();
                    } else {
                        chapter_id = comicDetailsBean.getData().getComicChapter().get(0).getChapterId();
                    }
                    startActivityForResult(new Intent(ComicContentActivity.this, ComicDetailsActivity.class)
                            .putExtra("comicBean", comicDetailsBean)
                            .putExtra("comicId", comicDetailsBean.getData().getComicInfo().getId())
                            .putExtra("chapterId", chapter_id), COMIC_REQUEST_CODE);
                }
            }
        });

        details_bt.setOnClickListener(new View.OnClickListener() {
            // Expanded state lives in this listener and starts collapsed; it switches the
            // description between 3 and 100 lines and swaps the label.
            boolean open = false;

            @Override
            public void onClick(View view) {
                if (open) {
                    open = false;
                    details.setMaxLines(3);
                    details_bt.setText("展开");
                } else {
                    open = true;
                    details.setMaxLines(100);
                    details_bt.setText("收起");
                }
            }
        });

        // The two requests are independent; only the detail response fills comicDetailsBean, so
        // the buttons above stay inert until it arrives.
        presenter.getComicUserClicksOnComic(id, clickSource);
        presenter.getComicDetailPageRecommendation(id);
    }

    @Override
    public void reloadData() {
        // Repeats the same pair of requests as initAction.
        presenter.getComicUserClicksOnComic(id, clickSource);
        presenter.getComicDetailPageRecommendation(id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so any return from the reader refreshes the resume label
        // and the favorite state.
        if (requestCode == COMIC_REQUEST_CODE) {
            presenter.getComicUserClicksOnComic(id, clickSource);
        }
    }

    @Override
    public void comicUserClicksOnComic(ComicDetailsBean bean) {
        // Assigned before the runnable is posted, so the button handlers can use it even before
        // the views are redrawn.
        comicDetailsBean = bean;
        ComicBean info = bean.getData().getComicInfo();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == bean) {
                    return;
                }

                DialogDismiss();
                ((TextView) findViewById(R.id.title)).setText(info.getName());
                details.setText(bean.getData().getComicInfo().getNotice());
                if (bean.getData().getComicInfo().getSerialize().equals("连载")) {
                    status.setText("连载中");
                } else {
                    status.setText("已完结");
                }
                // Counts every chapter, while the catalogue row shows at most ten.
                totle.setText("已更" + bean.getData().getComicChapter().size() + "话");
                ((TextView) findViewById(R.id.click)).setText(NumberUtils.getWan(info.gettClick()));
                UserManager.getInstance().setImage(info.getImgW(), findViewById(R.id.bg), 0);
                if (bean.getData().getComicShelf() == null) {
                    reading.setText("开始阅读");
                } else {
                    reading.setText("继续阅读");
                }

                if (bean.getData().isFavorites()) {
                    collect_tv.setText("已收藏");
                } else {
                    collect_tv.setText("收藏");
                }

                label.setLabels(info.getClassId());

                List<ComicDetailsBean.ComicChapter> list = new ArrayList<>();
                // Takes the smaller of the chapter count and 10: 25 chapters show 10, 4 chapters
                // show 4.
                int number = bean.getData().getComicChapter().size() < 10 ? bean.getData().getComicChapter().size() : 10;
                for (int i = 0; i < number; i++) {
                    list.add(bean.getData().getComicChapter().get(i));
                }

                comicCatalogueAdapter.setData(list);
                comicCatalogueAdapter.notifyDataSetChanged();
                comicCatalogueAdapter.setOnItemClickListener(new ComicCatalogueAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        // The shown list is the first entries of the full chapter list in the same
                        // order, so pos also indexes the full list.
                        chapterId = bean.getData().getComicChapter().get(pos).getChapterId();

                        // pos comes back in userClickOnChapter, which uses it to pick the chapter
                        // to open.
                        presenter.getUserClickOnChapter(bean.getData().getComicInfo().getId(), chapterId, pos);
                    }
                });

                // Set again on each refresh, so the dialog always gets the latest bean.
                totle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ComicContentDialog dialog = new ComicContentDialog(ComicContentActivity.this, bean);
                        dialog.show();
                    }
                });
            }
        });
    }

    @Override
    public void comicAddComicCollect(ResultBean bean) {
//        收藏成功
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the exact string "true" counts as success; anything else leaves the label
                // and flag unchanged.
                if (bean.getData().equals("true")) {
                    collect_tv.setText("已收藏");
                    comicDetailsBean.getData().setFavorites(true);
                }
            }
        });

    }

    @Override
    public void comicDeleteComicCollect(ResultBean bean) {
//        取消收藏成功
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bean.getData().equals("true")) {
                    collect_tv.setText("收藏");

                    comicDetailsBean.getData().setFavorites(false);
                }
            }
        });

    }

    @Override
    public void comicDetailPageRecommendation(ComicListBean bean) {
//        漫画详情页推荐
        if (null == bean) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                comicContentAdapter.setList(bean.getData());
                comicContentAdapter.notifyDataSetChanged();
                comicContentAdapter.setOnItemClickListener(new ComicContentAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Each recommended comic opens a new instance of this activity with a
                        // fixed click source.
                        startActivity(new Intent(ComicContentActivity.this, ComicContentActivity.class)
                                .putExtra("id", bean.getData().get(position).getId())
                                .putExtra("clickSource", "详情")
                        );
                    }
                });
            }
        });
    }

    @Override
    public void userClickOnChapter(ComicDetailsPagerBean bean, int pos) {
//        查看漫画
        if (bean.getData() == null) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // pos indexes comicDetailsBean's full chapter list, which is why
                // ComicContentDialog passes indexOf rather than its own sorted position.
                startActivityForResult(new Intent(ComicContentActivity.this, ComicDetailsActivity.class)
                        .putExtra("comicId", comicDetailsBean.getData().getComicInfo().getId())
                        .putExtra("comicBean", comicDetailsBean)
                        .putExtra("chapterId", comicDetailsBean.getData().getComicChapter().get(pos).getChapterId()), COMIC_REQUEST_CODE);
            }
        });
    }

    /**
     * Kept so a rewarded ad in MotivateAdsSuccess can close the pay dialog it came from.
     */
    PayVIPDialog dialog;

    @Override
    public void fail(int code, String msg) {
        super.fail(code, msg);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Code 510 opens the pay dialog directly, code 520 first shows the server message,
                // and any other code gets only the base handling.
                if (code == 510) {
                    showPayVIP();
                } else if (code == 520) {
                    ToastUtil.showMessage(msg);
                    showPayVIP();
                }
            }
        });
    }

    /**
     * Walks the chapters in order and counts VIP ones; the first three fill rows 6, 7 and 8 with
     * the comic image and chapter name. For example, VIP chapters at indexes 2, 5, 9 and 12 fill
     * the rows with 2, 5 and 9, and 12 is ignored. Rows with no VIP chapter keep their visibility.
     * comicDetailsBean must already be set.
     */
    public void setDialogData(LinearLayout lin_6, LinearLayout lin_7, LinearLayout lin_8,
                              ImageView img_six, ImageView img_seven, ImageView img_eight,
                              TextView name_six, TextView name_seven, TextView name_eight) {
        int i = 0;
        for (int j = 0; j < comicDetailsBean.getData().getComicChapter().size(); j++) {
            ComicDetailsBean.ComicChapter chapter = comicDetailsBean.getData().getComicChapter().get(j);
            if (chapter.isVip()) {  //是否包含VIP资源
                i++;
                if (i == 1) {
                    lin_6.setVisibility(View.VISIBLE);
                    UserManager.getInstance().setImage(comicDetailsBean.getData().getComicInfo().getImgH(), img_six, 10);
                    name_six.setText(chapter.getChapterName());


                } else if (i == 2) {
                    lin_7.setVisibility(View.VISIBLE);
                    UserManager.getInstance().setImage(comicDetailsBean.getData().getComicInfo().getImgH(), img_seven, 10);
                    name_seven.setText(chapter.getChapterName());


                } else if (i == 3) {
                    lin_8.setVisibility(View.VISIBLE);
                    UserManager.getInstance().setImage(comicDetailsBean.getData().getComicInfo().getImgH(), img_eight, 10);
                    name_eight.setText(chapter.getChapterName());
                }
            }

        }
    }

    private void showPayVIP() {
        // A new dialog replaces the stored one on each call, so MotivateAdsSuccess dismisses only
        // the latest.
        dialog = new PayVIPDialog(this, id, 0);
        dialog.setLookAds(new PayVIPDialog.LookAds() {
            @Override
            public void lookAds() {
                // The ad's outcome arrives in MotivateAdsSuccess.
                showMotivateAds("漫画");
            }
        });
        dialog.show();
    }

    @Override
    public void MotivateAdsSuccess(String ecpm, String adsId, boolean rewarded) {
        super.MotivateAdsSuccess(ecpm, adsId, rewarded);
        // Only a rewarded ad reports to the server and closes the pay dialog; an ad without reward
        // leaves the dialog open.
        if (rewarded) {
            toolsPresenter.adServerCallback(ecpm, adsId);

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void adServerCallback(LookAdsBean bean) {
        if (bean.getData() == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stores the server's ad counters in MyApp's static fields for use elsewhere.
                MyApp.motivateNum = bean.getData().getMotivateNum();
                MyApp.motivateSum = bean.getData().getMotivateSum();

                // chapterId is null or empty until a chapter has been clicked; in that case
                // nothing is requested.
                if (chapterId != null && !chapterId.equals("")) {
                    // Its response arrives in userByComicChapter, which opens the chapter.
                    toolsPresenter.userByComicChapter(chapterId);
                }
            }
        });

    }

    @Override
    public void userByComicChapter(ResultBean bean) {
        //看漫画
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens the stored chapter with the intent's comic id, and the result comes back
                // through onActivityResult as for the other launches.
                if (chapterId != null && !chapterId.equals("")) {
                    startActivityForResult(new Intent(ComicContentActivity.this, ComicDetailsActivity.class)
                            .putExtra("comicId", id)
                            .putExtra("comicBean", comicDetailsBean)
                            .putExtra("chapterId", chapterId), COMIC_REQUEST_CODE);
                }

            }
        });
    }
}

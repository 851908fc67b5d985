/*
 * Shows a two-column comic list under a header row fed by three extra requests, all sent through
 * ComicLabel2Presenter with the "danman" label. The presenter answers through the four view
 * callbacks below; each one posts to the main thread, sets its loaded flag and sends message 1 to
 * the handler, which passes the banner, module and chart data to the adapter only once all four
 * flags are set. The list is paged with pageNo and pageSize: pull-to-refresh and the top button
 * start again at page 1, and load-more appends the next page. The scroll distance is added up here
 * and passed to a LabelAlpha set from outside, which also handles the adapter's goGame event.
 */
package com.normero.yuanqu.ui.fragment.comic;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normero.yuanqu.R;
import com.normero.yuanqu.bean.ComicBean;
import com.normero.yuanqu.bean.ComicBinnerListBean;
import com.normero.yuanqu.bean.ComicChartListBean;
import com.normero.yuanqu.bean.ComicModuleListBean;
import com.normero.yuanqu.bean.ComicTotalListBean;
import com.normero.yuanqu.contants.Contast;
import com.normero.yuanqu.presenter.ComicLabel2Presenter;
import com.normero.yuanqu.ui.ErrorActivity;
import com.normero.yuanqu.ui.MainActivity;
import com.normero.yuanqu.ui.adapter.ComicLabelAdapter2;
import com.normero.yuanqu.ui.tools.BaseFragment;
import com.normero.yuanqu.ui.tools.MyApp;
import com.normero.yuanqu.utils.EquipmentInfo;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class ComicLabelFragment2 extends BaseFragment implements ComicLabel2Presenter.Comiclabel2View {
    private ComicLabel2Presenter comicLabel2Presenter;
    private RecyclerView comicRecyclerView;
    private ComicLabelAdapter2 comicLabelAdapter2;
    private SmartRefreshLayout refreshLayout;
    private GridLayoutManager gridLayoutManager;
    private ClassicsHeader classicsHeader;
    private ClassicsFooter classicsFooter;
    /**
     * One flag per request; the handler clears all four together once they are all true, so the
     * next header update again waits for four answers.
     */
    private boolean rotatingLoaded;
    private boolean rankingLoaded;
    private boolean moduleLoaded;
    private boolean waterFallLoaded;
    /**
     * Kept from the callbacks until the handler can give all three to the adapter at once.
     */
    ComicBinnerListBean binnerListBean;
    ComicChartListBean comicChartListBean;
    ComicModuleListBean comicModuleListBean;
    /**
     * Page numbers start at 1, and a value of 1 tells homeWaterFallFlow to replace the list rather
     * than append to it.
     */
    private int pageNo = 1;
    private int pageSize = 14;
    private LinearLayout top;

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("TAG123123", "f2_initcontent");
        return inflater.inflate(R.layout.fragment_comic2, container, false);
    }

    @Override
    public void initView(View view) {
        Log.e("TAG123123", "f2_init1");
        // The presenter is created before initListener runs, which uses it for every request.
        comicLabel2Presenter = new ComicLabel2Presenter(this, getActivity());
        comicRecyclerView = view.findViewById(R.id.comicRecyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        classicsHeader = view.findViewById(R.id.classicsHeader);
        classicsFooter = view.findViewById(R.id.classicsFooter);
        top = view.findViewById(R.id.top);
        Log.e("TAG123123", "f2_init2");
    }

    @Override
    public void initListener() {
        Log.e("TAG123123", "f2_init3");
        // Jumps to the top, resets the scroll distance and header fade to zero, and reloads page
        // 1, which replaces the list when it arrives.
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comicRecyclerView.scrollToPosition(0);
                labelAlpha.alpha(0);
                distance = 0;
                pageNo = 1;
                comicLabel2Presenter.getHomeWaterFallFlow("danman", pageNo + "", pageSize + "");
            }
        });
        comicLabelAdapter2 = new ComicLabelAdapter2(getActivity());
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // Position 0 takes both columns and every other position takes one of the two, so the
        // items after it sit two to a row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        comicRecyclerView.setLayoutManager(gridLayoutManager);
        comicRecyclerView.setAdapter(comicLabelAdapter2);
        comicRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The distance is a running sum of vertical deltas, so scrolling down 600 and then
                // up 200 leaves 400.
                distance = distance + dy;
                if (labelAlpha != null) {
                    labelAlpha.alpha(distance);
                    // The top button shows only past 1000 pixels, and only while a LabelAlpha is
                    // set, because the check sits inside the null test.
                    if (distance > 1000) {
                        top.setVisibility(View.VISIBLE);
                    } else {
                        top.setVisibility(View.GONE);
                    }
                }

            }
        });
        // Refresh sends all four requests again, so the header is rebuilt as well as page 1 of the
        // list.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                comicLabel2Presenter.getHomeWaterFallFlow("danman", pageNo + "", pageSize + "");
                comicLabel2Presenter.getHomeRotatingData("danman");
                comicLabel2Presenter.getHomeMangaRankingList("danman");
                comicLabel2Presenter.getHomeModuleData("danman");
                // The spinner is closed as soon as the requests are sent, without waiting for any
                // answer.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is raised before the request is sent; fail() lowers it again, so
                // a page that fails to load is asked for on the next load-more.
                pageNo++;
                comicLabel2Presenter.getHomeWaterFallFlow("danman", pageNo + "", pageSize + "");
                // As with refresh, loading stops right away; the footer's no-more state is set
                // later in homeWaterFallFlow.
                refreshLayout.finishLoadMore();
            }
        });
        // Hides the header's last-updated time.
        classicsHeader.setEnableLastTime(false);
        // The first requests go out only after the adapter and layout manager exist, because
        // homeWaterFallFlow writes straight into the adapter.
        comicLabel2Presenter.getHomeRotatingData("danman");
        comicLabel2Presenter.getHomeMangaRankingList("danman");
        comicLabel2Presenter.getHomeModuleData("danman");
        comicLabel2Presenter.getHomeWaterFallFlow("danman", pageNo + "", pageSize + "");
        Log.e("TAG123123", "f2_init4");
    }

    /**
     * This override neither calls super nor writes anything, so outState gets nothing from here.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    /**
     * Total vertical scroll in pixels since the last reset by the top button.
     */
    int distance = 0;

    @Override
    public void homeRotatingData(ComicBinnerListBean binnerListBean) {
        // The bean is stored on the calling thread, while the flag and message are handled on the
        // main thread.
        this.binnerListBean = binnerListBean;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rotatingLoaded = true;
                handler.sendEmptyMessage(1);
                Log.e("TAG123123", "f2_homeRotatingData");
            }
        });
    }

    @Override
    public void homeMangaRankingList(ComicChartListBean comicChartListBean) {
        this.comicChartListBean = comicChartListBean;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rankingLoaded = true;
                handler.sendEmptyMessage(1);
                Log.e("TAG123123", "f2_homeMangaRankingList");
            }
        });


    }

    @Override
    public void homeModuleData(ComicModuleListBean comicModuleListBean) {
        this.comicModuleListBean = comicModuleListBean;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                moduleLoaded = true;
                handler.sendEmptyMessage(1);
                Log.e("TAG123123", "f2_homeModuleData");
            }
        });

    }

    @Override
    public void homeWaterFallFlow(ComicTotalListBean bean) {
        // Waterfall results are applied on the main thread, because they change the adapter.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("TAG123123", "f2_homeWaterFallFlow");
                waterFallLoaded = true;
                handler.sendEmptyMessage(1);

                // The size before adding is needed to report the inserted range.
                int size = comicLabelAdapter2.list.size();
                if (pageNo == 1) {
                    // Page 1 replaces the whole list, whether it came from the first load, a
                    // refresh or the top button.
                    comicLabelAdapter2.setList(bean.getData().getList());
                    comicLabelAdapter2.notifyDataSetChanged();
                } else {
                    comicLabelAdapter2.addList(bean.getData().getList());
                    // The range starts one past the old size; with 14 items already shown and 14
                    // added, this reports 14 inserted from position 15.
                    comicLabelAdapter2.notifyItemRangeInserted(size + 1, comicLabelAdapter2.list.size() - size);
                }
                // Checked once this page is in the list, so the footer is marked as having no more
                // data on the load that reaches the total, and cleared when page 1 comes back.
                classicsFooter.setNoMoreData(bean.getData().getTotal() <= comicLabelAdapter2.list.size());


                // The listener is set again on every response, and each time it replaces the
                // previous one.
                comicLabelAdapter2.setOnItemClickListener(new ComicLabelAdapter2.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Opens the comic's detail page with its id and a fixed label for where
                        // the click came from.
                        getActivity().startActivity(new Intent(getActivity(), ComicContentActivity.class)
                                .putExtra("id", ((ComicBean) comicLabelAdapter2.list.get(position)).getId())
                                .putExtra("clickSource", "瀑布"));
                    }

                    @Override
                    public void goGame() {
                        labelAlpha.goGame();
                    }
                });
            }
        });


    }

    // Hands the header data to the adapter once all four requests have answered
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Nothing is done once the fragment has left its activity.
            if (msg.what == 1 && getActivity() != null) {
                if (rotatingLoaded && rankingLoaded && moduleLoaded && waterFallLoaded) {
                    // The flags are cleared before the adapter is updated, so a later message
                    // cannot reach this branch until all four requests answer again.
                    rotatingLoaded = false;
                    rankingLoaded = false;
                    moduleLoaded = false;
                    waterFallLoaded = false;
                    ((MainActivity) getActivity()).DialogDismiss();
                    comicLabelAdapter2.setHomeList(binnerListBean, comicModuleListBean, comicChartListBean);
                }

            }
        }
    };

    @Override
    public void fail(int code, String msg) {
        // A load-more page that did not come is asked for again next time.
        if (pageNo > 1) {
            pageNo--;
        }
        // For 5003 or 5004 a new token is requested through MainActivity's toolsPresenter with the
        // device id, maker, model and channel; the failed request is not sent again here.
        if (code == 5003 || code == 5004) {
            ((MainActivity) getActivity()).toolsPresenter.getToken(EquipmentInfo.getUUID(), Build.MANUFACTURER, Build.MODEL, Contast.CHANNEL);
        } else if (code == 5005) {
            // For 5005 the error screen is opened, and then every activity in MyApp.activityList
            // is finished.
            startActivity(new Intent(getActivity(), ErrorActivity.class));
            for (int index = 0; index < MyApp.activityList.size(); index++) {
                MyApp.activityList.get(index).finish();
            }
        }
    }

    /**
     * Set from outside through setOnLabelAlpha; the scroll listener checks it for null, but the
     * top button and goGame call it without a check.
     */
    private LabelAlpha labelAlpha;

    /**
     * Lets the host react to scrolling, through the summed distance, and to the adapter's goGame
     * event.
     */
    interface LabelAlpha {
        void alpha(int distance);

        void goGame();
    }

    public void setOnLabelAlpha(LabelAlpha labelAlpha) {
        this.labelAlpha = labelAlpha;
    }
}

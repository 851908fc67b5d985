/*
 * Shows a two-column comic feed whose first row is a full-width header built from three presenter
 * results (rotating banners, ranking chart, module list), followed by a paged waterfall list.
 * initListener sets up the grid, scroll, refresh and load-more handlers and sends all four
 * requests. Each view callback stores its result, sets a flag on the UI thread and posts message
 * 1. The handler fills the header and dismisses MainActivity's dialog only once all four flags are
 * set. Waterfall pages replace or extend the adapter list depending on pageNo, which load-more
 * advances and fail() steps back, while the summed scroll distance drives the LabelAlpha host and
 * the back-to-top button.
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
import com.normero.yuanqu.presenter.ComicLabel3Presenter;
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

/**
 * Serves as the view for ComicLabel3Presenter, which calls back into the home* methods with
 * results and into fail() with an error code and message.
 */
public class ComicLabelFragment3 extends BaseFragment implements ComicLabel3Presenter.Comiclabel3View {
    private ComicLabel3Presenter comicLabel3Presenter;
    private RecyclerView comicRecyclerView;
    private ComicLabelAdapter2 comicLabelAdapter2;
    private GridLayoutManager gridLayoutManager;
    private LabelAlpha labelAlpha;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader classicsHeader;
    private ClassicsFooter classicsFooter;
    private LinearLayout top;

    /**
     * These header results are kept until all four responses are in, and the handler then passes
     * them to the adapter together.
     */
    ComicBinnerListBean binnerListBean;
    ComicChartListBean comicChartListBean;
    ComicModuleListBean comicModuleListBean;
    /**
     * Current waterfall page, counted from 1. Page 1 replaces the list and higher pages append to
     * it. It is sent to the presenter as a string along with pageSize.
     */
    private int pageNo = 1;
    private int pageSize = 14;
    /**
     * Sum of vertical scroll deltas since the last jump to the top. The host's alpha follows it,
     * and the top button shows above 1000.
     */
    int distance = 0;
    /**
     * There is one flag per request. Each is set on the UI thread when its answer arrives, and all
     * four are cleared together once the header has been pushed to the adapter.
     */
    private boolean rotatingLoaded, rankingLoaded, moduleLoaded, waterFallLoaded;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment. Message 1 is the only one it acts on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Nothing is done once the fragment has left its activity.
            if (msg.what == 1 && getActivity() != null) {
                // 四个接口都返回后，关闭加载框并刷新头部数据
                if (rotatingLoaded && rankingLoaded && moduleLoaded && waterFallLoaded) {
                    // Cleared only after all four have been seen, so a later round rebuilds the
                    // header only when each flag has been set again.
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
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("TAG123123", "f3_initcontent");
        return inflater.inflate(R.layout.fragment_comic2, container, false);
    }

    @Override
    public void initView(View view) {
        Log.e("TAG123123", "f3_init1");
        // The presenter is created here, so initListener, which sends the first requests through
        // it, depends on initView having run.
        comicLabel3Presenter = new ComicLabel3Presenter(this, getActivity());
        comicRecyclerView = view.findViewById(R.id.comicRecyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        classicsHeader = view.findViewById(R.id.classicsHeader);
        classicsFooter = view.findViewById(R.id.classicsFooter);
        top = view.findViewById(R.id.top);
        Log.e("TAG123123", "f3_init2");
    }

    @Override
    public void initListener() {
        Log.e("TAG123123", "f3_init3");
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A jump to position 0 reports no scroll delta, so the alpha and distance are
                // reset by hand. Page 1 is then fetched again, which replaces the list.
                comicRecyclerView.scrollToPosition(0);
                labelAlpha.alpha(0);
                distance = 0;
                pageNo = 1;
                comicLabel3Presenter.getHomeWaterFallFlow("hanman", pageNo + "", pageSize + "");
            }
        });
        comicLabelAdapter2 = new ComicLabelAdapter2(getActivity());

        // 为RecyclerView设置两列的GridLayoutManager
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);

        // 第0项（头部）占满两列，其余每项占1列
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 头部位置占据2个单元格，其余占据1个单元格
                if (position == 0) {
                    return 2;
                }
                return 1;
            }
        });
        comicRecyclerView.setLayoutManager(gridLayoutManager);
        comicRecyclerView.setAdapter(comicLabelAdapter2);
        comicRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                distance += dy;
                // Both the alpha and the button wait for setOnLabelAlpha. Until a host is set, the
                // distance is still summed but nothing on screen changes.
                if (labelAlpha != null) {
                    labelAlpha.alpha(distance);
                    // dy is signed, so scrolling up lowers the total. For example, scrolling down
                    // 1200 and then up 300 leaves 900, so the button hides again.
                    if (distance > 1000) {
                        top.setVisibility(View.VISIBLE);
                    } else {
                        top.setVisibility(View.GONE);
                    }
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 1 and all three header sources are requested again, so the four flags can
                // fill and the header is rebuilt.
                pageNo = 1;
                comicLabel3Presenter.getHomeWaterFallFlow("hanman", pageNo + "", pageSize + "");
                comicLabel3Presenter.getHomeRotatingData("hanman");
                comicLabel3Presenter.getHomeMangaRankingList("hanman");
                comicLabel3Presenter.getHomeModuleData("hanman");
                // The refresh animation is closed as soon as the requests are sent, not when they
                // answer.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number advances before the request and fail() rolls it back, so a
                // failed page is asked for again on the next load.
                pageNo++;
                comicLabel3Presenter.getHomeWaterFallFlow("hanman", pageNo + "", pageSize + "");
                // This is also closed right after sending, and new rows appear later in
                // homeWaterFallFlow.
                refreshLayout.finishLoadMore();
            }
        });
        // Hides the last-refresh time text in the pull header.
        classicsHeader.setEnableLastTime(false);
        // First load: all four requests go out at once with pageNo still 1, and the handler
        // dismisses MainActivity's dialog once every one has answered.
        comicLabel3Presenter.getHomeRotatingData("hanman");
        comicLabel3Presenter.getHomeMangaRankingList("hanman");
        comicLabel3Presenter.getHomeModuleData("hanman");
        comicLabel3Presenter.getHomeWaterFallFlow("hanman", pageNo + "", pageSize + "");
        Log.e("TAG123123", "f3_init4");
    }

    @Override
    public void homeRotatingData(ComicBinnerListBean comicBinnerListBean) {
        // The bean is stored on the calling thread. Only the flag and the message go to the UI
        // thread, where the handler reads and clears the flags.
        binnerListBean = comicBinnerListBean;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rotatingLoaded = true;
                handler.sendEmptyMessage(1);
                Log.e("TAG123123", "f3_homeRotatingData");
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
                Log.e("TAG123123", "f3_homeMangaRankingList");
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
                Log.e("TAG123123", "f3_homeModuleData");
            }
        });
    }

    @Override
    public void homeWaterFallFlow(ComicTotalListBean bean) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("TAG123123", "f3_homeWaterFallFlow");
                // The flag is set on every page, so a load-more or top-button reload also counts
                // toward the next header round.
                waterFallLoaded = true;
                handler.sendEmptyMessage(1);
                // The old size is taken before the change, to work out where the appended rows
                // begin.
                int size = comicLabelAdapter2.list.size();
                if (pageNo == 1) {
                    comicLabelAdapter2.setList(bean.getData().getList());
                    comicLabelAdapter2.notifyDataSetChanged();
                } else {
                    comicLabelAdapter2.addList(bean.getData().getList());
                    // Position 0 is the header, so list index i sits at adapter position i + 1.
                    // For example, 14 items plus a page of 14 inserts 14 rows starting at position
                    // 15.
                    comicLabelAdapter2.notifyItemRangeInserted(size + 1, comicLabelAdapter2.list.size() - size);
                }
                // Checked once this page is in the list, so the footer reports no more data on the
                // load that reaches the total, and not after page 1 is loaded again.
                classicsFooter.setNoMoreData(bean.getData().getTotal() <= comicLabelAdapter2.list.size());
                // The listener is registered again on every page. It reads the live list, so a
                // click always indexes the data currently shown.
                comicLabelAdapter2.setOnItemClickListener(new ComicLabelAdapter2.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        // The click position is used as a list index and the item is cast to
                        // ComicBean. Its id and the source tag go to ComicContentActivity.
                        getActivity().startActivity(new Intent(getActivity(), ComicContentActivity.class).putExtra("id", ((ComicBean) comicLabelAdapter2.list.get(position)).getId()).putExtra("clickSource", "瀑布"));
                    }

                    @Override
                    public void goGame() {
                        // Passed straight through to the LabelAlpha host.
                        labelAlpha.goGame();
                    }

                });
            }
        });
    }


    @Override
    public void fail(int code, String message) {
        // A load-more page that did not come is asked for again next time.
        if (pageNo > 1) {
            pageNo--;
        }
        // 告知token失效或过期，重新获取token
        if (code == 5003 || code == 5004) {
            ((MainActivity) getActivity()).toolsPresenter.getToken(EquipmentInfo.getUUID(),
                    Build.MANUFACTURER, Build.MODEL, Contast.CHANNEL);
        } else if (code == 5005) {
            // 跳转到错误提示界面，关闭本地所有activity
            startActivity(new Intent(getActivity(), ErrorActivity.class));
            for (int i = 0; i < MyApp.activityList.size(); i++) {
                MyApp.activityList.get(i).finish();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * The host registers here, and scroll updates and goGame reach it only after this call.
     */
    public void setOnLabelAlpha(LabelAlpha labelAlpha) {
        this.labelAlpha = labelAlpha;
    }

    /**
     * Callbacks to the host. alpha receives the summed scroll distance, which is 0 after a jump to
     * the top, and goGame relays the adapter's goGame callback.
     */
    interface LabelAlpha {
        void alpha(int distance);

        void goGame();
    }

    /**
     * The body is empty and does not call super, so this fragment adds nothing to the saved state.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }
}

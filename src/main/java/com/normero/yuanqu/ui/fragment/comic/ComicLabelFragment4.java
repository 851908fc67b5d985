/*
 * Shows one paged two-column list loaded through the presenter's getHomeLastDate. Pull-to-refresh
 * reloads page 1, and load-more asks for the next page. Each response replaces the adapter data on
 * page 1 or appends to it otherwise, then updates the footer's no-more state from the reported
 * total, dismisses MainActivity's dialog and sets up item clicks that open ComicContentActivity. A
 * signed running scroll total shows the back-to-top button past 1000 px, and fail() steps the page
 * number back and handles the token and error codes.
 */
package com.normero.yuanqu.ui.fragment.comic;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normero.yuanqu.R;
import com.normero.yuanqu.bean.ComicBean;
import com.normero.yuanqu.bean.ComicTotalListBean;
import com.normero.yuanqu.contants.Contast;
import com.normero.yuanqu.presenter.ComicLabel4Presenter;
import com.normero.yuanqu.ui.ErrorActivity;
import com.normero.yuanqu.ui.MainActivity;
import com.normero.yuanqu.ui.adapter.ComicLabelAdapter4;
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
 * The fragment's own onClick body is empty; the top button gets a separate listener in
 * initListener.
 */
public class ComicLabelFragment4 extends BaseFragment implements View.OnClickListener, ComicLabel4Presenter.Comiclabel4View {

    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private ComicLabelAdapter4 comicLabelAdapter4;
    private ComicLabel4Presenter comicLabel4Presenter;
    /**
     * Page number counted from 1, sent as an int together with pageSize. Page 1 replaces the
     * adapter data and higher pages append to it.
     */
    private int pageNo = 1;
    private int pageSize = 14;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader classicsHeader;
    private ClassicsFooter classicsFooter;
    private LinearLayout top;
    // A running sum of signed deltas: scrolling down adds, scrolling up subtracts, so the top
    // button hides again once the list is back within 1000 px of the top.
    private int scrollDistance = 0;


    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comic4, container, false);
    }

    @Override
    public void initView(View view) {
        comicLabel4Presenter = new ComicLabel4Presenter(this, getActivity());
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        classicsHeader = view.findViewById(R.id.classicsHeader);
        classicsFooter = view.findViewById(R.id.classicsFooter);
        top = view.findViewById(R.id.top);
        comicLabelAdapter4 = new ComicLabelAdapter4(getActivity());
        gridLayoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(comicLabelAdapter4);
        // The first page is requested as soon as the view is set up, with pageNo still 1.
        comicLabel4Presenter.getHomeLastDate(pageNo, pageSize);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                comicLabel4Presenter.getHomeLastDate(pageNo, pageSize);
                // The refresh animation ends as soon as the request is sent, and page 1 later
                // replaces the list in homeLastDate.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number advances before the request; fail() steps it back.
                pageNo++;
                comicLabel4Presenter.getHomeLastDate(pageNo, pageSize);
                // This is closed at once as well, and new rows appear when homeLastDate answers.
                refreshLayout.finishLoadMore();
            }
        });
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
                // A jump reports no scroll delta, so the total is reset by hand.
                scrollDistance = 0;
                top.setVisibility(View.GONE);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                System.out.println("dx:----" + dx);
                System.out.println("dy:----" + dy);
                if (dy > 0) {
                    // 向下滚动
                    scrollDistance += dy;
                } else if (dy < 0) {
                    // 向上滚动
                    scrollDistance -= Math.abs(dy);
                    System.out.println("scrollDistance:----" + scrollDistance);

                }
                // For example, scrolling down 1200 and then up 300 gives 900, so the button hides,
                // and it reappears once the total passes 1000 again.
                if (scrollDistance > 1000) {
                    top.setVisibility(View.VISIBLE);
                } else {
                    top.setVisibility(View.GONE);
                }
            }
        });
        // Hides the last-refresh time text in the pull header.
        classicsHeader.setEnableLastTime(false);
    }

    @Override
    public void homeLastDate(ComicTotalListBean bean) {
        // Dropped if the fragment has left its activity, before or after the post.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                ((MainActivity) getActivity()).DialogDismiss();
                // The size before the change marks where the appended rows begin.
                int size = comicLabelAdapter4.list.size();
                if (pageNo == 1) {
                    comicLabelAdapter4.setData(bean.getData().getList());
                    comicLabelAdapter4.notifyDataSetChanged();
                } else {
                    comicLabelAdapter4.addData(bean.getData().getList());
                    // There is no header row here, so list index and adapter position match. For
                    // example, 14 rows plus a page of 14 inserts 14 rows at position 14.
                    comicLabelAdapter4.notifyItemRangeInserted(size, comicLabelAdapter4.list.size() - size);
                }
                // Checked once this page is in the list, so the no-more state is set on the load
                // that reaches the total and cleared when a refresh brings page 1 back.
                classicsFooter.setNoMoreData(bean.getData().getTotal() <= comicLabelAdapter4.list.size());
                // The listener is set again for each page. It reads the live list, so positions
                // index the current data.
                comicLabelAdapter4.setOnItemClickListener(new ComicLabelAdapter4.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        // Items are cast to ComicBean, and the id and a source tag are passed to
                        // ComicContentActivity.
                        ComicBean comicBean = (ComicBean) comicLabelAdapter4.list.get(position);
                        getActivity().startActivity(new Intent(getActivity(), ComicContentActivity.class).putExtra("id", comicBean.getId())
                                .putExtra("clickSource", "最新"));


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

    @Override
    public void onClick(View v) {

    }

    /**
     * The body is empty and does not call super, so this fragment adds nothing to the saved state.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }
}

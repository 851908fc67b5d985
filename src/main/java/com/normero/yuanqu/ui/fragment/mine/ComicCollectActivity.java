/*
 * Lists collected comics in a two-column grid, with recommendations in a three-column grid below.
 * The paging state is pageNo: refresh resets it to 1 and load more raises it. A page-1 reply
 * replaces the list and any other page is appended, and only a page-1 reply that has comics asks
 * for recommendations based on its first comic. Taps are routed through isEdit: a removal request
 * carries the tapped position, and the delete reply drops that row.
 */
package com.normero.yuanqu.ui.fragment.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normero.yuanqu.R;
import com.normero.yuanqu.bean.ComicBean;
import com.normero.yuanqu.bean.ComicListBean;
import com.normero.yuanqu.bean.ComicTotalListBean;
import com.normero.yuanqu.bean.ResultBean;
import com.normero.yuanqu.presenter.ComicCollectPresenter;
import com.normero.yuanqu.ui.adapter.ComicContentAdapter;
import com.normero.yuanqu.ui.adapter.ComicLabelAdapter4;
import com.normero.yuanqu.ui.fragment.comic.ComicContentActivity;
import com.normero.yuanqu.ui.tools.BaseActivity;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 我的收藏: the collected comics, paged, and the comics recommended for the first of them. A comic
 * opens its detail; with 编辑 on, tapping a comic removes it from the collection instead.
 */
public class ComicCollectActivity extends BaseActivity implements ComicCollectPresenter.ComicCollectView {

    private ComicCollectPresenter presenter;
    private RecyclerView recyclerView, recyclerViewRecommend;
    private SmartRefreshLayout refreshLayout;
    private ClassicsFooter classicsFooter;
    private TextView edit;
    private ComicLabelAdapter4 comicLabelAdapter4;
    private ComicContentAdapter comicContentAdapter;
    /**
     * Page counter starting at 1; pageSize 14 fixes how many comics each request asks for.
     */
    private int pageNo = 1;
    private int pageSize = 14;
    /**
     * Edit mode flag flipped by the 编辑 button; it is read at tap time to choose between removing
     * and opening.
     */
    private boolean isEdit;

    @Override
    public void initAttr() {
        // Uses recyclerView and recyclerViewRecommend, so it relies on initView having already
        // found them; initAction in turn relies on the adapter made here.
        comicLabelAdapter4 = new ComicLabelAdapter4(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(comicLabelAdapter4);
        comicContentAdapter = new ComicContentAdapter(this);
        recyclerViewRecommend.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        recyclerViewRecommend.setAdapter(comicContentAdapter);
    }

    @Override
    public void initVar() {
        presenter = new ComicCollectPresenter(this, this);
    }

    @Override
    public void initView() {
        setTitle("我的收藏");
        recyclerView = findViewById(R.id.recyclerView);
        recyclerViewRecommend = findViewById(R.id.recyclerViewRecommend);
        refreshLayout = findViewById(R.id.refreshLayout);
        classicsFooter = findViewById(R.id.classicsFooter);
        edit = findViewById(R.id.edit);
    }

    @Override
    public void initAction() {
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the flag and the button text change; the rows look the same in both modes.
                isEdit = !isEdit;
                edit.setText(isEdit ? "完成" : "编辑");
            }
        });
        comicLabelAdapter4.setOnItemClickListener(new ComicLabelAdapter4.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ComicBean comicBean = (ComicBean) comicLabelAdapter4.list.get(position);
                if (isEdit) {
                    // The id is sent wrapped in brackets, so id 42 goes as "[42]"; the position
                    // comes back with the reply to say which row to drop.
                    presenter.getComicDeleteComicCollect("[" + comicBean.getId() + "]", position);
                } else {
                    startActivity(new Intent(ComicCollectActivity.this, ComicContentActivity.class)
                            .putExtra("id", comicBean.getId())
                            .putExtra("clickSource", "收藏"));
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // reloadData sets pageNo to 1 so the reply replaces the list; the spinner is
                // stopped at once, not when the reply arrives.
                reloadData();
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is raised before the request, so with 14 per page the second
                // load asks for page 2, meaning comics 15 to 28.
                pageNo++;
                presenter.getComicFindComicCollect(pageNo, pageSize);
                refreshLayout.finishLoadMore();
            }
        });
        presenter.getComicFindComicCollect(pageNo, pageSize);
    }

    @Override
    public void reloadData() {
        pageNo = 1;
        presenter.getComicFindComicCollect(pageNo, pageSize);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_comic_collect;
    }

    @Override
    public void comicFindComicCollect(ComicTotalListBean bean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogDismiss();
                // Size before the append, used as the start of the inserted range.
                int size = comicLabelAdapter4.list.size();
                if (pageNo == 1) {
                    comicLabelAdapter4.setData(bean.getData().getList());
                    comicLabelAdapter4.notifyDataSetChanged();
                    // The recommendations follow the first collected comic.
                    if (!bean.getData().getList().isEmpty()) {
                        presenter.getComicDetailPageRecommendation(bean.getData().getList().get(0).getId());
                    }
                } else {
                    comicLabelAdapter4.addData(bean.getData().getList());
                    comicLabelAdapter4.notifyItemRangeInserted(size, comicLabelAdapter4.list.size() - size);
                }
                // Worked case with total 30: page 1 gives 14 rows and 30 <= 14 is false; page 2
                // appends 14 at 14, giving 28; page 3 appends 2 at 28, giving 30, and the footer
                // then shows no more data.
                classicsFooter.setNoMoreData(bean.getData().getTotal() <= comicLabelAdapter4.list.size());
            }
        });
    }

    @Override
    public void comicDeleteComicCollect(ResultBean bean, int position) {
        // Posted to the main thread because the adapter's list and its views change together here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                comicLabelAdapter4.list.remove(position);
                // Rebinds every row, since each row keeps the position it was bound with.
                comicLabelAdapter4.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void comicDetailPageRecommendation(ComicListBean bean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                comicContentAdapter.setList(bean.getData());
                comicContentAdapter.notifyDataSetChanged();
                // The listener is set again with each reply and reads from that reply's list, so a
                // position indexes the same list the adapter was just given.
                comicContentAdapter.setOnItemClickListener(new ComicContentAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        startActivity(new Intent(ComicCollectActivity.this, ComicContentActivity.class)
                                .putExtra("id", bean.getData().get(position).getId())
                                .putExtra("clickSource", "收藏"));
                    }
                });
            }
        });
    }
}

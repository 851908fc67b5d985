/*
 * Shows the 精选 (featured) page as a one-column vertical list of data loaded by
 * ComicLabel1Presenter, which reports back through homeSelectedList or fail. initListener triggers
 * the first load and pull-to-refresh reloads; it uses the presenter created in initView, so
 * initView must run first. A successful result fills the adapter and sets item handlers that open
 * content, class or ad views via the hosting MainActivity. fail reacts to three specific error
 * codes.
 */
package com.normero.yuanqu.ui.fragment.comic;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normero.yuanqu.R;
import com.normero.yuanqu.bean.ComicSelectListBean;
import com.normero.yuanqu.contants.Contast;
import com.normero.yuanqu.presenter.ComicLabel1Presenter;
import com.normero.yuanqu.ui.ErrorActivity;
import com.normero.yuanqu.ui.MainActivity;
import com.normero.yuanqu.ui.adapter.ComicLabelAdapter1;
import com.normero.yuanqu.ui.tools.BaseFragment;
import com.normero.yuanqu.ui.tools.MyApp;
import com.normero.yuanqu.utils.EquipmentInfo;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/***
 * 漫画 标签 精选
 */
public class ComicLabelFragment1 extends BaseFragment implements View.OnClickListener, ComicLabel1Presenter.Comiclabel1View {
    private ComicLabelAdapter1 comicLabelAdapter1;
    private RecyclerView recyclerView;
    private ClassicsHeader classicsHeader;
    private GridLayoutManager gridLayoutManager;
    private RefreshLayout refreshLayout;
    private ComicLabel1Presenter presenter;

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comic1, container, false);
    }

    @Override
    public void initView(View view) {
        presenter = new ComicLabel1Presenter(this, getActivity());
        recyclerView = view.findViewById(R.id.recyclerView);
        classicsHeader = view.findViewById(R.id.classicsHeader);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        comicLabelAdapter1 = new ComicLabelAdapter1(getActivity());
        // A span count of 1 makes the grid a single vertical column.
        gridLayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(comicLabelAdapter1);
    }

    @Override
    public void initListener() {
        // A pull starts a reload and closes the refresh header after 500 ms, whether or not the
        // data has arrived by then.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.getHomeSelectedList();
                refreshLayout.finishRefresh(500);
            }
        });
        // Hides the last-update time in the refresh header.
        classicsHeader.setEnableLastTime(false);
        presenter.getHomeSelectedList();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void homeSelectedList(ComicSelectListBean bean) {
        // Null data returns early, so MainActivity.DialogDismiss is not called on this path.
        if (bean.getData() == null) {
            return;
        }
        // The result is applied on the UI thread because it may arrive on another thread. It is
        // dropped if the fragment has left its activity, before or after the post.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                ((MainActivity)getActivity()).DialogDismiss();
                comicLabelAdapter1.setData(bean.getData());
                comicLabelAdapter1.notifyDataSetChanged();
                // The click listener is set again with every result, and each new one replaces the
                // previous one.
                comicLabelAdapter1.setOnItemClickListener(new ComicLabelAdapter1.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int p, int position, String bookId) {
                        // Opens the content screen with the bookId under "id" and "精选" under
                        // "clickSource".
                        getActivity().startActivity(new Intent(getActivity(), ComicContentActivity.class).putExtra("id", bookId).putExtra("clickSource", "精选"));
                    }

                    @Override
                    public void onClick(View v, int p) {
                        getActivity().startActivity(new Intent(getActivity(), ComicClassActivity.class));
                    }

                    // Passes the ad container to MainActivity with 1 as its second argument.
                    @Override
                    public void showAds(RelativeLayout relativeLayout) {
                        ((MainActivity) getActivity()).showNativeAds(relativeLayout, 1);
                    }


                });
            }
        });

    }

    @Override
    public void fail(int code, String message) {
        // Codes 5003 and 5004 request a new token using the device UUID, manufacturer, model and
        // channel. Code 5005 opens ErrorActivity and finishes every activity in
        // MyApp.activityList. Any other code is ignored.
        if (code == 5003 || code == 5004) {
            ((MainActivity) getActivity()).toolsPresenter.getToken(EquipmentInfo.getUUID(), Build.MANUFACTURER, Build.MODEL, Contast.CHANNEL);
        } else if (code == 5005) {
            startActivity(new Intent(getActivity(), ErrorActivity.class));
            for (int i = 0; i < MyApp.activityList.size(); i++) {
                MyApp.activityList.get(i).finish();
            }
        }
    }
}

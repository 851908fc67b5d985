/*
 * Shows a header row followed by one row per list element. An inner ComicLabelAdapter4 that holds
 * the same list creates and binds the element rows. The header is built from the banner, ranking
 * and module beans passed to setHomeList, and shows none of them until then. Element rows are
 * shifted by one adapter position, so the inner adapter is bound with list indices. The header's
 * game view calls goGame on the listener.
 */
package com.normero.yuanqu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normero.yuanqu.R;
import com.normero.yuanqu.bean.ComicBean;
import com.normero.yuanqu.bean.ComicBinnerListBean;
import com.normero.yuanqu.bean.ComicChartListBean;
import com.normero.yuanqu.bean.ComicModuleListBean;
import com.normero.yuanqu.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page of a comic label: adapter position 0 is a header (banner, ranking, modules and the
 * game entry), every later position shows list element position - 1 with ComicLabelAdapter4's
 * comic cell. Clicks report the list index.
 */
public class ComicLabelAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_COMIC = 1;
    /**
     * Public and shared with comicAdapter by reference: setList replaces it in both, and addList
     * appends to the object both hold.
     */
    public List list = new ArrayList<>();
    private Context mContext;
    // Draws the comic cells; it holds the same list and is given list indices.
    private ComicLabelAdapter4 comicAdapter;
    private ComicBinnerListBean binnerListBean;
    private ComicModuleListBean moduleListBean;
    private ComicChartListBean chartListBean;

    public ComicLabelAdapter2(Context mContext) {
        this.mContext = mContext;
        comicAdapter = new ComicLabelAdapter4(mContext);
        // Gives the inner adapter the initial empty list so both start on the same object.
        comicAdapter.setData(list);
    }

    /**
     * The given list is kept, not copied, and must be mutable for addList. The caller must call a
     * notify method for the change to show.
     */
    public void setList(List data) {
        this.list = data;
        comicAdapter.setData(data);
    }

    /**
     * Appends to the current list.
     */
    public void addList(List data) {
        // Reaches comicAdapter too because both refer to this list object. The caller still has to
        // notify, and new rows start at adapter position old size + 1.
        this.list.addAll(data);
    }

    /**
     * Keeps the header data and redraws the header row.
     */
    public void setHomeList(ComicBinnerListBean binnerListBean, ComicModuleListBean moduleListBean, ComicChartListBean chartListBean) {
        this.binnerListBean = binnerListBean;
        this.moduleListBean = moduleListBean;
        this.chartListBean = chartListBean;
        // The header is always adapter position 0, so only that row is redrawn.
        notifyItemChanged(0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_COMIC;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comic_label_header, parent, false);
            return new HeaderHolder(view);
        }
        // viewType is TYPE_COMIC here and is passed through to the inner adapter's own creation
        // method.
        return comicAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            bindHeader((HeaderHolder) holder);
        } else {
            // Adapter position 1 holds list element 0. For example, with 5 elements the count is 6
            // and position 5 binds element 4.
            comicAdapter.onBindViewHolder((ComicLabelAdapter4.MyHolder) holder, position - 1);
        }
    }

    private void bindHeader(HeaderHolder holder) {
        if (mOnItemClickListener != null) {
            holder.game.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.goGame();
                }
            });
        }
        // The header stays empty until setHomeList has been called.
        if (binnerListBean == null) {
            return;
        }
        // Only the first banner is shown; an empty banner list leaves the banner image and name as
        // they were.
        if (!binnerListBean.getData().isEmpty()) {
            ComicBean banner = binnerListBean.getData().get(0);
            UserManager.getInstance().setImage(banner.getImgW(), holder.banner, 0);
            holder.bannerName.setText(banner.getName());
        }
        // Cleared before adding so that rebinding the header does not append a second copy of the
        // ranking names.
        holder.chart.removeAllViews();
        for (ComicBean bean : chartListBean.getData()) {
            holder.chart.addView(newText(bean.getName()));
        }
        holder.module.removeAllViews();
        for (ComicModuleListBean.DataBean bean : moduleListBean.getData()) {
            holder.module.addView(newText(bean.getName()));
        }
    }

    private TextView newText(String text) {
        TextView textView = new TextView(mContext);
        textView.setText(text);
        textView.setTextColor(mContext.getResources().getColor(R.color.black));
        // setPadding takes pixels, so the 12 is not scaled by screen density.
        textView.setPadding(12, 12, 12, 12);
        return textView;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the header, which is counted even when the list is empty.
        return list.size() + 1;
    }

    class HeaderHolder extends RecyclerView.ViewHolder {

        ImageView banner;

        TextView bannerName, game;

        LinearLayout chart, module;

        public HeaderHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
            bannerName = itemView.findViewById(R.id.banner_name);
            game = itemView.findViewById(R.id.game);
            chart = itemView.findViewById(R.id.chart);
            module = itemView.findViewById(R.id.module);
        }
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
        comicAdapter.setOnItemClickListener(new ComicLabelAdapter4.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the field at click time, so clicks go to the listener most recently passed
                // to this method.
                mOnItemClickListener.onItemClick(view, position);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void goGame();
    }
}

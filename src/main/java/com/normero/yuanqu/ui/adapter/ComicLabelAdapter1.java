/*
 * Binds a list of sections, each with a title, a nested 3-column grid of its comics and an ad
 * container shown only on the first row. Every row holder owns one ComicContentAdapter created
 * with it, and each bind swaps in the section's comic list and notifies that inner adapter. The
 * outer listener gets three events: a tap on the more link with the section index, a tap on a
 * comic with the section index, comic index and comic id, and a request to fill row 0's ad
 * container.
 */
package com.normero.yuanqu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normero.yuanqu.R;
import com.normero.yuanqu.bean.ComicSelectListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Sections of the "精选" page: one row per section with its title, a "更多" link and its comics in
 * a 3-column grid drawn by ComicContentAdapter. The first section also holds the ad slot.
 */
public class ComicLabelAdapter1 extends RecyclerView.Adapter<ComicLabelAdapter1.MyHolder> {
    private List<ComicSelectListBean.DataBean> list = new ArrayList<>();
    private Context mContext;

    public ComicLabelAdapter1(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The given list is kept, not copied. The caller must call a notify method for the change to
     * show.
     */
    public void setData(List<ComicSelectListBean.DataBean> data) {
        this.list = data;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comic_label1, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        final ComicSelectListBean.DataBean bean = list.get(position);

        holder.title.setText(bean.getTitle());
        // Both branches set visibility because holders are recycled; a holder that last showed
        // section 0 would otherwise keep the ad container visible in a later section.
        if (position == 0) {
            holder.adsView.setVisibility(View.VISIBLE);
        } else {
            holder.adsView.setVisibility(View.GONE);
        }

        if (mOnItemClickListener != null) {
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onClick(v, position);
                }
            });
            // A new inner listener is set on each bind so it captures this section's bean and
            // position. For example, tapping the second comic of section 2 reports (v, 2, 1, id of
            // bean.getList().get(1)).
            holder.comicContentAdapter.setOnItemClickListener(new ComicContentAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int p) {
                    mOnItemClickListener.onItemClick(view, position, p, bean.getList().get(p).getId());
                }
            });
            // showAds is called every time row 0 binds, including rebinds after scrolling back,
            // and not at all when no listener is set.
            if (position == 0) {
                mOnItemClickListener.showAds(holder.adsView);
            }
        }
        holder.comicContentAdapter.setList(bean.getList());
        // Needed because ComicContentAdapter.setList only swaps the list reference.
        holder.comicContentAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView title, more;

        RecyclerView recyclerView;

        RelativeLayout adsView;

        ComicContentAdapter comicContentAdapter;

        public MyHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            more = itemView.findViewById(R.id.more);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            adsView = itemView.findViewById(R.id.adsView);
            comicContentAdapter = new ComicContentAdapter(mContext);
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
            // Nested scrolling is turned off so the outer list carries the grid along with its
            // row.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(comicContentAdapter);
        }
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int p, int position, String bookId);

        void onClick(View v, int p);

        void showAds(RelativeLayout relativeLayout);
    }
}

/*
 * Shows every chapter in the list it holds as a row with the chapter name and a VIP label that is
 * visible only when isVip is true. ComicDetailsMenuAdapter reuses this binding unchanged for the
 * reader's menu. Clicks go to the registered listener with the row view and the row index, which
 * is the list index.
 */
package com.normero.yuanqu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normero.yuanqu.R;
import com.normero.yuanqu.bean.ComicDetailsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * All chapters in the chapter dialog: name and a VIP mark for VIP chapters; clicks report the
 * index in the shown list.
 */
public class ComicCatalogueDetailAdapter extends RecyclerView.Adapter<ComicCatalogueDetailAdapter.MyHolder> {
    private List<ComicDetailsBean.ComicChapter> list = new ArrayList<>();
    private Context mContext;

    public ComicCatalogueDetailAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The given list is kept, not copied, so sorting it in place and calling notifyDataSetChanged
     * shows the new order.
     */
    public void setData(List<ComicDetailsBean.ComicChapter> data) {
        this.list = data;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comic_catalogue_detail, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // position maps straight to the list. If the owner reorders the list in place, the same
        // position names a different chapter after the next notify.
        ComicDetailsBean.ComicChapter chapter = list.get(position);

        holder.name.setText(chapter.getChapterName());
        // Visibility is set in both branches because recycled rows keep the state the last chapter
        // left; otherwise a free chapter could show a leftover VIP label.
        if (chapter.isVip()) {
            holder.vip.setVisibility(View.VISIBLE);
        } else {
            holder.vip.setVisibility(View.GONE);
        }

        // Read at bind time only; a listener registered after the first layout takes effect only
        // once rows are rebound.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView name, vip;

        public MyHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            vip = itemView.findViewById(R.id.vip);
        }
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }
}

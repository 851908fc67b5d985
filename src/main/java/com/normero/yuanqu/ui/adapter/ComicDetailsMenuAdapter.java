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
 * Chapter names in the reader's chapter menu; clicks report the index in the given list.
 */
public class ComicDetailsMenuAdapter extends RecyclerView.Adapter<ComicDetailsMenuAdapter.MyHolder> {
    private List<ComicDetailsBean.ComicChapter> list = new ArrayList<>();
    private Context mContext;

    public ComicDetailsMenuAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The given list is kept, not copied.
     */
    public void setList(List<ComicDetailsBean.ComicChapter> data) {
        this.list = data;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comic_details_menu, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.name.setText(list.get(position).getChapterName());

        // Rows bound before a listener is set stay without a click handler until rebound.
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

        TextView name;

        public MyHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}

/*
 * Turns a list of ComicBean into cells with the image from getImgH, loaded through UserManager,
 * and the comic name. ComicLabelAdapter1 gives each section's inner grid its own instance,
 * replaces the list with setList on every outer bind and calls notifyDataSetChanged itself, since
 * setList does not notify.
 */
package com.normero.yuanqu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normero.yuanqu.R;
import com.normero.yuanqu.bean.ComicBean;
import com.normero.yuanqu.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Comic cells with the tall cover and the name; used for the recommendations on the comic page and
 * for the comics of each section in ComicLabelAdapter1.
 */
public class ComicContentAdapter extends RecyclerView.Adapter<ComicContentAdapter.MyHolder> {
    private List<ComicBean> list = new ArrayList<>();
    private Context mContext;

    public ComicContentAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The given list is kept, not copied. The caller must call a notify method for the change to
     * show.
     */
    public void setList(List<ComicBean> data) {
        // No copy is made, so later changes to the caller's list show here after a notify, and a
        // null list would throw in getItemCount.
        this.list = data;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comic_cover, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        ComicBean bean = list.get(position);

        UserManager.getInstance().setImage(bean.getImgH(), holder.img, 10);
        holder.name.setText(bean.getName());

        // The listener is read when the row binds. In ComicLabelAdapter1 it is set before setList
        // and the notify, so every inner cell gets the handler.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the index inside this grid only; ComicLabelAdapter1 adds the section
                    // index and comic id itself.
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

        ImageView img;

        TextView name;

        public MyHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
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

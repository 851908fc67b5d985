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
 * Comic cells (wide cover, name, notice) of the "最新" page; the list holds ComicBean elements.
 */
public class ComicLabelAdapter4 extends RecyclerView.Adapter<ComicLabelAdapter4.MyHolder> {
    /**
     * Public and raw so ComicCollectActivity can read rows and remove them directly. It starts
     * empty, so the count is 0 until setData.
     */
    public List list = new ArrayList<>();
    private Context mContext;

    public ComicLabelAdapter4(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The given list is kept, not copied, and must be mutable for addData. The caller must call a
     * notify method for the change to show.
     */
    public void setData(List data) {
        this.list = data;
    }

    /**
     * Appends to the current list.
     */
    public void addData(List data) {
        this.list.addAll(data);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comic_label, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // The list must hold only ComicBean elements or this cast throws.
        ComicBean bean = (ComicBean) list.get(position);

        // Uses the wide cover (getImgW), not the regular one.
        UserManager.getInstance().setImage(bean.getImgW(), holder.img, 10);
        holder.name.setText(bean.getName());
        holder.notice.setText(bean.getNotice());

        // Rows bound before a listener is set stay without a click handler until rebound.
        if (mOnItemClickListener != null) {
            // The handler captures the position the row was bound with. Callers must rebind every
            // row after a removal, as ComicCollectActivity does.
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

        ImageView img;

        TextView name, notice;

        public MyHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            name = itemView.findViewById(R.id.name);
            notice = itemView.findViewById(R.id.notice);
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

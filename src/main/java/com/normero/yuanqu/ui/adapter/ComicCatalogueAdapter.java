/*
 * Binds each chapter in the list it holds to a row showing its image, loaded through UserManager,
 * and its chapter name. The owner sets the list with setData, triggers a notify, and may register
 * a listener that gets the clicked row's view and its index in that list.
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
import com.normero.yuanqu.bean.ComicDetailsBean;
import com.normero.yuanqu.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The comic page's chapter strip: thumbnail and name of each chapter it is given (the caller
 * passes the first 10); clicks report the index in that list.
 */
public class ComicCatalogueAdapter extends RecyclerView.Adapter<ComicCatalogueAdapter.MyHolder> {
    /**
     * Starts empty, so getItemCount is 0 and nothing binds until setData is called.
     */
    private List<ComicDetailsBean.ComicChapter> list = new ArrayList<>();
    private Context mContext;

    public ComicCatalogueAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The given list is kept, not copied. The caller must call a notify method for the change to
     * show.
     */
    public void setData(List<ComicDetailsBean.ComicChapter> data) {
        this.list = data;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comic_catalogue, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // The row index equals the list index; there is no header or offset.
        ComicDetailsBean.ComicChapter chapter = list.get(position);

        UserManager.getInstance().setImage(chapter.getImg(), holder.img, 0);
        holder.name.setText(chapter.getChapterName());

        // A click handler is attached only if a listener is already registered when the row binds.
        // Rows bound earlier get one only after a notify or scrolling rebinds them.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the bind-time position; with no header this is also the index into
                    // the list passed to setData.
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
        void onItemClick(View view, int pos);
    }
}

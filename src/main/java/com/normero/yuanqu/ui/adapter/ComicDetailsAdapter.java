package com.normero.yuanqu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.normero.yuanqu.R;
import com.normero.yuanqu.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Reader pages: each String element is a page image URL; a null element ends a chapter and shows
 * an ad slot whose container is handed to showAds.
 */
public class ComicDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types: a page image row, plus an ad row for each null element.
     */
    private static final int TYPE_PAGE = 0;
    private static final int TYPE_ADS = 1;
    /**
     * A raw list whose non-null elements must be Strings, since onBindViewHolder casts them. For
     * example, [url1, url2, null, url3] gives page, page, ad, page.
     */
    public List list = new ArrayList<>();
    private Context mContext;

    public ComicDetailsAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The given list is kept, not copied, and must be mutable for addList. The caller must call a
     * notify method for the change to show.
     */
    public void setList(List data) {
        this.list = data;
    }

    /**
     * Appends to the current list.
     */
    public void addList(List data) {
        // The caller must notify the inserted range for the new pages to show.
        this.list.addAll(data);
    }

    @Override
    public int getItemViewType(int position) {
        if (list.get(position) == null) {
            return TYPE_ADS;
        }
        return TYPE_PAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ADS) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comic_details_ads, parent, false);
            return new AdsHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comic_details_page, parent, false);
        return new PageHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows bound before a listener is set get no ad and no click handler until rebound.
        if (holder instanceof AdsHolder) {
            if (mOnItemClickListener != null) {
                // Runs on every bind of an ad row, so scrolling an ad row back into view asks for
                // an ad again in the same container.
                mOnItemClickListener.showAds(((AdsHolder) holder).adsView);
            }
            // Ad rows get no click handler.
            return;
        }
        // The listener also goes to setImagePic, and it is null when none has been set.
        UserManager.getInstance().setImagePic((String) list.get(position), ((PageHolder) holder).img, 0, mOnItemClickListener);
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

    class PageHolder extends RecyclerView.ViewHolder {

        ImageView img;

        public PageHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
        }
    }

    class AdsHolder extends RecyclerView.ViewHolder {

        RelativeLayout adsView;

        public AdsHolder(View itemView) {
            super(itemView);
            adsView = itemView.findViewById(R.id.adsView);
        }
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void showAds(RelativeLayout adsView);

        void picLoadError();
    }
}

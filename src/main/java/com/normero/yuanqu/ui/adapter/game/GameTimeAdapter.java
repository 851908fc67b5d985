/*
 * Shows GameBean rows as icon-and-title cells inflated from item_game_recommend, starting from an
 * empty list. Data arrives through setData, which replaces the list, or addData, which appends to
 * it; neither notifies the RecyclerView. Binding loads the icon through UserManager and sets the
 * game name. If a listener was set beforehand, a tap anywhere on the row reports its position.
 */
package com.normero.yuanqu.ui.adapter.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normero.yuanqu.R;
import com.normero.yuanqu.bean.GameBean;
import com.normero.yuanqu.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

public class GameTimeAdapter extends RecyclerView.Adapter<GameTimeAdapter.MyHolder> {
    /**
     * Starts empty, so the adapter shows no rows until setData or addData supplies GameBean
     * elements.
     */
    public List list = new ArrayList<>();
    private Context mContext;

    public GameTimeAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the caller's list object itself. Null becomes an empty list, so getItemCount then
     * returns 0.
     */
    public void setData(List data) {
        if (data == null) {
            data = new ArrayList();
        }
        this.list = data;
    }

    /**
     * Appends into the current list, so that list must support addAll. A null argument adds
     * nothing.
     */
    public void addData(List data) {
        if (data == null) {
            data = new ArrayList();
        }
        this.list.addAll(data);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_recommend, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        final GameBean bean = (GameBean) list.get(position);

        UserManager.getInstance().setImage(bean.getGameIcon(), holder.img, 0);
        holder.title.setText(bean.getGameName());

        holder.title.setText(bean.getGameName());

        if (mOnItemClickListener != null) {
            // Unlike GameItemAdapter, the whole row view takes the click, not one child view.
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

        TextView title;

        public MyHolder(View itemView) {
            super(itemView);
            // The view with id icon is the one stored in the field named img.
            img = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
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

/*
 * Binds a list of GameBean rows into cards inflated from item_game_item. The page value given at
 * construction picks one of two background and label artworks, and that choice applies to every
 * row. setData replaces the list and addData extends it, but neither notifies the RecyclerView, so
 * the caller must trigger a refresh. Each bind loads the icon through UserManager and fills the
 * label and name. If a listener was set before binding, it also wires the play view to report the
 * row position.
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

public class GameItemAdapter extends RecyclerView.Adapter<GameItemAdapter.MyHolder> {
    /**
     * 0 selects the first artwork set; any other value, such as 1 or -1, selects the second.
     */
    private int page;
    /**
     * Elements must be GameBean, because onBindViewHolder casts each one before reading it.
     */
    public List list = new ArrayList<>();
    private Context mContext;

    public GameItemAdapter(Context mContext, List list,int page) {
        this.mContext = mContext;
        this.list = list;
        this.page = page;
    }

    /**
     * Keeps the caller's list object itself rather than copying its elements. Null becomes an
     * empty list, so getItemCount then returns 0.
     */
    public void setData(List data) {
        if (data == null) {
            data = new ArrayList();
        }
        this.list = data;
    }

    /**
     * Appends into whatever list is current, so that list must support addAll. A null argument
     * adds nothing.
     */
    public void addData(List data) {
        if (data == null) {
            data = new ArrayList();
        }
        this.list.addAll(data);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        final GameBean bean = (GameBean) list.get(position);

        if(page == 0){
            holder.img.setImageResource(R.drawable.game_home_bg1);
            holder.label.setBackgroundResource(R.mipmap.ic_game_recommend1);
        }else{
            holder.img.setImageResource(R.drawable.game_home_bg2);
            holder.label.setBackgroundResource(R.mipmap.ic_game_recommend2);
        }

        UserManager.getInstance().setImage(bean.getGameIcon(), holder.icon, 0);
        holder.label.setText(bean.getClassName());
        holder.name.setText(bean.getGameName());
        // The listener is read at bind time, so a listener set later only reaches rows bound after
        // it. Only the play view, not the whole card, receives the click.
        if (mOnItemClickListener != null) {
            holder.play.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Looks up the child views once per inflated row, so binding does no view searches.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;
        ImageView img,icon;
        TextView label,name,hot,play;
        public MyHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            icon = itemView.findViewById(R.id.icon);
            label = itemView.findViewById(R.id.label);
            name = itemView.findViewById(R.id.name);
            hot = itemView.findViewById(R.id.hot);
            play = itemView.findViewById(R.id.play);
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

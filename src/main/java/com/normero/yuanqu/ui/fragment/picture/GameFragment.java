/*
 * Builds both lists in initView and asks for all games once there, while the recent list is asked
 * for on every onResume. Each presenter reply replaces one adapter's data on the main thread. A
 * tap in either list reads the GameBean at that position, and play passes its id, name and page
 * address as extras that GameActivity reads. picShown lives in the fragment instance, so the
 * picture check in onResume fires at most once per instance.
 */
package com.normero.yuanqu.ui.fragment.picture;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normero.yuanqu.R;
import com.normero.yuanqu.bean.GameBean;
import com.normero.yuanqu.bean.GameListBean;
import com.normero.yuanqu.bean.SystemInfoBean;
import com.normero.yuanqu.presenter.GamePresenter;
import com.normero.yuanqu.ui.adapter.game.GameItemAdapter;
import com.normero.yuanqu.ui.adapter.game.GameTimeAdapter;
import com.normero.yuanqu.ui.dialog.PicDialog;
import com.normero.yuanqu.ui.tools.BaseActivity;
import com.normero.yuanqu.ui.tools.BaseFragment;
import com.normero.yuanqu.ui.tools.MyApp;

import java.util.ArrayList;

/**
 * 游戏 tab, also shown as the comic tab's last page (ComicLabelFragment5): the recently played games
 * above every game; a game opens GameActivity. A user without VIP is shown the 有料 picture once,
 * the first time the page shows.
 */
public class GameFragment extends BaseFragment implements GamePresenter.GameView {

    private RecyclerView recyclerViewRecent, recyclerView;
    private GameTimeAdapter gameTimeAdapter;
    private GameItemAdapter gameItemAdapter;
    private GamePresenter presenter;
    /**
     * Set before the dialog shows and never reset, so a fragment instance shows the picture at
     * most once.
     */
    private boolean picShown;

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game, container, false);
    }

    @Override
    public void initView(View view) {
        presenter = new GamePresenter(this, getActivity());
        recyclerViewRecent = view.findViewById(R.id.recyclerViewRecent);
        recyclerView = view.findViewById(R.id.recyclerView);
        gameTimeAdapter = new GameTimeAdapter(getActivity());
        // Starts with an empty list, which the gameHome reply replaces.
        gameItemAdapter = new GameItemAdapter(getActivity(), new ArrayList(), 0);
        recyclerViewRecent.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        recyclerViewRecent.setAdapter(gameTimeAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(gameItemAdapter);
        // Asked only here, so the full game list loads when the view is made, not on each return.
        presenter.getGameHome();
    }

    @Override
    public void initListener() {
        gameItemAdapter.setOnItemClickListener(new GameItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Both lists must hold GameBean elements or this cast throws.
                play((GameBean) gameItemAdapter.list.get(position));
            }
        });
        gameTimeAdapter.setOnItemClickListener(new GameTimeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                play((GameBean) gameTimeAdapter.list.get(position));
            }
        });
    }

    /**
     * The extra keys gameId, gameName and gameUrl must match what GameActivity reads.
     */
    private void play(GameBean bean) {
        startActivity(new Intent(getActivity(), GameActivity.class)
                .putExtra("gameId", bean.getId())
                .putExtra("gameName", bean.getGameName())
                .putExtra("gameUrl", bean.getGameUrl()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asked again on every return, so a game just played comes first.
        presenter.getIveBeenPlayingRecently();
        // The check needs the system info to be loaded and the user not to be VIP; if the info is
        // still null, the flag stays false and the check runs again on the next resume.
        if (!picShown && MyApp.systemInfoBean != null && !((BaseActivity) getActivity()).isVip()) {
            picShown = true;
            SystemInfoBean.SystemData system = MyApp.systemInfoBean.getData().getSystem();
            // The male picture is chosen only for a loaded user whose gender is exactly 男; no
            // user, or any other value, gets the other picture.
            new PicDialog(getActivity(), MyApp.userInfoBean != null && "男".equals(MyApp.userInfoBean.getData().getGender())
                    ? system.getYouliaoImgNan() : system.getYouliaoImgNv()).show();
        }
    }

    @Override
    public void gameHome(GameListBean bean) {
        // getActivity() gives the main thread, so the fragment must be attached when the reply
        // arrives.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gameItemAdapter.setData(bean.getData());
                gameItemAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void iveBeenPlayingRecently(GameListBean bean) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gameTimeAdapter.setData(bean.getData());
                gameTimeAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Failures are passed to the host, which must be a BaseActivity for the cast.
     */
    @Override
    public void fail(int code, String message) {
        ((BaseActivity) getActivity()).fail(code, message);
    }
}

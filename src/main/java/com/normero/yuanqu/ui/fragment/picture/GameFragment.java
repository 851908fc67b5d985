package com.normero.yuanqu.ui.fragment.picture;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.normero.yuanqu.R;

/**
 * 游戏 tab, also shown as the comic tab's last page (ComicLabelFragment5); a plain page showing the
 * tab's name.
 */
public class GameFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plain, container, false);
        ((TextView) view.findViewById(R.id.name)).setText("游戏");
        return view;
    }
}

/*
 * Reuses the shared plain layout and writes the tab's name into its name view; nothing else is
 * loaded or wired.
 */
package com.normero.yuanqu.ui.fragment.novel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.normero.yuanqu.R;

/**
 * 小说 tab; a plain page showing the tab's name.
 */
public class NovelFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_plain, container, false);
        ((TextView) view.findViewById(R.id.name)).setText("小说");
        return view;
    }
}

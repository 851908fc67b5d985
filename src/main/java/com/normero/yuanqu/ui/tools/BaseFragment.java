package com.normero.yuanqu.ui.tools;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of the comic tab's pages: the view is built once per fragment instance and kept, in the
 * order initContentView, initView, initListener.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Null until the first onCreateView; after that the same view is returned each time.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returned again on later calls, as ComicFragment does, so views, listeners and the first
        // request are set up only once.
        if (null == view) {
            view = initContentView(inflater, container, savedInstanceState);
            initView(view);
            initListener();
        }
        // Later calls return the first view unchanged, so the init methods never run a second
        // time.
        return view;
    }

    /**
     * Inflates the page's layout without attaching it to the container.
     */
    protected abstract View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Looks up the views of the layout; runs before initListener.
     */
    public abstract void initView(View view);

    /**
     * Sets the page's listeners; it runs once, after initView, so the views found there are
     * already set.
     */
    public abstract void initListener();
}

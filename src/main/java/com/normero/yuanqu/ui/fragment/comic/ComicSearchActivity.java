package com.normero.yuanqu.ui.fragment.comic;

import com.normero.yuanqu.R;
import com.normero.yuanqu.ui.tools.BaseActivity;

/**
 * Search screen opened from the comic tab's search bar; a plain titled page, nothing is searched
 * here.
 */
public class ComicSearchActivity extends BaseActivity {

    @Override
    public void initAttr() {

    }

    @Override
    public void initVar() {

    }

    @Override
    public void initView() {
        setTitle("搜索");
    }

    @Override
    public void initAction() {

    }

    @Override
    public void reloadData() {

    }

    @Override
    public int setLayout() {
        return R.layout.activity_plain;
    }

    @Override
    protected void onResume() {
        super.onResume();
        DialogDismiss();
    }
}

package com.normero.yuanqu.ui.fragment.comic;

import com.normero.yuanqu.R;
import com.normero.yuanqu.ui.tools.BaseActivity;

/**
 * Category screen opened from the 精选 page; a plain titled page, nothing is loaded here.
 */
public class ComicClassActivity extends BaseActivity {

    @Override
    public void initAttr() {

    }

    @Override
    public void initVar() {

    }

    @Override
    public void initView() {
        setTitle("分类");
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

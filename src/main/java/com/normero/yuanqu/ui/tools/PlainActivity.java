package com.normero.yuanqu.ui.tools;

import com.normero.yuanqu.R;

/**
 * A titled page with nothing to load, on the shared activity_plain layout (back and title): the
 * screens the app only starts are these.
 */
public abstract class PlainActivity extends BaseActivity {

    private final String name;

    /**
     * The name becomes the screen title in initView.
     */
    protected PlainActivity(String name) {
        this.name = name;
    }

    @Override
    public void initAttr() {

    }

    @Override
    public void initVar() {

    }

    @Override
    public void initView() {
        setTitle(name);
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
        // Runs on every resume, including returns from other screens; these pages start no request
        // of their own.
        DialogDismiss();
    }
}

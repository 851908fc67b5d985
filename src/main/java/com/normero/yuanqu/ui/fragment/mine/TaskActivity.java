package com.normero.yuanqu.ui.fragment.mine;

import com.normero.yuanqu.R;
import com.normero.yuanqu.ui.tools.BaseActivity;

/**
 * Task centre opened from the VIP pay dialog; a plain titled page, no tasks are listed here.
 */
public class TaskActivity extends BaseActivity {

    @Override
    public void initAttr() {

    }

    @Override
    public void initVar() {

    }

    @Override
    public void initView() {
        setTitle("任务中心");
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

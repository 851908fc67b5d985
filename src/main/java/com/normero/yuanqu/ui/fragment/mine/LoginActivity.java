package com.normero.yuanqu.ui.fragment.mine;

import com.normero.yuanqu.R;
import com.normero.yuanqu.ui.tools.BaseActivity;

/**
 * Phone binding screen offered after startup; a plain titled page, nothing is bound here.
 */
public class LoginActivity extends BaseActivity {

    @Override
    public void initAttr() {

    }

    @Override
    public void initVar() {

    }

    @Override
    public void initView() {
        setTitle("绑定手机");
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

package com.normero.yuanqu.ui.fragment.mine;

import com.normero.yuanqu.R;
import com.normero.yuanqu.ui.tools.BaseActivity;

/**
 * VIP centre opened by the coupon, the pay dialogs and the paywalls; its billing service is not
 * rebuilt, so it is a plain titled page that sells nothing.
 */
public class VIPCenterActivity extends BaseActivity {

    @Override
    public void initAttr() {

    }

    @Override
    public void initVar() {

    }

    @Override
    public void initView() {
        setTitle("VIP会员");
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

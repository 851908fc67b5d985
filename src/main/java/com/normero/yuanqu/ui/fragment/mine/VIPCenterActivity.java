package com.normero.yuanqu.ui.fragment.mine;

import com.normero.yuanqu.ui.tools.PlainActivity;

/**
 * VIP centre opened by the coupon, the pay dialogs and the paywalls; its billing service is not
 * rebuilt, so it is a plain titled page that sells nothing.
 */
public class VIPCenterActivity extends PlainActivity {

    public VIPCenterActivity() {
        // The page title handed to PlainActivity.
        super("VIP会员");
    }
}

package com.normero.yuanqu.ui.fragment.mine;

import com.normero.yuanqu.ui.tools.PlainActivity;

/**
 * Phone binding screen offered after startup; a plain titled page, nothing is bound here.
 */
public class LoginActivity extends PlainActivity {

    public LoginActivity() {
        // The page title handed to PlainActivity.
        super("绑定手机");
    }
}

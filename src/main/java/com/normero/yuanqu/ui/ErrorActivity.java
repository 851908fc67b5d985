/*
 * Shows a fallback error screen whose button copies the customer-service QQ number from the cached
 * system info to the clipboard. When its actions are wired up, it also asks for the system info
 * again through the inherited toolsPresenter.
 */
package com.normero.yuanqu.ui;

import android.os.Build;
import android.view.View;
import android.widget.Button;

import com.normero.yuanqu.R;
import com.normero.yuanqu.ui.tools.BaseActivity;
import com.normero.yuanqu.ui.tools.MyApp;
import com.normero.yuanqu.utils.ClipboardUtils;

public class ErrorActivity extends BaseActivity {

    private Button button;

    @Override
    public void initAttr() {

    }

    @Override
    public void initVar() {

    }

    @Override
    public void initView() {
        button = findViewById(R.id.button);
    }

    @Override
    public void initAction() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cached system info can still be null here, for example when startup failed
                // before LoadingActivity stored it. In that case the click does nothing.
                if (MyApp.systemInfoBean != null){
                    ClipboardUtils.clip(ErrorActivity.this,MyApp.systemInfoBean.getData().getSystem().getQq(),"客服QQ");
                }
            }
        });
        toolsPresenter.loadingInitialSystemInfo(Build.MANUFACTURER, Build.MODEL, getPackageName(), 0);
    }

    @Override
    public void reloadData() {

    }

    @Override
    public int setLayout() {
        return R.layout.activity_error;
    }

    @Override
    protected void onResume() {
        super.onResume();
        DialogDismiss();
    }
}

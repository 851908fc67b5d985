package com.normero.yuanqu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.normero.yuanqu.R;

/**
 * A progress spinner shown over a screen while its data loads; BaseActivity shows and dismisses
 * it.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        // Uses the UpdataDialog style. The spinner comes from the layout alone.
        super(context, R.style.UpdataDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
    }
}

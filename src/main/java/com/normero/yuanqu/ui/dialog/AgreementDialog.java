/*
 * Keeps the policy text passed to the constructor and puts it on screen only in onCreate, after
 * the layout is inflated; the agree button just dismisses the dialog and records nothing.
 */
package com.normero.yuanqu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normero.yuanqu.R;

/**
 * Shows the privacy policy text with an agree button that closes the dialog.
 */
public class AgreementDialog extends Dialog {

    private String privacyPolicy;

    private TextView content, sure;

    public AgreementDialog(Context context, String privacyPolicy) {
        super(context, R.style.UpdataDialog);
        this.privacyPolicy = privacyPolicy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        content = findViewById(R.id.content);
        sure = findViewById(R.id.sure);
        // Runs after both findViewById calls, because init sets text and a listener on those
        // views.
        init();
    }

    private void init() {
        content.setText(privacyPolicy);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

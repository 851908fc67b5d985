/*
 * Presents a title and message with confirm and close buttons in the UpdataDialog style. The
 * three-argument constructor leaves the button labels null, so the layout's texts show; the
 * five-argument one overrides them when they are non-null. Both buttons dismiss first and then
 * call the matching TipListener method, so a listener must be set before either is tapped.
 */
package com.normero.yuanqu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normero.yuanqu.R;

public class TipDialog extends Dialog {

    private Context context;

    private String mTitle, mContent, mSure, mClose;

    private TextView title, content, sure, close;

    private TipListener tipListener;

    public TipDialog(Context context, String mTitle, String mContent) {
        super(context, R.style.UpdataDialog);
        this.context = context;
        this.mTitle = mTitle;
        this.mContent = mContent;
    }

    public TipDialog(Context context, String mTitle, String mContent, String mSure, String mClose) {
        super(context, R.style.UpdataDialog);
        this.context = context;
        this.mTitle = mTitle;
        this.mContent = mContent;
        this.mSure = mSure;
        this.mClose = mClose;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip);
        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        sure = findViewById(R.id.sure);
        close = findViewById(R.id.close);
        init();
    }

    private void init() {
        // Set without checks; TextView shows a null text as empty.
        title.setText(mTitle);
        content.setText(mContent);
        // Only null is checked, so "" blanks the label, whereas ChangeInfoDialog treats "" like
        // null.
        if (mSure != null) {
            sure.setText(mSure);
        }
        if (mClose != null) {
            close.setText(mClose);
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                tipListener.close();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                tipListener.sure();
            }
        });
    }

    /**
     * Passes the flag straight to Dialog, so the behaviour is the base one.
     */
    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    public void setTipListener(TipListener tipListener) {
        this.tipListener = tipListener;
    }

    public interface TipListener {

        void sure();

        void close();
    }
}

/*
 * Offers a choice between two named options, plus cancel and close, in a dialog styled with
 * UpdataDialog. The two labels arrive at construction and are applied in onCreate only when
 * non-empty; otherwise the layout's own text stays. name1, name2 and cancel each dismiss first and
 * then call the matching TipListener method, so setTipListener has to be called before any of them
 * is tapped. close only dismisses and notifies no listener.
 */
package com.normero.yuanqu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normero.yuanqu.R;

public class ChangeInfoDialog extends Dialog {

    private Context context;

    private String mName1, mName2;

    private TextView name1, name2, cancel, close;

    private TipListener tipListener;

    public ChangeInfoDialog(Context context, String mName1, String mName2) {
        super(context, R.style.UpdataDialog);
        this.context = context;
        this.mName1 = mName1;
        this.mName2 = mName2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_info);
        name1 = findViewById(R.id.name1);
        name2 = findViewById(R.id.name2);
        cancel = findViewById(R.id.cancel);
        close = findViewById(R.id.close);
        init();
    }

    private void init() {
        // Both null and "" leave the layout's default text in place.
        if (mName1 != null&&!mName1.equals("")) {
            name1.setText(mName1);
        }
        if (mName2 != null&&!mName2.equals("")) {
            name2.setText(mName2);
        }

        name1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                tipListener.name1();
            }
        });

        name2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                tipListener.name2();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                tipListener.cancel();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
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
        void name1();

        void name2();

        void cancel();
    }
}

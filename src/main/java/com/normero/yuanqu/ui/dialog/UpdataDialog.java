package com.normero.yuanqu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normero.yuanqu.R;
import com.normero.yuanqu.bean.SystemUpdataBean;

/**
 * Announces a new version with its notes; the update button opens the download address, and the
 * close button is shown only when the update is not forced.
 */
public class UpdataDialog extends Dialog {

    /**
     * Kept to start the download page from the update button.
     */
    private Context context;

    private SystemUpdataBean bean;

    private TextView title, content, sure, close;

    public UpdataDialog(Context context) {
        super(context, R.style.UpdataDialog);
        this.context = context;
    }

    /**
     * Must be called before show(): the views are filled when the dialog is created.
     */
    public void setData(SystemUpdataBean bean) {
        this.bean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_updata);
        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        sure = findViewById(R.id.sure);
        close = findViewById(R.id.close);
        init();
    }

    private void init() {
        // bean must already be set here, or this throws.
        final SystemUpdataBean.DataBean data = bean.getData();
        // Example: version name 2.1 gives the title "发现新版本 2.1".
        title.setText("发现新版本 " + data.getVersionName());
        content.setText(data.getContent());
        // The dialog stays open after the download page is opened, so a forced update cannot be
        // skipped by coming back.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No new-task flag is added, so the context should be an Activity.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getDownloadUrl())));
            }
        });
        // A forced update leaves no close button and no close listener. The update button is then
        // the only control.
        if (data.isForceUpdate()) {
            close.setVisibility(View.GONE);
        } else {
            close.setVisibility(View.VISIBLE);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}

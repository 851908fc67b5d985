/*
 * Shows a coupon offer with a one-hour countdown that starts as the dialog is created and
 * dismisses the dialog when it runs out. Tapping the image opens VIPCenterActivity with a
 * purchaseSource extra and leaves the dialog open. The close view only dismisses.
 */
package com.normero.yuanqu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normero.yuanqu.R;
import com.normero.yuanqu.ui.fragment.mine.VIPCenterActivity;
import com.normero.yuanqu.utils.TimeUtils;

public class CouponDialog extends Dialog {
    private Context context;

    private ImageView dialog, close;
    private TextView time;

    private CountDownTimer countDownTimer;

    public CouponDialog(Context context) {
        super(context, R.style.UpdataDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coupon);
        dialog = findViewById(R.id.dialog);
        time = findViewById(R.id.time);
        close = findViewById(R.id.close);
        init();
    }

    private void init() {
        startTimer();
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, VIPCenterActivity.class).putExtra("purchaseSource", "优惠券"));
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
     * Counts down 60 * 60 * 1000 = 3,600,000 ms in 1000 ms steps. Each tick passes the remaining
     * milliseconds to TimeUtils.checkTime and shows the result in the time view. start() is
     * chained, so the countdown begins as soon as init runs in onCreate.
     */
    private void startTimer() {

        //创建了CountDownTimer对象
        countDownTimer = new CountDownTimer(60 * 60 * 1000L, 1000L) {
            //实现了onTick()和onFinish()方法

            public void onTick(long millisUntilFinished) {
                time.setText(TimeUtils.checkTime(millisUntilFinished));
            }

            public void onFinish() {
                dismiss();
            }
        }.start();
    }
}

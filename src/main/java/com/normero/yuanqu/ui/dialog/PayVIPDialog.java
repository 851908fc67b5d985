/*
 * Offers ways to get past locked content: going VIP, doing tasks, or watching an ad. It also shows
 * the user's gold-coin balance. The constructor builds a PayVipPresenter with this dialog as its
 * view, and init asks it for the balance. The result returns through getUserGoldCoin, which posts
 * it to a Handler that sets the coin text. type picks the purchaseSource label sent to
 * VIPCenterActivity. When MyApp.motivateNum equals MyApp.motivateSum, the look button switches
 * from ads to the task screen.
 */
package com.normero.yuanqu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normero.yuanqu.R;
import com.normero.yuanqu.bean.ResultBean;
import com.normero.yuanqu.presenter.PayVipPresenter;
import com.normero.yuanqu.ui.fragment.mine.TaskActivity;
import com.normero.yuanqu.ui.fragment.mine.VIPCenterActivity;
import com.normero.yuanqu.ui.tools.MyApp;

public class PayVIPDialog extends Dialog implements PayVipPresenter.PayVipView {
    private Context context;
    private LinearLayout close, goVIP, task;
    private TextView openvip, coin, button, look;
    private PayVipPresenter presenter;
    /**
     * Selects the label: 0 or 2 give the first, 1 or 3 the second, and any other value the third.
     */
    private int type;
    private String sourceId;
    private LookAds lookAds;

    public PayVIPDialog(Context context, String sourceId, int type) {
        super(context, R.style.UpdataDialog);
        this.context = context;
        presenter = new PayVipPresenter(this, context);
        this.type = type;
        this.sourceId = sourceId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_vip);
        close = findViewById(R.id.close);
        goVIP = findViewById(R.id.goVIP);
        openvip = findViewById(R.id.openvip);
        coin = findViewById(R.id.coin);
        button = findViewById(R.id.button);
        look = findViewById(R.id.look);
        task = findViewById(R.id.task);
        // The text is only swapped here at creation, while the look click re-checks the same
        // counts each time it is tapped.
        if (MyApp.motivateNum == MyApp.motivateSum) {
            look.setText("去做任务领金币");
        }
        init();
    }

    private void init() {
        setListener(button);
        setListener(goVIP);

        task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, TaskActivity.class));
                dismiss();
            }
        });

        // Always sends the first purchaseSource label, whatever type is, and leaves the dialog
        // open.
        openvip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, VIPCenterActivity.class)
                        .putExtra("purchaseSource", "漫画")
                        .putExtra("sourceId", sourceId));
            }
        });

        look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a LookAds set through setLookAds, the tap does nothing.
                if (lookAds != null) {
                    if (MyApp.motivateNum == MyApp.motivateSum) {
                        context.startActivity(new Intent(context, TaskActivity.class));
                        dismiss();
                    } else {
                        lookAds.lookAds();
                    }
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Issued after coin has been looked up, so the Handler has a view to write into when the
        // reply arrives.
        presenter.getUserGoldCoin();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the dialog, so the
     * coin text is set on that thread even if the presenter replies from another one. Only what ==
     * 1 is handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                coin.setText((String) msg.obj);
            }
        }
    };

    /**
     * Shared by button and goVIP. For example, type 2 sends the first label, type 3 the second and
     * type 5 the third. Every branch dismisses after starting the activity.
     */
    private void setListener(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0 || type == 2) {
                    context.startActivity(new Intent(context, VIPCenterActivity.class)
                            .putExtra("purchaseSource", "漫画")
                            .putExtra("sourceId", sourceId));
                    dismiss();
                } else if (type == 1 || type == 3) {
                    context.startActivity(new Intent(context, VIPCenterActivity.class)
                            .putExtra("purchaseSource", "小说")
                            .putExtra("sourceId", sourceId));
                    dismiss();
                } else {
                    context.startActivity(new Intent(context, VIPCenterActivity.class)
                            .putExtra("purchaseSource", "视频")
                            .putExtra("sourceId", sourceId));
                    dismiss();
                }
            }
        });
    }

    public void setLookAds(LookAds lookAds) {
        this.lookAds = lookAds;
    }

    @Override
    public void getUserGoldCoin(ResultBean response) {
        Message message = new Message();
        message.what = 1;
        // The data object is cast to String in handleMessage, so it has to be a String.
        message.obj = response.getData();
        handler.sendMessage(message);
    }

    @Override
    public void fail(int status, String msg) {

    }

    public interface LookAds {
        void lookAds();
    }
}

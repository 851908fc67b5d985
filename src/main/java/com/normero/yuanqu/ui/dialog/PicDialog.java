/*
 * Shows a remote image and a pulsing button; both open VIPCenterActivity, and tapping the root
 * layout dismisses the dialog. Two pairs of ObjectAnimators scale the button between 0.85 and 1 on
 * both axes, taking 500 ms each way. The end listener on each X animator starts the opposite pair,
 * so the pulse loops with a one-second period until onStop removes those listeners and cancels all
 * four. The animators are created in init, so onStop depends on onCreate having run.
 */
package com.normero.yuanqu.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.normero.yuanqu.R;
import com.normero.yuanqu.ui.fragment.mine.VIPCenterActivity;
import com.normero.yuanqu.utils.UserManager;

public class PicDialog extends Dialog {
    private Context context;
    private String url;
    private ImageView img, button;
    private RelativeLayout rootView;

    public PicDialog(Context context, String url) {
        super(context, R.style.UpdataDialog);
        this.context = context;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pic);
        img = findViewById(R.id.img);
        button = findViewById(R.id.button);
        rootView = findViewById(R.id.rootView);
        init();
    }

    private void init() {
        UserManager.getInstance().setImage(url, img, 10);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the VIP screen but leaves the dialog open.
                context.startActivity(new Intent(context, VIPCenterActivity.class).putExtra("purchaseSource", "有料"));
            }
        });
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, VIPCenterActivity.class).putExtra("purchaseSource", "有料"));
            }
        });
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Both setup methods must run before any start, because each end listener reads the other
        // pair's fields. Starting X and Y together keeps the two axes in step.
        setAnimationAmplify(button);
        setAnimationReduce(button);
        scaleXAnimator.start();
        scaleYAnimator.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The end listeners go first, since cancel calls them and they would start the other pair.
        scaleXAnimator.removeAllListeners();
        reverseScaleXAnimator.removeAllListeners();
        scaleXAnimator.cancel();
        scaleYAnimator.cancel();
        reverseScaleXAnimator.cancel();
        reverseScaleYAnimator.cancel();
    }

    /**
     * Package-private fields shared by the setup methods, the end listeners and onStop.
     */
    ObjectAnimator scaleXAnimator, scaleYAnimator, reverseScaleXAnimator, reverseScaleYAnimator;

    /**
     * Grows the button linearly from 0.85 to 1 over 500 ms. Only the X animator carries a
     * listener: X and Y have the same duration, so one end signal is enough to drive both.
     */
    private void setAnimationAmplify(final ImageView view) {
        scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0.85f, 1f);
        scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0.85f, 1f);
        scaleXAnimator.setDuration(500);
        scaleYAnimator.setDuration(500);
        scaleXAnimator.setInterpolator(new LinearInterpolator());
        scaleYAnimator.setInterpolator(new LinearInterpolator());
        scaleXAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                reverseScaleXAnimator.start();
                reverseScaleYAnimator.start();
            }
        });
    }

    /**
     * Shrinks the button back from 1 to 0.85 over the same 500 ms, mirroring the grow pair.
     */
    private void setAnimationReduce(final ImageView view) {
        reverseScaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.85f);
        reverseScaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.85f);
        reverseScaleXAnimator.setDuration(500);
        reverseScaleYAnimator.setDuration(500);
        reverseScaleXAnimator.setInterpolator(new LinearInterpolator());
        reverseScaleYAnimator.setInterpolator(new LinearInterpolator());
        // Restarts the grow pair, which closes the loop; onStop ends it on dismiss.
        reverseScaleXAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                scaleXAnimator.start();
                scaleYAnimator.start();
            }
        });
    }
}

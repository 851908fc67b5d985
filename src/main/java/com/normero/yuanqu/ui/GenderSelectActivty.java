/*
 * Asks the user for a gender on first launch and then moves on to MainActivity. Each choice sends
 * the user's nickname and the gender to the server, and also reports the gender for statistics.
 * The gender is written into the cached MyApp.userInfoBean only when the update callback arrives.
 * Skipping reports "未知" and moves on at once. The saved "Gender" flag is what LoadingActivity
 * reads to decide whether to show this screen again.
 */
package com.normero.yuanqu.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normero.yuanqu.R;
import com.normero.yuanqu.bean.ResultBean;
import com.normero.yuanqu.presenter.GenderSelectPresenter;
import com.normero.yuanqu.ui.tools.BaseActivity;
import com.normero.yuanqu.ui.tools.MyApp;
import com.normero.yuanqu.utils.SpUtils;

public class GenderSelectActivty extends BaseActivity implements GenderSelectPresenter.GenderSelectView {

    private TextView jump;
    private LinearLayout girl_ll, boy_ll;
    private GenderSelectPresenter presenter;
    /**
     * Holds the chosen value between the click and the asynchronous update callback, which reads
     * it to update the cached user info.
     */
    private String gender;

    @Override
    public void initAttr() {

    }

    @Override
    public void initVar() {
        presenter = new GenderSelectPresenter(this, this);
    }

    @Override
    public void initView() {
        jump = findViewById(R.id.jump);
        girl_ll = findViewById(R.id.girl_ll);
        boy_ll = findViewById(R.id.boy_ll);
    }

    @Override
    public void initAction() {
        jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping reports statistics only, sends no profile update and does not wait for
                // any reply before leaving.
                presenter.genderStatistics("未知");
                startActivity(new Intent(GenderSelectActivty.this, MainActivity.class));
                finish();
            }
        });

        girl_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without cached user info there is no nickname to send, so the screen leaves
                // without recording the choice anywhere.
                if (MyApp.userInfoBean != null) {
                    gender = "女";
                    presenter.userUpdateUserInfo(MyApp.userInfoBean.getData().getNickname(), gender);
                    presenter.genderStatistics(gender);
                } else {
                    startActivity(new Intent(GenderSelectActivty.this, MainActivity.class));
                    finish();
                }
            }
        });

        boy_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApp.userInfoBean != null) {
                    gender = "男";
                    // Navigation for a choice happens later, in userUpdateUserInfo, not in this
                    // click handler.
                    presenter.userUpdateUserInfo(MyApp.userInfoBean.getData().getNickname(), gender);
                    presenter.genderStatistics(gender);
                } else {
                    startActivity(new Intent(GenderSelectActivty.this, MainActivity.class));
                    finish();
                }
            }
        });
        // Any nonzero "Gender" value makes LoadingActivity go straight to MainActivity on later
        // launches. It is written once the actions are set up, before the user has chosen
        // anything.
        SpUtils.putInt(this, "Gender", 1);
    }

    @Override
    public void reloadData() {

    }

    @Override
    public int setLayout() {
        return R.layout.activity_gender_select;
    }

    @Override
    public void userUpdateUserInfo(ResultBean response) {
        // The cache update and navigation are posted to the main thread, whichever thread the
        // presenter calls back on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The cached gender is changed only when a choice was made and user info exists.
                // The response contents are not inspected, so the screen moves on whatever the
                // server returned.
                if (gender != null && !gender.equals("") && MyApp.userInfoBean != null) {
                    MyApp.userInfoBean.getData().setGender(gender);
                }
                startActivity(new Intent(GenderSelectActivty.this, MainActivity.class));
                finish();
            }
        });
    }

    @Override
    public void genderStatistics(ResultBean response) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        DialogDismiss();
    }
}

/*
 * Shows the user's gender from the cached MyApp.userInfoBean and lets it be changed. The gender
 * row opens a two-choice dialog; the choice is kept in mGender and sent to the presenter with the
 * current nickname. The presenter's userUpdateUserInfo reply then writes mGender into the cache
 * and onto the row. Presenter failures go to the hosting BaseActivity's fail.
 */
package com.normero.yuanqu.ui.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normero.yuanqu.R;
import com.normero.yuanqu.bean.ResultBean;
import com.normero.yuanqu.presenter.GenderSelectPresenter;
import com.normero.yuanqu.ui.dialog.ChangeInfoDialog;
import com.normero.yuanqu.ui.tools.BaseActivity;
import com.normero.yuanqu.ui.tools.BaseFragment;
import com.normero.yuanqu.ui.tools.MyApp;

/**
 * 我的 tab: rows opening the collection and the about screen, and the gender row, which changes
 * the user's gender through ChangeInfoDialog the way the gender selection screen does.
 */
public class MineFragment extends BaseFragment implements GenderSelectPresenter.GenderSelectView {

    private TextView collect, about, gender_tv;
    private View gender;
    private GenderSelectPresenter presenter;
    /**
     * The gender last sent; the reply reads it, so it must be set before the request goes out.
     */
    private String mGender;

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void initView(View view) {
        presenter = new GenderSelectPresenter(this, getActivity());
        collect = view.findViewById(R.id.collect);
        about = view.findViewById(R.id.about);
        gender = view.findViewById(R.id.gender);
        gender_tv = view.findViewById(R.id.gender_tv);
        // With no cached user yet, the row keeps the layout's text.
        if (MyApp.userInfoBean != null) {
            gender_tv.setText(MyApp.userInfoBean.getData().getGender());
        }
    }

    @Override
    public void initListener() {
        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ComicCollectActivity.class));
            }
        });
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AboutActivity.class));
            }
        });
        gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a loaded user there is no nickname to send with the update.
                if (MyApp.userInfoBean == null) {
                    return;
                }
                // name1 sends 男 and name2 sends 女; cancel leaves the gender unchanged and sends
                // nothing.
                ChangeInfoDialog dialog = new ChangeInfoDialog(getActivity(), "男", "女");
                dialog.setTipListener(new ChangeInfoDialog.TipListener() {
                    @Override
                    public void name1() {
                        changeGender("男");
                    }

                    @Override
                    public void name2() {
                        changeGender("女");
                    }

                    @Override
                    public void cancel() {

                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Only the gender changes: the nickname sent is the cached one, so both fields go out with one
     * of them unchanged. It is reached only after the null check on the gender row, so the cache
     * is present.
     */
    private void changeGender(String gender) {
        mGender = gender;
        presenter.userUpdateUserInfo(MyApp.userInfoBean.getData().getNickname(), gender);
    }

    @Override
    public void userUpdateUserInfo(ResultBean bean) {
        // getActivity() is used to reach the main thread, so the fragment must still be attached
        // when the reply arrives.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // As on the gender selection screen, only a confirmed update changes the cached
                // user.
                MyApp.userInfoBean.getData().setGender(mGender);
                gender_tv.setText(mGender);
            }
        });
    }

    @Override
    public void genderStatistics(ResultBean bean) {

    }

    /**
     * The cast needs the host activity to be a BaseActivity, which shows the failure.
     */
    @Override
    public void fail(int code, String message) {
        ((BaseActivity) getActivity()).fail(code, message);
    }
}

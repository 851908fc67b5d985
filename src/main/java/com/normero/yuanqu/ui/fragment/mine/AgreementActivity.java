/*
 * Reads the key once in initVar, then asks the presenter for that agreement on first show and on
 * each reloadData. The reply sets the screen title as well as the text, so the title stays empty
 * until it arrives.
 */
package com.normero.yuanqu.ui.fragment.mine;

import android.widget.TextView;

import com.normero.yuanqu.R;
import com.normero.yuanqu.bean.AgreementBean;
import com.normero.yuanqu.presenter.AgreementPresenter;
import com.normero.yuanqu.ui.tools.BaseActivity;

/**
 * Shows one agreement's title and text, fetched by the key in the "agreement" extra ("agreement"
 * for the user agreement, "privacy" for the privacy policy).
 */
public class AgreementActivity extends BaseActivity implements AgreementPresenter.AgreementView {

    private AgreementPresenter presenter;
    private TextView content;
    private String key;

    @Override
    public void initAttr() {

    }

    @Override
    public void initVar() {
        presenter = new AgreementPresenter(this, this);
        // getStringExtra gives null when the extra is absent, and that null is then sent as the
        // key.
        key = getIntent().getStringExtra("agreement");
    }

    @Override
    public void initView() {
        content = findViewById(R.id.content);
    }

    @Override
    public void initAction() {
        presenter.getAgreement(key, 0);
    }

    @Override
    public void reloadData() {
        presenter.getAgreement(key, 0);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_agreement;
    }

    @Override
    public void getAgreement(AgreementBean bean, int returnType) {
        // Posted to the main thread because the title and the text view are changed here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogDismiss();
                setTitle(bean.getData().getTitle());
                content.setText(bean.getData().getContent());
            }
        });
    }
}

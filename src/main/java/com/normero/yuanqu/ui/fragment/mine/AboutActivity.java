/*
 * Builds the about screen in the BaseActivity steps: initVar makes the presenter, initView finds
 * the views, and initAction wires the two links and asks for the "about" text. The presenter
 * answers through getAgreement, which fills the text, and reloadData repeats the same request.
 */
package com.normero.yuanqu.ui.fragment.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.normero.yuanqu.R;
import com.normero.yuanqu.bean.AgreementBean;
import com.normero.yuanqu.presenter.AboutPresenter;
import com.normero.yuanqu.ui.tools.BaseActivity;

/**
 * 关于我们: the about text (agreement key "about"), and entries opening the user agreement and the
 * privacy policy in AgreementActivity.
 */
public class AboutActivity extends BaseActivity implements AboutPresenter.AboutView {

    private AboutPresenter presenter;
    private TextView content, agreement, privacy;

    @Override
    public void initAttr() {

    }

    @Override
    public void initVar() {
        presenter = new AboutPresenter(this, this);
    }

    @Override
    public void initView() {
        setTitle("关于我们");
        content = findViewById(R.id.content);
        agreement = findViewById(R.id.agreement);
        privacy = findViewById(R.id.privacy);
    }

    @Override
    public void initAction() {
        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each link opens the same AgreementActivity and differs only in the key in the
                // "agreement" extra, which that screen passes to its own request.
                startActivity(new Intent(AboutActivity.this, AgreementActivity.class).putExtra("agreement", "agreement"));
            }
        });
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutActivity.this, AgreementActivity.class).putExtra("agreement", "privacy"));
            }
        });
        presenter.getAgreement("about", 0);
    }

    @Override
    public void reloadData() {
        presenter.getAgreement("about", 0);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_about;
    }

    @Override
    public void getAgreement(AgreementBean bean, int returnType) {
        // The reply may come off the main thread, and views may only be changed on it, so the
        // update is posted there; the loading dialog is closed before the text is set.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogDismiss();
                content.setText(bean.getData().getContent());
            }
        });
    }
}

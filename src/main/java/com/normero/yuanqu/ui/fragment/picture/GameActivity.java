/*
 * Ties the lifecycle to play records: every onStart asks the presenter to open a record for
 * gameId, the reply stores its id, and the next onStop ends that record and clears the id. The
 * page itself is whatever gameUrl the caller passed, loaded once in initAction.
 */
package com.normero.yuanqu.ui.fragment.picture;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.normero.yuanqu.R;
import com.normero.yuanqu.bean.ResultBean;
import com.normero.yuanqu.presenter.GameDetailsPresenter;
import com.normero.yuanqu.ui.tools.BaseActivity;

/**
 * Game screen: plays the game's page in a WebView; a play record is started on start and ended
 * with the server's record id on stop.
 */
public class GameActivity extends BaseActivity implements GameDetailsPresenter.GameDetailsView {

    private GameDetailsPresenter presenter;
    private WebView webView;
    private String gameId;
    /**
     * The open play record's id, from the start reply; null while none is open.
     */
    private String recordsId;

    @Override
    public void initAttr() {

    }

    @Override
    public void initVar() {
        presenter = new GameDetailsPresenter(this, this);
        gameId = getIntent().getStringExtra("gameId");
    }

    @Override
    public void initView() {
        webView = findViewById(R.id.webView);
        setTitle(getIntent().getStringExtra("gameName"));
    }

    @Override
    public void initAction() {
        // JavaScript is turned on for the page, and a plain WebViewClient keeps link loads inside
        // this WebView instead of handing them to another app.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("gameUrl"));
    }

    @Override
    public void reloadData() {

    }

    @Override
    public int setLayout() {
        return R.layout.activity_game;
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.gameStartRecording(gameId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the loading dialog each time the screen comes back to the front.
        DialogDismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (recordsId != null) {
            presenter.gameEndRecord(recordsId);
            // Cleared so a later stop cannot end the same record again; if the start reply has not
            // come yet, nothing is ended on this stop.
            recordsId = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    @Override
    public void gameStartRecording(ResultBean bean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Set on the main thread, where onStop also runs, so onStop reads the id last
                // stored.
                recordsId = bean.getData();
            }
        });
    }

    @Override
    public void gameEndRecord(ResultBean bean) {

    }
}

package com.normero.yuanqu.utils;

import android.widget.Toast;

import com.normero.yuanqu.ui.tools.MyApp;

/**
 * Short toasts on the application context, so callers need no Context; call on the UI thread.
 */
public class ToastUtil {

    public static void showMessage(String message) {
        // The application context outlives every screen, so any caller can use this.
        Toast.makeText(MyApp.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}

package com.normero.yuanqu.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts plain text on the system clipboard under the given label.
 */
public class ClipboardUtils {

    public static void clip(Context context, String text, String label) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever is on the clipboard; the label only describes the clip and is not
        // pasted.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(label, text));
    }
}

package com.normero.yuanqu.ui.fragment.comic;

import com.normero.yuanqu.ui.tools.PlainActivity;

/**
 * Category screen opened from the 精选 page; a plain titled page, nothing is loaded here.
 */
public class ComicClassActivity extends PlainActivity {

    public ComicClassActivity() {
        // The page title handed to PlainActivity.
        super("分类");
    }
}

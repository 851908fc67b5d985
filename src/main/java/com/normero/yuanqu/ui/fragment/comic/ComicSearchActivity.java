package com.normero.yuanqu.ui.fragment.comic;

import com.normero.yuanqu.ui.tools.PlainActivity;

/**
 * Search screen opened from the comic tab's search bar; a plain titled page, nothing is searched
 * here.
 */
public class ComicSearchActivity extends PlainActivity {

    public ComicSearchActivity() {
        // The page title handed to PlainActivity.
        super("搜索");
    }
}

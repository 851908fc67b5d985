package com.normero.yuanqu.ui.fragment.mine;

import com.normero.yuanqu.ui.tools.PlainActivity;

/**
 * Task centre opened from the VIP pay dialog; a plain titled page, no tasks are listed here.
 */
public class TaskActivity extends PlainActivity {

    public TaskActivity() {
        // The page title handed to PlainActivity.
        super("任务中心");
    }
}

package com.normero.yuanqu.ui.fragment.comic;

import com.normero.yuanqu.ui.fragment.picture.GameFragment;

/**
 * 漫画 标签 游戏: the comic tab's last page is the game tab's page itself.
 */
public class ComicLabelFragment5 extends GameFragment {
}

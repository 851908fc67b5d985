/*
 * Builds a comic screen with a header of five labels and a search bar above a ViewPager of five
 * nested page fragments. initView creates the pages and their callbacks, and initListener wires
 * the pager and the taps; the listeners use the views found in initView, so initView runs first.
 * When a page is selected, every label goes back to black 16dp text on a white header, and the
 * chosen label is enlarged and animated. Pages 1 and 2 push an int through their LabelAlpha
 * callback, and setFragmentAlpha turns it into either a transparent header with white content or a
 * white header with black content, faded by alpha. The last value from each of those pages is kept
 * so it can be reapplied when that page is selected again.
 */
package com.normero.yuanqu.ui.fragment.comic;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.normero.yuanqu.R;
import com.normero.yuanqu.ui.MainActivity;
import com.normero.yuanqu.ui.adapter.ComicTopLabelAdapter;
import com.normero.yuanqu.ui.tools.MyApp;

/**
 * 漫画
 */
public class ComicFragment extends Fragment {
    /**
     * Label texts in page order: menu[i] goes to comic_labelN with N = i + 1, and to pager page i.
     */
    private String[] menu = {
            "精选", "女生", "男生", "最近更新", "游戏",
    };
    /**
     * Cached root view, so inflating and wiring happen once per fragment instance.
     */
    private View view;

    private ComicTopLabelAdapter comicTopLabelAdapter;
    private LinearLayout search, game, label_ll;
    private RelativeLayout search_rl;
    private ImageView ic_game;
    private TextView comic_label1, comic_label2, comic_label3, comic_label4, comic_label5, game_text;
    private ViewPager viewPager;
    private static final int COMICREQUEST_CODE = 91;
    /**
     * page is the selected pager index, set in onPageSelected and checked by the LabelAlpha
     * callbacks. label2Distance and label3Distance hold the last value applied from page 1 and
     * page 2, and start at 0.
     */
    private int label2Distance, label3Distance, page;


    private ComicLabelFragment1 comicLabelFragment1;
    private ComicLabelFragment2 comicLabelFragment2;
    private ComicLabelFragment3 comicLabelFragment3;
    private ComicLabelFragment4 comicLabelFragment4;
    private ComicLabelFragment5 comicLabelFragment5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("TAG123123", "f_initcontent");
        // Later calls return the cached view, so the child fragments and listeners are not created
        // twice.
        if (null == view) {
            view = inflater.inflate(R.layout.fragment_comic, container, false);
            initView(view);
            initListener();
        }

        return view;
    }

    /**
     * Neither this method nor the superclass writes anything to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    public void initView(View view) {
        Log.e("TAG123123", "f_init1");
        search = view.findViewById(R.id.search);
        viewPager = view.findViewById(R.id.viewPager);
        label_ll = view.findViewById(R.id.label_ll);
        search_rl = view.findViewById(R.id.search_rl);
        ic_game = view.findViewById(R.id.ic_game);
        game_text = view.findViewById(R.id.game_text);
        comic_label1 = view.findViewById(R.id.comic_label1);
        comic_label2 = view.findViewById(R.id.comic_label2);
        comic_label3 = view.findViewById(R.id.comic_label3);
        comic_label4 = view.findViewById(R.id.comic_label4);
        comic_label5 = view.findViewById(R.id.comic_label5);
        game = view.findViewById(R.id.game);

        comic_label1.setText(menu[0]);
        comic_label2.setText(menu[1]);
        comic_label3.setText(menu[2]);
        comic_label4.setText(menu[3]);
        comic_label5.setText(menu[4]);


        // Uses the child fragment manager because the page fragments live inside this fragment.
        comicTopLabelAdapter = new ComicTopLabelAdapter(getChildFragmentManager());
        comicLabelFragment1 = new ComicLabelFragment1();
        comicLabelFragment2 = new ComicLabelFragment2();
        comicLabelFragment3 = new ComicLabelFragment3();
        comicLabelFragment4 = new ComicLabelFragment4();
        comicLabelFragment5 = new ComicLabelFragment5();

        // Page 1's callback. While another page is selected, a report returns before
        // label2Distance is updated, so the value is discarded rather than saved for later.
        comicLabelFragment2.setOnLabelAlpha(new ComicLabelFragment2.LabelAlpha() {
            @Override
            public void alpha(int a) {
                if (page != 1) {
                    return;
                }
                // A report of 0 right after a value above 1000 is dropped, so the header keeps its
                // solid look; label2Distance still becomes 0, so a second 0 does apply.
                if (label2Distance > 1000 && a == 0) {
                } else {
                    setFragmentAlpha(a);
                }
                label2Distance = a;
            }

            @Override
            public void goGame() {
                // Jumps straight to the 游戏 page (index 4) without smooth scrolling.
                viewPager.setCurrentItem(4, false);
            }
        });
        comicLabelFragment3.setOnLabelAlpha(new ComicLabelFragment3.LabelAlpha() {
            @Override
            public void alpha(int a) {
                // Same rule as page 1, for page 2 and its own saved value label3Distance.
                if (page != 2) {
                    return;
                }
                if (label3Distance > 1000 && a == 0) {
                } else {
                    setFragmentAlpha(a);
                }
                label3Distance = a;
            }

            @Override
            public void goGame() {
                viewPager.setCurrentItem(4, false);
            }
        });

        // The add order fixes the page indexes, from fragment1 at 0 to fragment5 at 4. Label taps,
        // goGame and onPageSelected all rely on that numbering.
        comicTopLabelAdapter.addFragment(comicLabelFragment1);
        comicTopLabelAdapter.addFragment(comicLabelFragment2);
        comicTopLabelAdapter.addFragment(comicLabelFragment3);
        comicTopLabelAdapter.addFragment(comicLabelFragment4);
        comicTopLabelAdapter.addFragment(comicLabelFragment5);

        viewPager.setAdapter(comicTopLabelAdapter);
        Log.e("TAG123123", "f_init2");
    }

    public void initListener() {
        Log.e("TAG123123", "f_init3");
        search_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ComicSearchActivity.class));
            }
        });

        // Only onPageSelected does any work. Scroll progress and scroll-state changes are ignored.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // page is stored first so the LabelAlpha callbacks filter against the new page
                // from now on.
                page = position;
                // Restores the default look on every selection: all labels at 16dp black, white
                // header, dark search and game icons.
                comic_label1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                comic_label2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                comic_label3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                comic_label4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                comic_label5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                label_ll.setBackgroundColor(getResources().getColor(R.color.white));
                search_rl.setBackgroundResource(R.drawable.bg_comic_search1);
                ic_game.setImageResource(R.mipmap.ic_game_black);
                game_text.setTextColor(getResources().getColor(R.color.black));
                comic_label1.setTextColor(getResources().getColor(R.color.black));
                comic_label2.setTextColor(getResources().getColor(R.color.black));
                comic_label3.setTextColor(getResources().getColor(R.color.black));
                comic_label4.setTextColor(getResources().getColor(R.color.black));
                comic_label5.setTextColor(getResources().getColor(R.color.black));
                // Alpha is reset because setFragmentAlpha may have faded label_ll while page 1 or
                // 2 was showing.
                label_ll.setAlpha(1);
                if (position == 0) {
                    animateLabel(comic_label1);
                    comic_label1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
                } else if (position == 1) {
                    animateLabel(comic_label2);
                    // Reapplies page 1's last value. For example, label2Distance 150 gives a
                    // transparent header with alpha (300 - 150) / 300 = 0.5.
                    setFragmentAlpha(label2Distance);
                    comic_label2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
                } else if (position == 2) {
                    animateLabel(comic_label3);
                    setFragmentAlpha(label3Distance);
                    comic_label3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
                } else if (position == 3) {
                    animateLabel(comic_label4);
                    comic_label4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
                } else if (position == 4) {
                    animateLabel(comic_label5);
                    comic_label5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Each label tap selects its page without smooth scrolling. The new page still goes
        // through onPageSelected, which restyles the header.
        comic_label1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0, false);
            }
        });
        comic_label2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1, false);
            }
        });
        comic_label3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2, false);
            }
        });
        comic_label4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(3, false);
            }
        });
        comic_label5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(4, false);
            }
        });
        game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).goGame();
            }
        });
        // Picks the first page after the pager listener is registered, so the selection runs
        // onPageSelected and the header gets styled. Gender "男" opens page 2 (男生), and any other
        // case opens page 1 (女生), including a null userInfoBean.
        if (MyApp.userInfoBean != null && MyApp.userInfoBean.getData().getGender().equals("男")) {
            viewPager.setCurrentItem(2);
        } else {
            viewPager.setCurrentItem(1);
        }

    }

    /**
     * Scales the label from 1.0 to 1.1 about a point at 50% of its width and 60% of its height
     * over 200 ms. Fill-after is not set, so the label returns to its laid-out size afterwards.
     */
    public void animateLabel(TextView textView) {
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.6f);
        animation.setDuration(200);//设置动画持续时间
        textView.startAnimation(animation);
    }

    /**
     * Maps a value to the header look in three bands. Below 300, the header is transparent with
     * white content and alpha (300 - a) / 300, so 0 → 1 and 150 → 0.5. From 300 to 599, it is
     * white with black content and alpha (a - 300) / 300, so 450 → 0.5. At 600 and above, it is
     * white with alpha 1.
     */
    private void setFragmentAlpha(int a) {
        if (a < 300) {
            label_ll.setBackgroundColor(getResources().getColor(R.color.transparent));
            search_rl.setBackgroundResource(R.drawable.bg_comic_search2);
            ic_game.setImageResource(R.mipmap.ic_game);
            game_text.setTextColor(getResources().getColor(R.color.white));
            comic_label1.setTextColor(getResources().getColor(R.color.white));
            comic_label2.setTextColor(getResources().getColor(R.color.white));
            comic_label3.setTextColor(getResources().getColor(R.color.white));
            comic_label4.setTextColor(getResources().getColor(R.color.white));
            comic_label5.setTextColor(getResources().getColor(R.color.white));
            label_ll.setAlpha((300 - a) / (float) 300);
        } else {
            label_ll.setBackgroundColor(getResources().getColor(R.color.white));
            search_rl.setBackgroundResource(R.drawable.bg_comic_search1);
            ic_game.setImageResource(R.mipmap.ic_game_black);
            game_text.setTextColor(getResources().getColor(R.color.black));
            comic_label1.setTextColor(getResources().getColor(R.color.black));
            comic_label2.setTextColor(getResources().getColor(R.color.black));
            comic_label3.setTextColor(getResources().getColor(R.color.black));
            comic_label4.setTextColor(getResources().getColor(R.color.black));
            comic_label5.setTextColor(getResources().getColor(R.color.black));
            if (a < 600) {
                label_ll.setAlpha((a - 300) / (float) 300);
            } else {
                label_ll.setAlpha(1);
            }
        }

    }

    /**
     * Only passes the change on to the superclass.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}

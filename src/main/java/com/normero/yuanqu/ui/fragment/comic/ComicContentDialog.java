/*
 * Full-screen dialog that lists every chapter of the comic it is given and lets the user sort them
 * up or down by their sort value. It copies the chapters into its own list, so sorting never
 * reorders the bean's list. Its context must be a ComicContentActivity: a chapter click sets that
 * activity's chapterId and calls its presenter, which passes the chapter's index in the bean's own
 * list. onCreate reads bean, which only the constructor taking a ComicDetailsBean sets.
 */
package com.normero.yuanqu.ui.fragment.comic;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normero.yuanqu.R;
import com.normero.yuanqu.bean.ComicDetailsBean;
import com.normero.yuanqu.ui.adapter.ComicCatalogueDetailAdapter;
import com.normero.yuanqu.ui.dialog.PayVIPDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ComicContentDialog extends Dialog {

    private List<ComicDetailsBean.ComicChapter> list = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private ComicCatalogueDetailAdapter comicCatalogueDetailAdapter;

    private RecyclerView recyclerView;
    private LinearLayout close;
    private TextView title, sort1, sort2;
    private ComicDetailsBean bean;
    private Context context;

    public ComicContentDialog(Context context, int themeResId) {
        // Both constructors use the FullScreenDialog style.
        super(context, R.style.FullScreenDialog);
        this.context = context;
    }

    public ComicContentDialog(Context context, ComicDetailsBean bean) {
        super(context, R.style.FullScreenDialog);
        this.bean = bean;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comic_content);
        title = findViewById(R.id.title);
        sort1 = findViewById(R.id.sort1);
        sort2 = findViewById(R.id.sort2);
        recyclerView = findViewById(R.id.recyclerView);
        close = findViewById(R.id.close);

        // Cleared first so that running onCreate again does not duplicate chapters in the copy.
        list.clear();
        for (int i = 0; i < bean.getData().getComicChapter().size(); i++) {
            list.add(bean.getData().getComicChapter().get(i));
        }
        comicCatalogueDetailAdapter = new ComicCatalogueDetailAdapter(context);
        linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(comicCatalogueDetailAdapter);
        comicCatalogueDetailAdapter.setData(list);
        comicCatalogueDetailAdapter.setOnItemClickListener(new ComicCatalogueDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // pos is a position in the shown (possibly sorted) copy; the activity indexes the
                // bean's list, so the chapter's index there is passed on.
                ComicDetailsBean.ComicChapter chapter = list.get(pos);
                ((ComicContentActivity) context).chapterId = chapter.getChapterId();

                ((ComicContentActivity) context).presenter.getUserClickOnChapter(bean.getData().getComicInfo().getId(), ((ComicContentActivity) context).chapterId, bean.getData().getComicChapter().indexOf(chapter));
            }
        });

        // The title shows the total number of chapters, which sorting does not change.
        title.setText("全部章节（" + bean.getData().getComicChapter().size() + "）");
        sort1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen button turns orange and the other turns grey.
                sort1.setTextColor(context.getResources().getColor(R.color.orange));
                sort2.setTextColor(context.getResources().getColor(R.color.grey));
                // Sorts the dialog's copy in place, then tells the adapter to redraw.
                sortAscending(list);
                comicCatalogueDetailAdapter.notifyDataSetChanged();
            }
        });

        sort2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sort1.setTextColor(context.getResources().getColor(R.color.grey));
                sort2.setTextColor(context.getResources().getColor(R.color.orange));
                sortDescending(list);
                comicCatalogueDetailAdapter.notifyDataSetChanged();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void sortAscending(List<ComicDetailsBean.ComicChapter> list) {
        Collections.sort(list, new Comparator<ComicDetailsBean.ComicChapter>() {
            @Override
            public int compare(ComicDetailsBean.ComicChapter t1, ComicDetailsBean.ComicChapter t2) {
                // Integer.compare avoids the overflow that subtracting the two values could cause;
                // Collections.sort is stable, so chapters with equal sort values keep their order.
                return Integer.compare(t1.getSort(), t2.getSort());//正序
            }
        });
    }

    private void sortDescending(List<ComicDetailsBean.ComicChapter> list) {
        Collections.sort(list, new Comparator<ComicDetailsBean.ComicChapter>() {
            @Override
            public int compare(ComicDetailsBean.ComicChapter t1, ComicDetailsBean.ComicChapter t2) {
                // The arguments are swapped to get descending order, e.g. sort values 1, 3, 2
                // become 3, 2, 1.
                return Integer.compare(t2.getSort(), t1.getSort());//反序
            }
        });
    }

    private void showPayVIP() {
        // Builds the pay dialog for this comic; choosing to watch an ad hands off to the owning
        // activity's showMotivateAds.
        PayVIPDialog dialog = new PayVIPDialog(context, bean.getData().getComicInfo().getId(), 0);
        dialog.setLookAds(new PayVIPDialog.LookAds() {
            @Override
            public void lookAds() {
                ((ComicContentActivity) context).showMotivateAds("漫画");
            }
        });
        dialog.show();
    }
}

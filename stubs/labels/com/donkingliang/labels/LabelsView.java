// Small working replacement for com.donkingliang.labels.LabelsView (not the real library), written from this app's calls.
package com.donkingliang.labels;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Shows labels in one horizontal row, one text view per label; a row too long for the width is
 * cut off rather than wrapped.
 */
public class LabelsView extends LinearLayout {

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces the labels shown before.
     */
    public void setLabels(List<String> labels) {
        removeAllViews();
        for (String text : labels) {
            TextView label = new TextView(getContext());
            label.setText(text);
            label.setPadding(0, 0, 20, 0);
            addView(label);
        }
    }
}

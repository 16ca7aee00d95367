/*
 * Both getters read child positions through contentSpan, so their results are meaningful only
 * after layout.
 */
package view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A tab whose indicator is sized by what it shows: the span of its visible children.
 */
public class ContentView extends LinearLayout {

    public ContentView(Context context) {
        super(context);
    }

    public int getContentWidth() {
        return contentSpan(true);
    }

    public int getContentHeight() {
        return contentSpan(false);
    }

    // The extent the visible children cover along one axis; 0 when none is visible.
    private int contentSpan(boolean horizontal) {
        int low = Integer.MAX_VALUE;
        int high = Integer.MIN_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                low = Math.min(low, horizontal ? child.getLeft() : child.getTop());
                high = Math.max(high, horizontal ? child.getRight() : child.getBottom());
            }
        }
        // Gaps between children count: visible children at 0–100 and 120–150 give 150. INVISIBLE
        // and GONE children are skipped, and with no visible child low stays above high, so the
        // result is 0.
        return low > high ? 0 : high - low;
    }
}

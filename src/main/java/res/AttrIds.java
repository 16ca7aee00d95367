/*
 * Lists the attributes to read with obtainStyledAttributes. Each entry's position is the index
 * used to read it from the TypedArray: 0 for insetLeft and 9 for the stroke colour. To add an
 * attribute, keep the order and shift the indices of every entry after it.
 */
package res;

import app.shared.R;

public class AttrIds {

    /**
     * The attributes of a calendar item style, ascending in resource id as obtainStyledAttributes
     * needs: insets left, right, top and bottom, fill colour, shape appearance and its overlay,
     * text colour, stroke width and stroke colour.
     */
    public static final int[] calendarItemStyle = {
            android.R.attr.insetLeft,
            android.R.attr.insetRight,
            android.R.attr.insetTop,
            android.R.attr.insetBottom,
            R.attr.itemFillColor,
            R.attr.itemShapeAppearance,
            R.attr.itemShapeAppearanceOverlay,
            R.attr.itemTextColor,
            R.attr.itemStrokeWidth,
            R.attr.itemStrokeColor,
    };
}

/*
 * Converts dp to pixels; at density 2.0, 24 dp gives 48 px.
 */
package ui;

import android.content.Context;
import android.util.TypedValue;

public class DisplayUtils {

    /**
     * Pixels for dp at the display's density.
     */
    public static float dpToPx(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}

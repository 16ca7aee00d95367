/*
 * Argument checks that throw IllegalArgumentException, plus a colour reader for styled attributes.
 */
package util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

public class Checks {

    public static void checkNonNegative(int value) {
        // Zero passes, and -1 fails with "Negative value: -1".
        if (value < 0) {
            throw new IllegalArgumentException("Negative value: " + value);
        }
    }

    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * The colour state list at index: from its resource id where it has one, else the array's own
     * value; null when absent.
     */
    public static ColorStateList getColorStateList(Context context, TypedArray array, int index) {
        int resourceId = array.getResourceId(index, 0);
        // An id of 0 means the attribute is absent or is not a reference. A reference, such as a
        // colour selector resource, is resolved through the context and its theme.
        if (resourceId != 0) {
            return context.getColorStateList(resourceId);
        }
        return array.getColorStateList(index);
    }
}

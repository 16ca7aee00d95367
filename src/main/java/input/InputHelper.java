/*
 * Holds one precondition check, and non-null text passes with no other effect.
 */
package input;

import java.util.Objects;

public class InputHelper {

    /**
     * Guards the text before the word ahead of the tables that read it: null throws
     * NullPointerException.
     */
    public static void prepare(String before) {
        Objects.requireNonNull(before, "before");
    }
}

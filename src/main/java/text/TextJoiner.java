/*
 * Helpers for joining strings; join("teh", ": ", "the") gives "teh: the".
 */
package text;

/**
 * Joins the fields of a matched rule.
 */
public class TextJoiner {

    public static String join(String first, String separator, String second) {
        return first + separator + second;
    }

    /**
     * Appends separator and text to builder and returns the whole text.
     */
    public static String appendJoin(StringBuilder builder, String separator, String text) {
        // builder keeps the appended text, so repeated calls build up one growing string.
        return builder.append(separator).append(text).toString();
    }
}

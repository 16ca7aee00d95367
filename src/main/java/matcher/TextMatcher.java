/*
 * Tests text against a pattern in three ways: equality, substring and whole-text wildcard
 * matching, all case-sensitive.
 */
package matcher;

import java.util.regex.Pattern;

public class TextMatcher {

    public static boolean matchesExact(String text, String pattern) {
        return text.equals(pattern);
    }

    public static boolean matchesContext(String text, String pattern) {
        // An empty pattern is contained in every text.
        return text.contains(pattern);
    }

    /**
     * The whole text must match pattern, where '*' stands for any run of characters and '?' for
     * one.
     */
    public static boolean matchesWildcard(String text, String pattern) {
        StringBuilder regex = new StringBuilder();
        pattern.codePoints().forEach(c -> {
            if (c == '*') {
                regex.append(".*");
            } else if (c == '?') {
                regex.append('.');
            } else {
                // Each literal code point is quoted, so "c?t." matches "cat." but not "cats".
                regex.append(Pattern.quote(new String(Character.toChars(c))));
            }
        });
        // DOTALL lets * and ? cross line breaks, and matches needs the whole text to match.
        return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(text).matches();
    }
}

/*
 * Turns rule-file lines into rule arrays. RuleReader passes each line to accept, which keeps its
 * progress in two ExportResult holders supplied by the caller. Each finished rule is added to one
 * of the caller's lists, found by section name in tables. A rule is stored only when a blank line
 * arrives, and the selected name stays set across rules until the next header.
 */
package rules;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import input.ExportResult;

/**
 * Collects the lines of the rules asset into the tables. A line "[name]" at the start of a rule
 * selects the table of that name; each further line is a field of the rule, and a blank line adds
 * the rule's fields to the selected table. A rule under an unknown name is dropped.
 */
public class RuleCollector implements Consumer<String> {
    // The selected table's name, and the fields read so far of the rule in progress, joined with
    // "\n".
    private final ExportResult selectedTable;
    private final ExportResult pendingRule;
    /**
     * Maps each section name to the caller's list. Rules are added to those lists in place, so the
     * caller sees them without any return value.
     */
    private final Map<String, List<String[]>> tables = new HashMap<>();

    /**
     * The keys are the exact section names the file must use. A header with any other spelling, or
     * "[]", selects a name with no list, and tables.get then returns null.
     */
    public RuleCollector(ExportResult selectedTable, ExportResult pendingRule, List<String[]> topmostRules, List<String[]> singleWordRegexRules, List<String[]> singleWordWildcardRules, List<String[]> singleWordWildcardPrevLineRules, List<String[]> singleWordLookbehindLookaheadRules, List<String[]> singleWordLookaheadRules, List<String[]> singleWordLookbehindWildcardRules, List<String[]> singleWordLookbehindRules, List<String[]> singleWordNoContextRules, List<String[]> normalWordPrefixRules, List<String[]> collocationSpacedRules, List<String[]> collocationSpacedRules2, List<String[]> collocationRegexInfixRules, List<String[]> collocationRules1, List<String[]> collocationRules2, List<String[]> collocationUrlRules, List<String[]> normalWordInfixWildcardRules, List<String[]> normalWordSuffixRules, List<String[]> normalWordRegexInfixRules, List<String[]> normalWordInfixRules, List<String[]> collocationSpacedWildcardRules, List<String[]> repeatedCharWildcardRules, List<String[]> repeatedCharRules) {
        this.selectedTable = selectedTable;
        this.pendingRule = pendingRule;
        tables.put("topmostRules", topmostRules);
        tables.put("singleWordRegexRules", singleWordRegexRules);
        tables.put("singleWordWildcardRules", singleWordWildcardRules);
        tables.put("singleWordWildcardPrevLineRules", singleWordWildcardPrevLineRules);
        tables.put("singleWordLookbehindLookaheadRules", singleWordLookbehindLookaheadRules);
        tables.put("singleWordLookaheadRules", singleWordLookaheadRules);
        tables.put("singleWordLookbehindWildcardRules", singleWordLookbehindWildcardRules);
        tables.put("singleWordLookbehindRules", singleWordLookbehindRules);
        tables.put("singleWordNoContextRules", singleWordNoContextRules);
        tables.put("normalWordPrefixRules", normalWordPrefixRules);
        tables.put("collocationSpacedRules", collocationSpacedRules);
        tables.put("collocationSpacedRules2", collocationSpacedRules2);
        tables.put("collocationRegexInfixRules", collocationRegexInfixRules);
        tables.put("collocationRules1", collocationRules1);
        tables.put("collocationRules2", collocationRules2);
        tables.put("collocationUrlRules", collocationUrlRules);
        tables.put("normalWordInfixWildcardRules", normalWordInfixWildcardRules);
        tables.put("normalWordSuffixRules", normalWordSuffixRules);
        tables.put("normalWordRegexInfixRules", normalWordRegexInfixRules);
        tables.put("normalWordInfixRules", normalWordInfixRules);
        tables.put("collocationSpacedWildcardRules", collocationSpacedWildcardRules);
        tables.put("repeatedCharWildcardRules", repeatedCharWildcardRules);
        tables.put("repeatedCharRules", repeatedCharRules);
    }

    @Override
    public void accept(String line) {
        // This is read before any change, so how a line is handled depends on whether a rule was
        // already open when it arrived.
        boolean inRule = pendingRule.status != null;
        if (line.trim().isEmpty()) {
            // A line of only spaces also ends a rule.
            List<String[]> table = selectedTable.status == null ? null : tables.get(selectedTable.status);
            if (inRule && table != null) {
                // For example, the lines "[collocationRules1]", "teh", "the" and then a blank line
                // add {"teh", "the"} to that list.
                table.add(pendingRule.status.split("\n", -1));
            }
            // The rule is cleared even when it was dropped, so extra blank lines change nothing.
            pendingRule.status = null;
        } else if (!inRule && line.startsWith("[") && line.endsWith("]")) {
            // Headers count only between rules, so "[x]" inside a rule is just a field. Both end
            // checks need at least two characters, so substring cannot fail. A header with a
            // trailing space, such as "[x] ", starts a rule instead.
            selectedTable.status = line.substring(1, line.length() - 1);
        } else {
            // Fields are joined with "\n", which readLine never leaves in a line, so the split at
            // the blank line restores them exactly.
            pendingRule.status = inRule ? pendingRule.status + "\n" + line : line;
        }
    }
}

/*
 * Has one public field, which starts null; RuleCollector reads null as nothing selected or
 * pending.
 */
package input;

/**
 * A mutable status, shared between the jobs of one export and between the rule reader's steps.
 */
public class ExportResult {
    public String status;
}

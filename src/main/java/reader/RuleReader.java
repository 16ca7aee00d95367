/*
 * Feeds a character stream, line by line, into a RuleCollector.
 */
package reader;

import java.io.BufferedReader;
import java.io.IOException;

import rules.RuleCollector;

public class RuleReader {

    /**
     * Hands every line to the collector, then one empty line so that the last rule ends too.
     */
    public static void read(BufferedReader reader, RuleCollector collector) throws IOException {
        String line;
        // readLine strips the line endings and returns null at the end of the stream; an
        // IOException reaches the caller.
        while ((line = reader.readLine()) != null) {
            collector.accept(line);
        }
        collector.accept("");
    }
}

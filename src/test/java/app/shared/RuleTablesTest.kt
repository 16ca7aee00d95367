/*
 * Tests the rule tables through CompatHelper: loading an asset into 23 tables, filing parsed rules
 * by section with RuleReader and RuleCollector, and matchRule, which takes the preceding text, the
 * word, a flag and the tables. A miss returns a lone "0". A hit returns six strings: a kind, the
 * word, table 0's second entry, the table index, the rule's leading fields joined by newlines, and
 * its last field. The private helper builds tables whose contents each test sets.
 */
package app.shared

import input.ExportResult
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import reader.RuleReader
import rules.RuleCollector
import java.io.BufferedReader
import java.io.StringReader

/**
 * Robolectric supplies the application whose assets hold rules.txt.
 */
@RunWith(RobolectricTestRunner::class)
class RuleTablesTest {

    @Test
    fun appAssetLoadsIntoTablesThatMatchWords() {
        @Suppress("UNCHECKED_CAST")
        val tables = CompatHelper.loadRuleTables(RuntimeEnvironment.getApplication().assets, "rules.txt") as ArrayList<List<Array<String>>>
        assertEquals(23, tables.size)
        assertEquals(2, tables[0].size)
        assertArrayEquals(arrayOf("teh", "the"), tables[1][0])
        // With no preceding text, "teh" hits the first rule of table 1 and gets kind "1".
        assertArrayEquals(arrayOf("1", "teh", "checked", "1", "teh", "the"), CompatHelper.matchRule(null, "teh", true, tables))
        // Table 12 gives kind "3", and the preceding word appears among the joined leading fields.
        assertArrayEquals(arrayOf("3", "dog", "checked", "12", "lazy\ndog", "lazy dog: a set phrase"),
            CompatHelper.matchRule("lazy", "dog", true, tables))
        // No rule pairs "the" with "fox", so only "0" comes back.
        assertArrayEquals(arrayOf("0"), CompatHelper.matchRule("the", "fox", true, tables))
    }

    @Test
    fun collectorFilesRulesByTableName() {
        val lists = List(23) { ArrayList<Array<String>>() }
        // There are three sections: a known one with one rule, an unknown one whose rule goes
        // nowhere, and repeatedCharRules, where a blank line splits rules.
        val text = "[topmostRules]\na\nb\n\n[noSuchRules]\nlost\nx\n\n[repeatedCharRules]\ny\n[x]\n\nlast\nz"
        RuleReader.read(BufferedReader(StringReader(text)), RuleCollector(ExportResult(), ExportResult(),
            lists[0], lists[1], lists[2], lists[3], lists[4], lists[5], lists[6], lists[7], lists[8], lists[9], lists[10],
            lists[11], lists[12], lists[13], lists[14], lists[15], lists[16], lists[17], lists[18], lists[19], lists[20],
            lists[21], lists[22]))
        assertArrayEquals(arrayOf(arrayOf("a", "b")), lists[0].toTypedArray())
        // The last parameter is repeatedCharRules: a "[name]" line inside a rule is a field, and the
        // last rule counts without a trailing blank line.
        assertArrayEquals(arrayOf(arrayOf("y", "[x]"), arrayOf("last", "z")), lists[22].toTypedArray())
        // Only three rules are filed, because the rule under the unknown section is dropped.
        assertEquals(3, lists.sumOf { it.size })
    }

    @Test
    fun beforeNullSkipsContextTablesAndHangulGatesItsTables() {
        val context = tables(3 to arrayOf("lazy", "dog", "phrase"))
        // Table 3 is skipped when the preceding text is null. With "the lazy", its rule is found
        // and index 3 is reported.
        assertArrayEquals(arrayOf("0"), CompatHelper.matchRule(null, "dog", true, context))
        assertEquals("3", CompatHelper.matchRule("the lazy", "dog", true, context)[3])

        val hangul = tables(6 to arrayOf("dog", "h"), 20 to arrayOf("d.g", "r"))
        // When the flag is false, tables 6 and 20 are skipped. When it is true, table 6 answers
        // first.
        assertArrayEquals(arrayOf("0"), CompatHelper.matchRule(null, "dog", false, hangul))
        assertArrayEquals(arrayOf("1", "dog", "c", "6", "dog", "h"), CompatHelper.matchRule(null, "dog", true, hangul))
    }

    /**
     * Table 7 reads the preceding text with no null check, so a null argument throws.
     */
    @Test(expected = NullPointerException::class)
    fun tablesThatReadBeforeWithoutGuardThrowOnNull() {
        CompatHelper.matchRule(null, "dog", true, tables(7 to arrayOf("lazy", "dog", "r")))
    }

    @Test
    fun wildcardAndRegexRules() {
        val wildcard = tables(10 to arrayOf("rec*?ve", "receive"), 10 to arrayOf("a.b", "dot"))
        // In table 10, "rec*?ve" covers "recieve" and "receive". It misses "recve", which has no
        // letter left for "?". The dot in "a.b" is literal, so "axb" misses.
        assertEquals("receive", CompatHelper.matchRule(null, "recieve", true, wildcard)[5])
        assertEquals("receive", CompatHelper.matchRule(null, "receive", true, wildcard)[5])
        assertArrayEquals(arrayOf("0"), CompatHelper.matchRule(null, "recve", true, wildcard))
        assertArrayEquals(arrayOf("0"), CompatHelper.matchRule(null, "axb", true, wildcard))

        // Table 15 pairs a preceding word with a regex on the word. Table 22 uses the regex alone,
        // and the whole word must match, so "10a" misses.
        val regex = tables(15 to arrayOf("at", "[0-9]+", "time"), 22 to arrayOf("[0-9]+", "number"))
        assertEquals("15", CompatHelper.matchRule("meet at", "10", true, regex)[3])
        assertEquals("22", CompatHelper.matchRule("meet", "10", true, regex)[3])
        assertArrayEquals(arrayOf("0"), CompatHelper.matchRule("meet", "10a", true, regex))
    }

    @Test
    fun fieldCountsDecideTheBranch() {
        val counted = tables(1 to arrayOf("dog", "dog", "dog", "dog", "five"), 1 to arrayOf("dog", "dog", "two of them"),
            9 to arrayOf("dog", "later"))
        // Five fields have no case in table 1; three need both fields to equal the word.
        assertArrayEquals(arrayOf("1", "dog", "c", "1", "dog\ndog", "two of them"), CompatHelper.matchRule(null, "dog", true, counted))
        // The rule "dog", "cat" fails because both fields must equal "cat", so table 9 answers
        // with kind "3".
        assertArrayEquals(arrayOf("3", "cat", "c", "9", "cat", "later"),
            CompatHelper.matchRule(null, "cat", true, tables(1 to arrayOf("dog", "cat", "x"), 9 to arrayOf("cat", "later"))))
        // Table 8 takes four fields: the preceding text, a pattern, the word and a result. Here it
        // gives kind "1".
        assertArrayEquals(arrayOf("1", "dog", "c", "8", "the\nd*\ndog", "eight"),
            CompatHelper.matchRule("the", "dog", true, tables(8 to arrayOf("the", "d*", "dog", "eight"))))
    }

    // 23 tables, table 0 holding the two entries matchRule reads its candidate from.
    private fun tables(vararg rules: Pair<Int, Array<String>>): ArrayList<List<Array<String>>> {
        val tables = ArrayList<List<Array<String>>>()
        // The helper creates 23 empty tables, the same count the asset loader returns.
        repeat(23) { tables.add(ArrayList()) }
        (tables[0] as ArrayList).addAll(listOf(arrayOf("t"), arrayOf("c")))
        // Several rules may go into one table, and they keep the order given.
        for ((index, fields) in rules) (tables[index] as ArrayList).add(fields)
        return tables
    }
}

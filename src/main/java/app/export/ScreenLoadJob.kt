/*
 * Produces the page's findings at start-up. It walks the words of the page text in order and
 * appends one triple per matched word to the findings list the caller owns. It then shows every
 * entry in that list, one line each, including any entries the list already held.
 */
package app.export

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import app.shared.CompatHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.ArrayList

// IO pool: loads the rule tables, matches each word of the page against them, then lists the
// findings and hides the loading holder on the main thread.
class ScreenLoadJob(
    private val helper: CompatHelper,
    private val holder: ActivityHolder,
    private val findings: MutableList<Triple<String, Int, String>>,
    private val loadingTextView: TextView,
    private val drawerLayout: DrawerLayout,
    private val textHolderLayout: RelativeLayout
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        @Suppress("UNCHECKED_CAST")
        val tables = CompatHelper.loadRuleTables(holder.context.assets, "rules.txt") as ArrayList<List<Array<String>>>
        val pageText = drawerLayout.findViewById<View>(R.id.pager_view).findViewById<TextView>(R.id.page_text).text.toString()
        var before: String? = null
        // Splitting " The dog." on runs of whitespace and punctuation gives ["", "The", "dog",
        // ""], and the filter drops the empty pieces. before holds the previous word and is null
        // for the first one.
        for (word in pageText.split(Regex("[\\s\\p{P}]+")).filter { it.isNotEmpty() }) {
            val match = CompatHelper.matchRule(before, word, true, tables)
            // A first field of "0" means no match. Otherwise field 3 must parse as an integer, or
            // toInt throws, and field 5 is the text shown after the word.
            if (match[0] != "0") {
                findings.add(Triple(word, match[3].toInt(), match[5]))
            }
            before = word
        }
        withContext(Dispatchers.Main) {
            drawerLayout.findViewById<TextView>(R.id.findings_text).text =
                findings.joinToString("\n") { "${it.first}: ${it.third}" }
            textHolderLayout.visibility = View.GONE
        }
    }
}

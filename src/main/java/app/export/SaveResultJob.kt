/*
 * Shows the final export message as a long toast that pairs the file name with the outcome.
 */
package app.export

import android.app.Activity
import android.widget.LinearLayout
import android.widget.Toast
import input.ExportResult
import kotlinx.coroutines.CoroutineScope

// Main thread: tells the user the saved name and the outcome, "Success" or the exception text.
class SaveResultJob(
    private val resultObject: ExportResult,
    private val exportResult: ExportResult,
    private val pagerView: LinearLayout,
    private val activity: Activity,
    private val fileName: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Both statuses are read when the toast is shown. For example, the name page.png with the
        // outcome Success reads "page.png: Success".
        Toast.makeText(activity, activity.getString(R.string.save_result, resultObject.status, exportResult.status), Toast.LENGTH_LONG).show()
    }
}

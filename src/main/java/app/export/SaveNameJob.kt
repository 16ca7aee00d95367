/*
 * Opens the reporting of an export: it stores the chosen name in a shared ExportResult and shows a
 * short toast.
 */
package app.export

import android.app.Activity
import android.widget.LinearLayout
import android.widget.Toast
import input.ExportResult
import kotlinx.coroutines.CoroutineScope

// Main thread: keeps the file name for the result job and tells the user it is being saved.
class SaveNameJob(
    private val resultObject: ExportResult,
    private val pagerView: LinearLayout,
    private val activity: Activity,
    private val fileName: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // SaveResultJob reads this status as the file name, so this job must run first on the same
        // object.
        resultObject.status = fileName
        Toast.makeText(activity, activity.getString(R.string.saving_file, fileName), Toast.LENGTH_SHORT).show()
    }
}

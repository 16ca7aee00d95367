/*
 * Renders the given LinearLayout into a bitmap, encodes it as PNG and writes the bytes to the
 * chosen document URI. Work runs on the IO dispatcher and switches to Main for each job in turn:
 * first the name job, then the drawing job, then the result job.
 */
package app.export

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.provider.DocumentsContract
import android.widget.LinearLayout
import input.ExportResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream

suspend fun exportLauncher(activity: Activity, selectedUri: Uri, pagerView: LinearLayout){

    // Shared between the name and result jobs
    val resultObject = ExportResult()
    // The query, the PNG encoding and the stream write all run off the main thread, and each job
    // switches back to Main only while it runs.
    withContext(Dispatchers.IO) {

        val nameCursor = activity.contentResolver.query(selectedUri, null, null, null)
        val fileName: String
        // query can return null or no rows, and then the URI's last path segment serves as the name.
        if (nameCursor != null && nameCursor.moveToFirst()) {
            fileName =
                nameCursor.getString(nameCursor.getColumnIndexOrThrow(DocumentsContract.Document.COLUMN_DISPLAY_NAME))
            nameCursor.close()
        } else {
            nameCursor?.close()
            fileName = selectedUri.lastPathSegment.toString()
        }

        val saveNameJob = SaveNameJob(resultObject, pagerView, activity, fileName)
        withContext(Dispatchers.Main, saveNameJob)

        // The bitmap takes the view's current size, so a view with zero width or height makes
        // createBitmap throw.
        val bitmap = Bitmap.createBitmap(pagerView.width, pagerView.height, Bitmap.Config.RGBA_F16)
        val canvas = Canvas(bitmap)
        val layoutDrawJob = LayoutDrawJob(pagerView, canvas)
        withContext(Dispatchers.Main, layoutDrawJob)

        val byteArrayOutputStream = ByteArrayOutputStream()
        // PNG is lossless, so the quality argument of 0 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0,byteArrayOutputStream)

        // The status starts as "Success" and becomes the exception text if opening or writing
        // fails, which includes a null stream reaching the !! check.
        val exportResult = ExportResult()
        exportResult.status = "Success"
        try {
            val outputStream = activity.contentResolver.openOutputStream(selectedUri)
            // use closes the output stream even when the write throws.
            outputStream!!.use { byteArrayOutputStream.writeTo(it) }
        } catch (e: Exception) {
            exportResult.status = e.toString()
        }
        val saveResultJob = SaveResultJob(resultObject,exportResult,pagerView,activity,fileName)
        withContext(Dispatchers.Main, saveResultJob)
    }
}

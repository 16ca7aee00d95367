/*
 * Robolectric tests of the main screen. They cover the start-up findings, showing a coloured label
 * fragment twice, and exporting the pager view as PNG both to a working document provider and to
 * an authority with none. Each test waits through idleUntil, because the jobs complete on the main
 * looper only while it is idled.
 */
package app.export

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Color
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.DataInputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a freshly created, started and
     * resumed activity.
     */
    private val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    init {
        // Waits until the start-up work hides the text holder, so the findings exist before any
        // test body runs.
        idleUntil { activity.findViewById<View>(R.id.text_holder_layout).visibility == View.GONE }
    }

    @Test
    fun startLoadsRulesAndListsFindings() {
        // The loading text view keeps its text after the holder is hidden.
        assertEquals("Checking the page…", activity.findViewById<TextView>(R.id.loading_text_view).text.toString())
        // Each line is the word, a colon and the rule text, and that text may itself contain a
        // colon, as the dog line shows.
        val findings = activity.findViewById<TextView>(R.id.findings_text).text.toString().lines()
        assertEquals("teh: the", findings[0])
        assertTrue(findings.contains("dog: lazy dog: a set phrase"))
        assertTrue(findings.contains("100: a number"))
    }

    @Test
    fun showPutsLabelInColourAndReplacesIt() {
        val container = activity.findViewById<FrameLayout>(R.id.fragment_container)
        // "#FF0000" parses to Color.RED, and true checks the box.
        show("Hello", "#FF0000", true)
        idleUntil { container.childCount > 0 }
        val first = container.getChildAt(0) as CheckBox
        assertEquals("Hello", first.text.toString())
        assertEquals(Color.RED, first.currentTextColor)
        assertTrue(first.isChecked)

        // An empty colour stores no colour, so the new label keeps the default colour of a plain
        // CheckBox.
        show("Again", "", false)
        // Waits for the new text, because the first label stays until the replace commits.
        idleUntil { (container.getChildAt(0) as? CheckBox)?.text.toString() == "Again" }
        val second = container.getChildAt(0) as CheckBox
        assertEquals(1, container.childCount)
        assertEquals(CheckBox(activity).currentTextColor, second.currentTextColor)
        assertFalse(second.isChecked)
    }

    @Test
    fun exportWritesPageAsPngIntoChosenDocument() {
        // Registers the test provider under the authority of the URI that the picker hands back.
        Robolectric.setupContentProvider(DocumentProvider::class.java, "app.export.test.documents")
        export(Uri.parse("content://app.export.test.documents/document/1"))
        // Waits for the result toast, which comes after the saving toast.
        idleUntil { ShadowToast.getTextOfLatestToast()?.contains("Success") == true }
        assertEquals("page.png: Success", ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowToast.showedToast("Saving page.png"))
        val pager = activity.findViewById<View>(R.id.pager_view)
        // A PNG starts with an 8-byte signature, followed by the IHDR chunk's 4-byte length and
        // 4-byte type, then the width and height as big-endian ints. readInt takes the first four
        // signature bytes, and skipBytes(12) moves on to the width.
        DataInputStream(DocumentProvider.file.inputStream()).use { png ->
            assertEquals(0x89504E47.toInt(), png.readInt())
            png.skipBytes(12)
            assertEquals(pager.width, png.readInt())
            assertEquals(pager.height, png.readInt())
        }
    }

    @Test
    fun exportFailureIsToldAndAppGoesOn() {
        // No provider holds this authority, so opening the document fails.
        export(Uri.parse("content://app.export.nowhere/docs/page.png"))
        idleUntil { ShadowToast.getTextOfLatestToast()?.startsWith("page.png: ") == true }
        // The exception's class name reaches the toast, and the activity keeps running.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("FileNotFoundException"))
        assertFalse(activity.isFinishing)
    }

    private fun show(label: String, colour: String, checked: Boolean) {
        activity.findViewById<EditText>(R.id.label_edit).setText(label)
        activity.findViewById<EditText>(R.id.color_edit).setText(colour)
        activity.findViewById<CheckBox>(R.id.checked_box).isChecked = checked
        // performClick runs the listener at once, and the launched work completes as the looper
        // idles.
        activity.findViewById<View>(R.id.show_button).performClick()
    }

    private fun export(uri: Uri) {
        activity.findViewById<View>(R.id.export_button).performClick()
        // Robolectric records the picker request instead of opening it, and receiveResult then
        // calls onActivityResult with that request's code.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.action)
        assertEquals("image/png", request.intent.type)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    // Stands in for the system's document provider: one document, named page.png.
    class DocumentProvider : ContentProvider() {
        override fun onCreate() = true

        /**
         * Answers every query with one row that names the document page.png.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor =
            MatrixCursor(arrayOf(DocumentsContract.Document.COLUMN_DISPLAY_NAME)).apply { addRow(arrayOf("page.png")) }

        /**
         * Every URI opens the same file, in the mode string the caller passes.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode))

        override fun getType(uri: Uri) = "image/png"
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0

        companion object {
            /**
             * One file serves the whole test run and is deleted when the JVM exits; the export
             * test reads the PNG back from it.
             */
            val file: File = File.createTempFile("export", ".png").apply { deleteOnExit() }
        }
    }
}

/*
 * Wires the main screen's buttons to coroutine work. On create it starts the start-up work. The
 * Show button passes the typed label, colour text and checkbox state to the fragment launcher. The
 * Export button asks the system for a new PNG document, and the URI it returns goes to the export
 * launcher together with the pager view. All of this runs in one scope that onDestroy cancels.
 */
package app.export

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class MainActivity : FragmentActivity() {
    /**
     * MainScope dispatches to the main thread, so every launched block starts there.
     */
    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The block is launched rather than called, so onCreate returns before the start-up work
        // runs.
        scope.launch { ActivityHolder(this@MainActivity).loadingScreenSetup(this@MainActivity) }

        findViewById<Button>(R.id.show_button).setOnClickListener {
            // The field values are read at click time, so later edits do not change a job that has
            // already been launched.
            val label = findViewById<EditText>(R.id.label_edit).text.toString()
            val colorText = findViewById<EditText>(R.id.color_edit).text.toString()
            val checked = findViewById<CheckBox>(R.id.checked_box).isChecked
            scope.launch { fragmentLoadLauncher(this@MainActivity, label, colorText, checked, supportFragmentManager) }
        }
        findViewById<Button>(R.id.export_button).setOnClickListener {
            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("image/png")
                .putExtra(Intent.EXTRA_TITLE, getString(R.string.export_file_name))
            // REQUEST_EXPORT ties the picker's answer back to onActivityResult.
            startActivityForResult(intent, REQUEST_EXPORT)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // A cancelled picker gives a code other than RESULT_OK or no URI, and then nothing is
        // exported.
        if (requestCode == REQUEST_EXPORT && resultCode == RESULT_OK && uri != null) {
            scope.launch { exportLauncher(this@MainActivity, uri, findViewById<LinearLayout>(R.id.pager_view)) }
        }
    }

    override fun onDestroy() {
        // Cancelling first stops every launched job before the activity is torn down.
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        const val REQUEST_EXPORT = 1
    }
}

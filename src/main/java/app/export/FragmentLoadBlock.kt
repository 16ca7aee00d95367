/*
 * Shows an already prepared label fragment through a fragment transaction run on the main thread.
 */
package app.export

import androidx.fragment.app.Fragment
import android.content.Context
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.CoroutineScope

// Main thread: puts the prepared fragment into the activity's fragment container.
class FragmentLoadBlock(
    private val label: String,
    private val fragment: Fragment,
    private val colorText: String,
    private val checked: Boolean,
    private val fragmentManager: FragmentManager,
    private val context: Context
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // replace drops whatever fragment the container holds, so only one label shows at a time.
        // commit only schedules the change, which runs when the main looper next turns.
        fragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
    }
}

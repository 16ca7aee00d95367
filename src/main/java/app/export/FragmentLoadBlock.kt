package app.export

import android.app.Fragment
import android.content.Context
import androidx.fragment.app.Q_2
import kotlinx.coroutines.CoroutineScope

// Main thread: puts the prepared fragment into the activity's fragment container.
class FragmentLoadBlock(
    private val label: String,
    private val fragment: Fragment,
    private val colorText: String,
    private val checked: Boolean,
    private val fragmentManager: Q_2,
    private val context: Context
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        fragmentManager.replace(R.id.fragment_container, fragment)
    }
}

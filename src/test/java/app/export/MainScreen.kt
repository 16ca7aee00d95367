/*
 * Prints the view tree depth-first, one line per view. Each line has two spaces per level, then
 * the class name, the id's entry name, the visibility and, for text views, the text.
 */
package app.export

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

// The app's start here: launches MainActivity under Robolectric, lets its start-up work finish and
// prints what the screen then shows. Run with `mvn -B test -Dtest=MainScreen`.
@RunWith(RobolectricTestRunner::class)
class MainScreen {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val holder = activity.findViewById<View>(R.id.text_holder_layout)
        idleUntil { holder.visibility == View.GONE }
        printView(activity.findViewById(R.id.content_main), 0)
    }

    private fun printView(view: View, depth: Int) {
        // A view without an id prints "-"; getResourceEntryName needs an id that exists in the
        // app's resources.
        val id = if (view.id == View.NO_ID) "-" else view.resources.getResourceEntryName(view.id)
        val visibility = when (view.visibility) {
            View.VISIBLE -> "visible"
            View.INVISIBLE -> "invisible"
            else -> "gone"
        }
        // Buttons, EditTexts and CheckBoxes are TextViews too, so their text prints as well.
        val text = if (view is TextView) " text=\"${view.text}\"" else ""
        println("  ".repeat(depth) + "${view.javaClass.simpleName} id=$id $visibility$text")
        if (view is ViewGroup) {
            // The recursion prints each child under its parent, one level deeper.
            for (i in 0 until view.childCount) printView(view.getChildAt(i), depth + 1)
        }
    }
}

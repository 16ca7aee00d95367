/*
 * Renders a view into a canvas supplied by the caller.
 */
package app.export

import android.graphics.Canvas
import android.widget.LinearLayout
import kotlinx.coroutines.CoroutineScope

// Main thread: draws the laid-out pager view into the canvas.
class LayoutDrawJob(private val pagerView: LinearLayout, private val canvas: Canvas) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // draw uses the view's current size and child positions, so the view must already be laid
        // out.
        pagerView.draw(canvas)
    }
}

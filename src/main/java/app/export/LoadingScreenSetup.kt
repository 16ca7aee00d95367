/*
 * Shows the loading overlay with its image-loading text, then runs ScreenLoadJob on the IO
 * dispatcher with these views, a compat helper and a findings list.
 */
package app.export

import android.app.Activity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import app.shared.CompatHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ActivityHolder.loadingScreenSetup(activity: Activity){
    val drawerLayout = activity.findViewById<DrawerLayout>(R.id.content_main)
    val textHolderLayout = activity.findViewById<RelativeLayout>(R.id.text_holder_layout)
    val loadingTextView = activity.findViewById<TextView>(R.id.loading_text_view)

    // These view changes happen before the switch to IO, so the function has to be called on the
    // main thread.
    textHolderLayout.visibility = View.VISIBLE
    val helper = CompatHelper(29)
    // The list starts empty and is passed to ScreenLoadJob.
    val findings = mutableListOf<Triple<String,Int,String>>()
    loadingTextView.text = context.getString(R.string.loading_string_image)

    val screenLoadJob = ScreenLoadJob(
        helper,
        this,
        findings,
        loadingTextView,
        drawerLayout,
        textHolderLayout
    )
    // The call suspends until ScreenLoadJob finishes.
    withContext(Dispatchers.IO, screenLoadJob)
}

/*
 * Runs DisplayHelper.prepare on the IO dispatcher to build a fragment from the label, colour text
 * and checkbox state. It then hands that fragment, the same inputs and the fragment manager to
 * FragmentLoadBlock on Main.
 */
package app.export

import android.content.Context
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fragmentLoadLauncher(
    targetContext: Context,
    labelString: String,
    colorText: String,
    checkBoxChecked: Boolean,
    fragmentManager: FragmentManager
) {
    withContext(Dispatchers.IO) {
        val fragment = DisplayHelper.prepare(targetContext,labelString,colorText,checkBoxChecked)

        val fragmentLoadBlock = FragmentLoadBlock(labelString,fragment,colorText,checkBoxChecked,fragmentManager, targetContext)
        withContext(Dispatchers.Main, fragmentLoadBlock)
    }
}

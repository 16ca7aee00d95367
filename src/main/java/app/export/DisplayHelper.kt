/*
 * Builds the checkbox label that the Show button displays. prepare packs the label, the checked
 * state and, when the colour text parses, the colour into the fragment's arguments. LabelFragment
 * reads them back when it builds its view, so a fragment made without prepare has no arguments to
 * read.
 */
package app.export

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.fragment.app.Fragment

object DisplayHelper {
    // Off the main thread: makes the fragment that shows the label in the given colour. An empty
    // or unknown colour text keeps the default text colour.
    fun prepare(context: Context, label: String, colorText: String, checked: Boolean): LabelFragment {
        val arguments = Bundle()
        arguments.putString(LabelFragment.LABEL, label)
        arguments.putBoolean(LabelFragment.CHECKED, checked)
        // Color.parseColor throws for text such as "" or "reddish", and runCatching swallows that.
        // So the COLOR key exists only for a parsed colour such as "#FF0000".
        runCatching { Color.parseColor(colorText) }.onSuccess { arguments.putInt(LabelFragment.COLOR, it) }
        val fragment = LabelFragment()
        fragment.arguments = arguments
        return fragment
    }
}

class LabelFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val arguments = requireArguments()
        val checkBox = CheckBox(inflater.context)
        checkBox.text = arguments.getString(LABEL)
        checkBox.isChecked = arguments.getBoolean(CHECKED)
        // This check is needed because getInt would return 0, a fully transparent colour, when no
        // colour was stored.
        if (arguments.containsKey(COLOR)) {
            checkBox.setTextColor(arguments.getInt(COLOR))
        }
        return checkBox
    }

    companion object {
        const val LABEL = "label"
        const val COLOR = "color"
        const val CHECKED = "checked"
    }
}

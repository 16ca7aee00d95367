/*
 * Robolectric tests for CompatHelper. They cover reading the calendar item style, tab indicator
 * bounds, deletion widened over InvisibleSpan ranges, result logging, preference summaries and the
 * remaining callbacks. The private helpers at the end build tabs, views, spanned text and an input
 * connection by hand, laying views out so their bounds are set.
 */
package app.shared

import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.text.Selection
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.View
import android.view.inputmethod.BaseInputConnection
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import cache.CacheEntry
import callback.Item
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import shape.Corner
import span.InvisibleSpan
import view.ContentView
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class CompatHelperTest {
    /**
     * The Robolectric application, shared by the preferences and views built in these tests.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun calendarItemStyleReadsTheAppStyleAndRefusesBadInput() {
        assertEquals(20, CompatHelper.createCalendarItemStyle(context, R.style.CalendarItemStyle).mode)
        // A styleResId of 0 is refused with this exact message.
        val zero = assertThrows(IllegalArgumentException::class.java) { CompatHelper.createCalendarItemStyle(context, 0) }
        assertEquals("Cannot create a CalendarItemStyle with a styleResId of 0", zero.message)
        // A Rect with a negative top of -1 is refused when the object is constructed.
        assertThrows(IllegalArgumentException::class.java) { CompatHelper(null, null, null, 0, null, Rect(0, -1, 0, 0)) }
    }

    @Test
    fun tabBoundsFollowContentUnlessFullWidth() {
        val tabLayout = tabLayout()
        tabLayout.isTabIndicatorFullWidth = false
        val tab = contentTab(100, 40)
        // Content of 100x40 centred in the 200x100 tab gives (200 − 100) / 2 = 50 and (100 − 40) /
        // 2 = 30. The next case centres the 24 px floor the same way, (200 − 24) / 2 = 88, at a
        // density where 24 dp is 24 px.
        assertEquals(RectF(50f, 30f, 150f, 70f), CompatHelper.getTabBounds(tabLayout, tab))
        // The content width has a 24dp floor.
        assertEquals(RectF(88f, 30f, 112f, 70f), CompatHelper.getTabBounds(tabLayout, contentTab(10, 40)))
        tabLayout.isTabIndicatorFullWidth = true
        // Full width uses the whole tab, and a null tab gives an empty rectangle.
        assertEquals(RectF(0f, 0f, 200f, 100f), CompatHelper.getTabBounds(tabLayout, tab))
        assertEquals(RectF(), CompatHelper.getTabBounds(tabLayout, null))
    }

    @Test
    fun indicatorMovesBetweenTabsByFraction() {
        val indicator = ColorDrawable()
        // Only the horizontal bounds move; the top of 90 and the bottom of 100 are kept.
        indicator.setBounds(0, 90, 10, 100)
        CompatHelper(0).adjustIndicatorBounds(tabLayout(), view(0, 100), view(100, 300), 0.5f, indicator)
        // At fraction 0.5 the left edge goes from 0 to 100, giving 50, and the right edge goes
        // from 100 to 300, giving 200.
        assertEquals(Rect(50, 90, 200, 100), indicator.bounds)
    }

    @Test
    fun deletionWidensToInvisibleSpans() {
        val text = editable("hello world", 6, 3, 8)
        // The one character before caret 6 is the space at index 5, which lies inside span 3..8,
        // so all of "lo wo" is deleted.
        assertTrue(CompatHelper.deleteSpansAtSelection(connection(), text, 1, 0, false))
        assertEquals("helrld", text.toString())

        // Code points: one step back crosses the whole emoji, then the span widens it over "a".
        val emoji = editable("a\uD83D\uDE00b", 3, 0, 3)
        // In UTF-16 the emoji fills indices 1..2, so deleting one code point before caret 3 covers
        // 1..3, which lies inside span 0..3.
        assertTrue(CompatHelper.deleteSpansAtSelection(connection(), emoji, 1, 0, true))
        assertEquals("b", emoji.toString())
    }

    @Test
    fun deletionRefusesLeavingTextUnchanged() {
        val noSpanInRange = editable("hello world", 10, 0, 2)
        // Deleting 9..10 touches no span, so the call refuses.
        assertFalse(CompatHelper.deleteSpansAtSelection(connection(), noSpanInRange, 1, 0, false))
        val range = editable("hello world", 6, 3, 8)
        Selection.setSelection(range, 2, 6)
        // A selection of 2..6 instead of a caret is refused.
        assertFalse(CompatHelper.deleteSpansAtSelection(connection(), range, 1, 0, false))
        // The caret sits inside a surrogate pair.
        val split = editable("a\uD83D\uDE00b", 2, 0, 4)
        // Caret 2 splits the surrogate pair, so both 1 and -1 are refused.
        assertFalse(CompatHelper.deleteSpansAtSelection(connection(), split, 1, 0, true))
        assertFalse(CompatHelper.deleteSpansAtSelection(connection(), split, -1, 0, true))
        // The refusals leave all three texts as they were.
        assertEquals("hello world", noSpanInRange.toString())
        assertEquals("hello world", range.toString())
        assertEquals("a\uD83D\uDE00b", split.toString())
    }

    @Test
    fun resultsAreLoggedUnlessSilenced() {
        val error = IOException("disk")
        // Codes 1 and 7 and the diagnostic produce the three expected messages, with the
        // IOException attached to the error entry.
        CompatHelper(0).onResult(1, null)
        CompatHelper(0).onResult(7, error)
        CompatHelper(0).logDiagnostic()
        // Instances made with 23 add no entries, so the list holds exactly three.
        CompatHelper(23).onResult(1, null)
        CompatHelper(23).logDiagnostic()
        val logs = ShadowLog.getLogsForTag("ProfileInstaller")
        assertEquals(listOf("RESULT_INSTALL_SUCCESS", "RESULT_IO_EXCEPTION", "DIAGNOSTIC_PROFILE_IS_COMPRESSED"), logs.map { it.msg })
        assertEquals(listOf(Log.DEBUG, Log.ERROR, Log.DEBUG), logs.map { it.type })
        assertEquals(error, logs[1].throwable)
    }

    @Test
    fun summaryShowsTextOrEntryElseNotSet() {
        val edit = EditTextPreference(context)
        // An empty EditTextPreference shows "Not set", and once its text is set it shows that
        // text.
        assertEquals("Not set", CompatHelper(21).getSummaryText(edit))
        edit.text = "abc"
        assertEquals("abc", CompatHelper(21).getSummaryText(edit))

        val list = ListPreference(context)
        list.setEntries(arrayOf("Red", "Blue"))
        list.setEntryValues(arrayOf("r", "b"))
        // The value "b" sits at index 1 of the entry values, so its entry "Blue" shows. A value
        // with no matching entry gives "Not set".
        list.setValue("b")
        assertEquals("Blue", CompatHelper(0).getSummaryText(list))
        list.setValue("x")
        assertEquals("Not set", CompatHelper(0).getSummaryText(list))
    }

    @Test
    fun remainingCallbacks() {
        val signature = Signature("0a0b")
        // Robolectric's package manager returns the signatures set on its package info.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).signatures = arrayOf(signature)
        assertArrayEquals(arrayOf(signature), CompatHelper(0).getPackageSignatures(context.packageManager, context.packageName))
        assertThrows(PackageManager.NameNotFoundException::class.java) {
            CompatHelper(0).getPackageSignatures(context.packageManager, "no.such.package")
        }
        // When asked for ViewModel, the factory is expected to return a SavedStateHandlesVM.
        assertEquals("androidx.lifecycle.SavedStateHandlesVM", CompatHelper(0).create(ViewModel::class.java, CreationExtras.Empty).javaClass.name)
        val entry = CacheEntry()
        entry.flagged = true
        entry.count = 3
        // The two getters are expected to return the fields set above.
        assertTrue(CompatHelper(0).isFlagged(entry))
        assertEquals(3, CompatHelper(0).getItemCount(entry))
        assertFalse(CompatHelper(0).canSelectItem(Item()))
        // A null first argument together with a Corner throws NullPointerException.
        assertThrows(NullPointerException::class.java) { CompatHelper(null, Corner()) }
    }

    // Material's TabLayout asks for a Material theme.
    private fun tabLayout() = TabLayout(ContextThemeWrapper(context, com.google.android.material.R.style.Theme_MaterialComponents_Light))

    // A 200x100 tab whose one child is width x height.
    private fun contentTab(width: Int, height: Int): ContentView {
        val tab = ContentView(context)
        tab.addView(View(context), width, height)
        // Measuring and laying out at 200x100 gives the child real bounds; before layout every
        // child edge is 0.
        tab.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        tab.layout(0, 0, 200, 100)
        return tab
    }

    /**
     * layout sets the bounds directly, with no parent: left to right, and 50 pixels tall.
     */
    private fun view(left: Int, right: Int) = View(context).apply { layout(left, 0, right, 50) }

    private fun editable(text: String, caret: Int, spanStart: Int, spanEnd: Int): SpannableStringBuilder {
        val editable = SpannableStringBuilder(text)
        // The span covers spanStart..spanEnd, and the caret is a collapsed selection.
        editable.setSpan(InvisibleSpan(), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        Selection.setSelection(editable, caret)
        return editable
    }

    /**
     * Gives a BaseInputConnection in full-editor mode over a view created just for the call.
     */
    private fun connection() = BaseInputConnection(View(context), true)
}

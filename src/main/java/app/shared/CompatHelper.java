/*
 * Collects unrelated helpers behind one class that acts as a ViewModel factory, a change listener
 * and an item listener. Its main feature loads 23 rule tables from an asset with loadRuleTables,
 * and matchRule then scans those tables in a fixed priority order, returning the first match for a
 * word and the text before it. Other static helpers build a calendar item style from theme
 * attributes and compute tab bounds, which adjustIndicatorBounds blends to place a sliding
 * indicator. deleteSpansAtSelection removes whole InvisibleSpan runs next to the cursor. The
 * per-instance mode field selects the behaviour of the result logging and the preference summary.
 */
package app.shared;

import text.TextJoiner;

import ui.DisplayUtils;

import span.InvisibleSpan;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputConnection;

import androidx.lifecycle.SavedStateHandlesVM;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.google.android.material.tabs.TabLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import reader.RuleReader;

import view.ContentView;

import util.Checks;

import shape.Corner;

import matcher.TextMatcher;

import input.InputHelper;

import input.ExportResult;

import cache.CacheEntry;

import rules.RuleCollector;

import listener.ChangeListener;

import callback.Item;

import callback.ItemListener;

import res.AttrIds;

import math.Interpolation;

public class CompatHelper implements ViewModelProvider.Factory, ChangeListener, ItemListener {

    /**
     * Set once at construction and never changed afterwards. onResult and logDiagnostic stay
     * silent when it is 23. getSummaryText treats the preference as an EditTextPreference when it
     * is 21 and as a ListPreference for any other value.
     */
    public final int mode;
    public static CompatHelper defaultInstance;
    public static CompatHelper fallbackInstance;
    public static CompatHelper alternateInstance;

    /**
     * The only constructor that takes the mode from the caller; the others fix it at 4, 20 or 3.
     */
    public CompatHelper(int mode) {
        this.mode = mode;
    }

    public CompatHelper(int[] intArray, ValueAnimator anim) {
        this.mode = 4;
    }

    /**
     * Fixes mode at 20. Each edge of insets is passed to Checks.checkNonNegative in left, top,
     * right, bottom order, and a null insets throws NullPointerException on the first read.
     */
    public CompatHelper(ColorStateList fillColor, ColorStateList strokeColor, ColorStateList textColor, int strokeWidth, ShapeModel shapeAppearanceModel, Rect insets) {
        this.mode = 20;
        Checks.checkNonNegative(insets.left);
        Checks.checkNonNegative(insets.top);
        Checks.checkNonNegative(insets.right);
        Checks.checkNonNegative(insets.bottom);
    }

    public CompatHelper(Corner all, Corner left) {
        this.mode = 3;
        // Both corners must be non-null.
        Objects.requireNonNull(all);
        Objects.requireNonNull(left);
    }

    // Returns {kind, word, first entry of table 0, table index, matched fields, last field} for the
    // first rule that matches, or {"0"} when none does.
    public static String[] matchRule(String before, String word, boolean enableHangul, ArrayList<List<String[]>> rules) {
        // Takes field 0 of the entry at index 1 of table 0, not index 0. This happens before any
        // matching, so table 0 must hold at least two entries even for a call that ends with no
        // match, or get throws IndexOutOfBoundsException. Table 0 is never itself scanned for a
        // match.
        String candidate = rules.get(0).get(1)[0];

        // Table 1 always runs first. In every table the last field of an entry is the value
        // returned and all earlier fields are tests. An entry whose length has no case is skipped
        // without error. With word "abc" and an entry {"abc", "X"} that passes matchesExact, the
        // result is {"1", "abc", candidate, "1", "abc", "X"}.
        for (String[] fields : rules.get(1)) {
            switch (fields.length) {
                case 2:
                    if (TextMatcher.matchesExact(word, fields[0])) {
                        return new String[]{"1", word, candidate, "1", fields[0], fields[1]};
                    }
                    break;
                case 3:
                    // Both tests run against the same word, so a three-field entry matches only
                    // when word passes matchesExact for fields[0] and fields[1] alike. The
                    // reported field text is those two joined by a newline.
                    if (TextMatcher.matchesExact(word, fields[0]) && TextMatcher.matchesExact(word, fields[1])) {
                        return new String[]{"1", word, candidate, "1", TextJoiner.join(fields[0], "\n", fields[1]), fields[2]};
                    }
                    break;
                case 4:
                    // As the last case, this needs no break. Entries of five or more fields in
                    // table 1 reach no case and are ignored.
                    if (TextMatcher.matchesExact(word, fields[0]) && TextMatcher.matchesExact(word, fields[1]) && TextMatcher.matchesExact(word, fields[2])) {
                        return new String[]{"1", word, candidate, "1", fields[0] + "\n" + fields[1] + "\n" + fields[2], fields[3]};
                    }
            }
        }

        // Table 2 has the same shape as table 1 for two- and three-field entries but reports "2".
        // Longer entries are ignored here.
        for (String[] fields : rules.get(2)) {
            switch (fields.length) {
                case 2:
                    if (TextMatcher.matchesExact(word, fields[0])) {
                        return new String[]{"1", word, candidate, "2", fields[0], fields[1]};
                    }
                    break;
                case 3:
                    if (TextMatcher.matchesExact(word, fields[0]) && TextMatcher.matchesExact(word, fields[1])) {
                        return new String[]{"1", word, candidate, "2", TextJoiner.join(fields[0], "\n", fields[1]), fields[2]};
                    }
            }
        }

        // Tables 3, 4 and 5 test fields[0] against the preceding text, so they are skipped
        // entirely when before is null. Because && short-circuits, word is tested only after the
        // context test on before passes.
        if (before != null) {
            for (String[] fields : rules.get(3)) {
                switch (fields.length) {
                    case 3:
                        if (TextMatcher.matchesContext(before, fields[0]) && TextMatcher.matchesExact(word, fields[1])) {
                            return new String[]{"1", word, candidate, "3", TextJoiner.join(fields[0], "\n", fields[1]), fields[2]};
                        }
                        break;
                    case 4:
                        if (TextMatcher.matchesContext(before, fields[0]) && TextMatcher.matchesExact(word, fields[1]) && TextMatcher.matchesExact(word, fields[2])) {
                            return new String[]{"1", word, candidate, "3", fields[0] + "\n" + fields[1] + "\n" + fields[2], fields[3]};
                        }
                        break;
                    case 5:
                        if (TextMatcher.matchesContext(before, fields[0]) && TextMatcher.matchesExact(word, fields[1]) && TextMatcher.matchesExact(word, fields[2]) && TextMatcher.matchesExact(word, fields[3])) {
                            // The field text comes from TextJoiner.appendJoin, given a builder
                            // holding the first three fields separated by newlines, plus "\n" and
                            // fields[3].
                            return new String[]{"1", word, candidate, "3", TextJoiner.appendJoin(new StringBuilder().append(fields[0]).append("\n").append(fields[1]).append("\n").append(fields[2]), "\n", fields[3]), fields[4]};
                        }
                        break;
                    case 6:
                        // Six-field entries carry four word tests, each of which must hold on the
                        // same word.
                        if (TextMatcher.matchesContext(before, fields[0]) && TextMatcher.matchesExact(word, fields[1]) && TextMatcher.matchesExact(word, fields[2]) && TextMatcher.matchesExact(word, fields[3]) && TextMatcher.matchesExact(word, fields[4])) {
                            return new String[]{"1", word, candidate, "3", fields[0] + "\n" + fields[1] + "\n" + fields[2] + "\n" + fields[3] + "\n" + fields[4], fields[5]};
                        }
                }
            }
        }

        // Table 4 tests fields[1] with matchesWildcard, and in five-field entries also fields[3],
        // while fields[2] uses matchesExact.
        if (before != null) {
            for (String[] fields : rules.get(4)) {
                switch (fields.length) {
                    case 3:
                        if (TextMatcher.matchesContext(before, fields[0]) && TextMatcher.matchesWildcard(word, fields[1])) {
                            return new String[]{"1", word, candidate, "4", TextJoiner.join(fields[0], "\n", fields[1]), fields[2]};
                        }
                        break;
                    case 4:
                        if (TextMatcher.matchesContext(before, fields[0]) && TextMatcher.matchesWildcard(word, fields[1]) && TextMatcher.matchesExact(word, fields[2])) {
                            return new String[]{"1", word, candidate, "4", fields[0] + "\n" + fields[1] + "\n" + fields[2], fields[3]};
                        }
                        break;
                    case 5:
                        if (TextMatcher.matchesContext(before, fields[0]) && TextMatcher.matchesWildcard(word, fields[1]) && TextMatcher.matchesExact(word, fields[2]) && TextMatcher.matchesWildcard(word, fields[3])) {
                            return new String[]{"1", word, candidate, "4", TextJoiner.appendJoin(new StringBuilder().append(fields[0]).append("\n").append(fields[1]).append("\n").append(fields[2]), "\n", fields[3]), fields[4]};
                        }
                }
            }
        }

        if (before != null) {
            for (String[] fields : rules.get(5)) {
                switch (fields.length) {
                    case 3:
                        // Table 5 tests its last word field with matchesContext rather than
                        // matchesExact, after any exact tests.
                        if (TextMatcher.matchesContext(before, fields[0]) && TextMatcher.matchesContext(word, fields[1])) {
                            return new String[]{"1", word, candidate, "5", TextJoiner.join(fields[0], "\n", fields[1]), fields[2]};
                        }
                        break;
                    case 4:
                        if (TextMatcher.matchesContext(before, fields[0]) && TextMatcher.matchesExact(word, fields[1]) && TextMatcher.matchesContext(word, fields[2])) {
                            return new String[]{"1", word, candidate, "5", fields[0] + "\n" + fields[1] + "\n" + fields[2], fields[3]};
                        }
                }
            }
        }

        // Tables 6, 7 and 8 run only when enableHangul is true, and a false flag moves straight on
        // to table 9. Matches here still report kind "1".
        if (enableHangul) {
            for (String[] fields : rules.get(6)) {
                switch (fields.length) {
                    case 2:
                        if (TextMatcher.matchesExact(word, fields[0])) {
                            return new String[]{"1", word, candidate, "6", fields[0], fields[1]};
                        }
                        break;
                    case 3:
                        if (TextMatcher.matchesExact(word, fields[0]) && TextMatcher.matchesExact(word, fields[1])) {
                            return new String[]{"1", word, candidate, "6", TextJoiner.join(fields[0], "\n", fields[1]), fields[2]};
                        }
                        break;
                    case 4:
                        if (TextMatcher.matchesExact(word, fields[0]) && TextMatcher.matchesExact(word, fields[1]) && TextMatcher.matchesExact(word, fields[2])) {
                            return new String[]{"1", word, candidate, "6", fields[0] + "\n" + fields[1] + "\n" + fields[2], fields[3]};
                        }
                        break;
                    case 5:
                        if (TextMatcher.matchesExact(word, fields[0]) && TextMatcher.matchesExact(word, fields[1]) && TextMatcher.matchesExact(word, fields[2]) && TextMatcher.matchesExact(word, fields[3])) {
                            return new String[]{"1", word, candidate, "6", TextJoiner.appendJoin(new StringBuilder().append(fields[0]).append("\n").append(fields[1]).append("\n").append(fields[2]), "\n", fields[3]), fields[4]};
                        }
                        break;
                    case 6:
                        if (TextMatcher.matchesExact(word, fields[0]) && TextMatcher.matchesExact(word, fields[1]) && TextMatcher.matchesExact(word, fields[2]) && TextMatcher.matchesExact(word, fields[3]) && TextMatcher.matchesExact(word, fields[4])) {
                            return new String[]{"1", word, candidate, "6", fields[0] + "\n" + fields[1] + "\n" + fields[2] + "\n" + fields[3] + "\n" + fields[4], fields[5]};
                        }
                }
            }

            for (String[] fields : rules.get(7)) {
                switch (fields.length) {
                    case 3:
                        // InputHelper.prepare(before) is called for each three- or four-field
                        // entry ahead of its tests, so it runs once per examined entry rather than
                        // once per table.
                        InputHelper.prepare(before);
                        if (TextMatcher.matchesContext(before, fields[0]) && TextMatcher.matchesExact(word, fields[1])) {
                            // Unlike most three-field cases, this field text ends with a trailing
                            // newline: fields[0], "\n", fields[1], "\n".
                            return new String[]{"1", word, candidate, "7", fields[0] + "\n" + fields[1] + "\n", fields[2]};
                        }
                        break;
                    case 4:
                        InputHelper.prepare(before);
                        if (TextMatcher.matchesContext(before, fields[0]) && TextMatcher.matchesExact(word, fields[1]) && TextMatcher.matchesExact(word, fields[2])) {
                            return new String[]{"1", word, candidate, "7", fields[0] + "\n" + fields[1] + "\n" + fields[2], fields[3]};
                        }
                }
            }

            for (String[] fields : rules.get(8)) {
                switch (fields.length) {
                    case 3:
                        InputHelper.prepare(before);
                        // Table 8 pairs the context test with matchesWildcard on fields[1]. Its
                        // three-field result also carries the trailing newline.
                        if (TextMatcher.matchesContext(before, fields[0]) && TextMatcher.matchesWildcard(word, fields[1])) {
                            return new String[]{"1", word, candidate, "8", fields[0] + "\n" + fields[1] + "\n", fields[2]};
                        }
                        break;
                    case 4:
                        InputHelper.prepare(before);
                        if (TextMatcher.matchesContext(before, fields[0]) && TextMatcher.matchesWildcard(word, fields[1]) && TextMatcher.matchesExact(word, fields[2])) {
                            return new String[]{"1", word, candidate, "8", fields[0] + "\n" + fields[1] + "\n" + fields[2], fields[3]};
                        }
                }
            }
        }

        // From table 9 onward a match reports kind "3" instead of "1". Tables 9, 10 and 11 run
        // whatever before and enableHangul are.
        for (String[] fields : rules.get(9)) {
            switch (fields.length) {
                case 2:
                    if (TextMatcher.matchesExact(word, fields[0])) {
                        return new String[]{"3", word, candidate, "9", fields[0], fields[1]};
                    }
                    break;
                case 3:
                    if (TextMatcher.matchesExact(word, fields[0]) && TextMatcher.matchesExact(word, fields[1])) {
                        return new String[]{"3", word, candidate, "9", TextJoiner.join(fields[0], "\n", fields[1]), fields[2]};
                    }
                    break;
                case 4:
                    if (TextMatcher.matchesExact(word, fields[0]) && TextMatcher.matchesExact(word, fields[1]) && TextMatcher.matchesExact(word, fields[2])) {
                        return new String[]{"3", word, candidate, "9", fields[0] + "\n" + fields[1] + "\n" + fields[2], fields[3]};
                    }
                    break;
                case 5:
                    if (TextMatcher.matchesExact(word, fields[0]) && TextMatcher.matchesExact(word, fields[1]) && TextMatcher.matchesExact(word, fields[2]) && TextMatcher.matchesExact(word, fields[3])) {
                        return new String[]{"3", word, candidate, "9", TextJoiner.appendJoin(new StringBuilder().append(fields[0]).append("\n").append(fields[1]).append("\n").append(fields[2]), "\n", fields[3]), fields[4]};
                    }
                    break;
                case 6:
                    if (TextMatcher.matchesExact(word, fields[0]) && TextMatcher.matchesExact(word, fields[1]) && TextMatcher.matchesExact(word, fields[2]) && TextMatcher.matchesExact(word, fields[3]) && TextMatcher.matchesExact(word, fields[4])) {
                        return new String[]{"3", word, candidate, "9", fields[0] + "\n" + fields[1] + "\n" + fields[2] + "\n" + fields[3] + "\n" + fields[4], fields[5]};
                    }
            }
        }

        for (String[] fields : rules.get(10)) {
            switch (fields.length) {
                case 2:
                    // Table 10 starts with matchesWildcard on fields[0] and recognises only two-
                    // and three-field entries.
                    if (TextMatcher.matchesWildcard(word, fields[0])) {
                        return new String[]{"3", word, candidate, "10", fields[0], fields[1]};
                    }
                    break;
                case 3:
                    if (TextMatcher.matchesWildcard(word, fields[0]) && TextMatcher.matchesExact(word, fields[1])) {
                        return new String[]{"3", word, candidate, "10", TextJoiner.join(fields[0], "\n", fields[1]), fields[2]};
                    }
            }
        }

        for (String[] fields : rules.get(11)) {
            switch (fields.length) {
                case 2:
                    // Table 11 tests the word alone, using matchesContext on the last tested field
                    // after any matchesExact tests.
                    if (TextMatcher.matchesContext(word, fields[0])) {
                        return new String[]{"3", word, candidate, "11", fields[0], fields[1]};
                    }
                    break;
                case 3:
                    if (TextMatcher.matchesExact(word, fields[0]) && TextMatcher.matchesContext(word, fields[1])) {
                        return new String[]{"3", word, candidate, "11", TextJoiner.join(fields[0], "\n", fields[1]), fields[2]};
                    }
                    break;
                case 4:
                    if (TextMatcher.matchesExact(word, fields[0]) && TextMatcher.matchesExact(word, fields[1]) && TextMatcher.matchesContext(word, fields[2])) {
                        return new String[]{"3", word, candidate, "11", fields[0] + "\n" + fields[1] + "\n" + fields[2], fields[3]};
                    }
            }
        }

        // Like tables 3 to 5, tables 12 to 15 are read only when before is non-null.
        if (before != null) {
            for (String[] fields : rules.get(12)) {
                switch (fields.length) {
                    case 3:
                        if (TextMatcher.matchesContext(before, fields[0]) && TextMatcher.matchesExact(word, fields[1])) {
                            return new String[]{"3", word, candidate, "12", TextJoiner.join(fields[0], "\n", fields[1]), fields[2]};
                        }
                        break;
                    case 4:
                        if (TextMatcher.matchesContext(before, fields[0]) && TextMatcher.matchesExact(word, fields[1]) && TextMatcher.matchesExact(word, fields[2])) {
                            return new String[]{"3", word, candidate, "12", fields[0] + "\n" + fields[1] + "\n" + fields[2], fields[3]};
                        }
                        break;
                    case 5:
                        if (TextMatcher.matchesContext(before, fields[0]) && TextMatcher.matchesExact(word, fields[1]) && TextMatcher.matchesExact(word, fields[2]) && TextMatcher.matchesExact(word, fields[3])) {
                            return new String[]{"3", word, candidate, "12", TextJoiner.appendJoin(new StringBuilder().append(fields[0]).append("\n").append(fields[1]).append("\n").append(fields[2]), "\n", fields[3]), fields[4]};
                        }
                }
            }
        }

        if (before != null) {
            for (String[] fields : rules.get(13)) {
                // There is no length switch here, so every table-13 entry is read as context,
                // wildcard, value and must hold at least three fields.
                if (TextMatcher.matchesContext(before, fields[0]) && TextMatcher.matchesWildcard(word, fields[1])) {
                    return new String[]{"3", word, candidate, "13", TextJoiner.join(fields[0], "\n", fields[1]), fields[2]};
                }
            }
        }

        if (before != null) {
            for (String[] fields : rules.get(14)) {
                switch (fields.length) {
                    case 3:
                        if (TextMatcher.matchesContext(before, fields[0]) && TextMatcher.matchesContext(word, fields[1])) {
                            return new String[]{"3", word, candidate, "14", TextJoiner.join(fields[0], "\n", fields[1]), fields[2]};
                        }
                        break;
                    case 4:
                        if (TextMatcher.matchesContext(before, fields[0]) && TextMatcher.matchesExact(word, fields[1]) && TextMatcher.matchesContext(word, fields[2])) {
                            return new String[]{"3", word, candidate, "14", fields[0] + "\n" + fields[1] + "\n" + fields[2], fields[3]};
                        }
                }
            }
        }

        // Regex on the word, with a context check on before
        if (before != null) {
            for (String[] fields : rules.get(15)) {
                // Pattern.matches compiles fields[1] on every call and needs the whole word to
                // match, not a part of it. A malformed pattern throws PatternSyntaxException out
                // of matchRule.
                if (TextMatcher.matchesContext(before, fields[0]) && Pattern.matches(fields[1], word)) {
                    return new String[]{"3", word, candidate, "15", TextJoiner.join(fields[0], "\n", fields[1]), fields[2]};
                }
            }
        }

        // Tables 16 to 21 form the second group that runs only when enableHangul is true, and they
        // report kind "3".
        if (enableHangul) {
            for (String[] fields : rules.get(16)) {
                switch (fields.length) {
                    case 2:
                        if (TextMatcher.matchesExact(word, fields[0])) {
                            return new String[]{"3", word, candidate, "16", fields[0], fields[1]};
                        }
                        break;
                    case 3:
                        if (TextMatcher.matchesExact(word, fields[0]) && TextMatcher.matchesExact(word, fields[1])) {
                            // This three-field result ends with a trailing newline, unlike table
                            // 9's TextJoiner.join form.
                            return new String[]{"3", word, candidate, "16", fields[0] + "\n" + fields[1] + "\n", fields[2]};
                        }
                        break;
                    case 4:
                        if (TextMatcher.matchesExact(word, fields[0]) && TextMatcher.matchesExact(word, fields[1]) && TextMatcher.matchesExact(word, fields[2])) {
                            return new String[]{"3", word, candidate, "16", fields[0] + "\n" + fields[1] + "\n" + fields[2], fields[3]};
                        }
                        break;
                    case 5:
                        if (TextMatcher.matchesExact(word, fields[0]) && TextMatcher.matchesExact(word, fields[1]) && TextMatcher.matchesExact(word, fields[2]) && TextMatcher.matchesExact(word, fields[3])) {
                            return new String[]{"3", word, candidate, "16", TextJoiner.appendJoin(new StringBuilder().append(fields[0]).append("\n").append(fields[1]).append("\n").append(fields[2]), "\n", fields[3]), fields[4]};
                        }
                }
            }

            for (String[] fields : rules.get(17)) {
                switch (fields.length) {
                    case 2:
                        // Table 17 has the same tests as table 10 but is reached only when
                        // enableHangul is true.
                        if (TextMatcher.matchesWildcard(word, fields[0])) {
                            return new String[]{"3", word, candidate, "17", fields[0], fields[1]};
                        }
                        break;
                    case 3:
                        if (TextMatcher.matchesWildcard(word, fields[0]) && TextMatcher.matchesExact(word, fields[1])) {
                            return new String[]{"3", word, candidate, "17", TextJoiner.join(fields[0], "\n", fields[1]), fields[2]};
                        }
                }
            }

            // Table 18 has the same tests as table 7 but joins its three-field result with
            // TextJoiner.join, so there is no trailing newline.
            for (String[] fields : rules.get(18)) {
                switch (fields.length) {
                    case 3:
                        InputHelper.prepare(before);
                        if (TextMatcher.matchesContext(before, fields[0]) && TextMatcher.matchesExact(word, fields[1])) {
                            return new String[]{"3", word, candidate, "18", TextJoiner.join(fields[0], "\n", fields[1]), fields[2]};
                        }
                        break;
                    case 4:
                        InputHelper.prepare(before);
                        if (TextMatcher.matchesContext(before, fields[0]) && TextMatcher.matchesExact(word, fields[1]) && TextMatcher.matchesExact(word, fields[2])) {
                            return new String[]{"3", word, candidate, "18", fields[0] + "\n" + fields[1] + "\n" + fields[2], fields[3]};
                        }
                }
            }

            for (String[] fields : rules.get(19)) {
                switch (fields.length) {
                    case 3:
                        InputHelper.prepare(before);
                        if (TextMatcher.matchesContext(before, fields[0]) && TextMatcher.matchesWildcard(word, fields[1])) {
                            // This three-field result keeps the trailing newline, as in table 8.
                            return new String[]{"3", word, candidate, "19", fields[0] + "\n" + fields[1] + "\n", fields[2]};
                        }
                        break;
                    case 4:
                        InputHelper.prepare(before);
                        if (TextMatcher.matchesContext(before, fields[0]) && TextMatcher.matchesWildcard(word, fields[1]) && TextMatcher.matchesExact(word, fields[2])) {
                            return new String[]{"3", word, candidate, "19", fields[0] + "\n" + fields[1] + "\n" + fields[2], fields[3]};
                        }
                        break;
                    case 5:
                        InputHelper.prepare(before);
                        // Five-field entries add a second matchesExact test on fields[3] after the
                        // wildcard and exact tests.
                        if (TextMatcher.matchesContext(before, fields[0]) && TextMatcher.matchesWildcard(word, fields[1]) && TextMatcher.matchesExact(word, fields[2]) && TextMatcher.matchesExact(word, fields[3])) {
                            return new String[]{"3", word, candidate, "19", TextJoiner.appendJoin(new StringBuilder().append(fields[0]).append("\n").append(fields[1]).append("\n").append(fields[2]), "\n", fields[3]), fields[4]};
                        }
                }
            }

            for (String[] fields : rules.get(20)) {
                // A whole-word regex with no context. Each entry needs at least two fields.
                if (Pattern.matches(fields[0], word)) {
                    return new String[]{"3", word, candidate, "20", fields[0], fields[1]};
                }
            }

            for (String[] fields : rules.get(21)) {
                // prepare runs for every table-21 entry, before the context test and the regex.
                InputHelper.prepare(before);
                if (TextMatcher.matchesContext(before, fields[0]) && Pattern.matches(fields[1], word)) {
                    return new String[]{"3", word, candidate, "21", TextJoiner.join(fields[0], "\n", fields[1]), fields[2]};
                }
            }
        }

        // Regex on the word alone
        for (String[] fields : rules.get(22)) {
            // Table 22 is the last resort and is read whatever before and enableHangul are, so its
            // entries can still match when before is null.
            if (Pattern.matches(fields[0], word)) {
                return new String[]{"3", word, candidate, "22", fields[0], fields[1]};
            }
        }

        // No match is signalled only by this single-element array. Callers must check element 0
        // before reading indexes 1 to 5.
        return new String[]{"0"};
    }

    /**
     * Reads the calendarItemStyle attributes of styleResId into a helper with mode 20, built
     * through the six-argument constructor, which checks that the insets are non-negative.
     */
    public static CompatHelper createCalendarItemStyle(Context context, int styleResId) {
        // A zero style id is rejected before any attribute lookup.
        Checks.checkArgument("Cannot create a CalendarItemStyle with a styleResId of 0", styleResId != 0);
        TypedArray a = context.obtainStyledAttributes(styleResId, AttrIds.calendarItemStyle);
        // Attribute indexes follow the calendarItemStyle array rather than Rect order: left is 0,
        // right 1, top 2 and bottom 3. A missing inset defaults to 0 pixels, and
        // getDimensionPixelOffset truncates fractions.
        int insetLeft = a.getDimensionPixelOffset(0, 0);
        int insetTop = a.getDimensionPixelOffset(2, 0);
        int insetRight = a.getDimensionPixelOffset(1, 0);
        int insetBottom = a.getDimensionPixelOffset(3, 0);
        Rect insets = new Rect(insetLeft, insetTop, insetRight, insetBottom);
        ColorStateList backgroundColor = Checks.getColorStateList(context, a, 4);
        ColorStateList strokeColor = Checks.getColorStateList(context, a, 9);
        ColorStateList textColor = Checks.getColorStateList(context, a, 7);
        // getDimensionPixelSize rounds, and any non-zero size becomes at least 1 pixel. A missing
        // stroke width gives 0.
        int strokeWidth = a.getDimensionPixelSize(8, 0);
        // The shape is built from the resource ids at indexes 5 and 6, with a fixed corner size of
        // 0 as the default.
        ShapeModel shapeAppearanceModel = ShapeModel.create(context, a.getResourceId(5, 0), a.getResourceId(6, 0), new FixedCornerSize(0)).build();
        // recycle must follow every read, because the TypedArray cannot be used after it.
        a.recycle();
        return new CompatHelper(backgroundColor, strokeColor, textColor, strokeWidth, shapeAppearanceModel, insets);
    }

    public static RectF getTabBounds(TabLayout tabLayout, View view) {
        // A null view gives an empty rectangle at the origin. Unless the indicator spans the full
        // tab width, a ContentView is sized by its content and centred in the tab; any other view
        // uses its full bounds.
        if (view == null) {
            return new RectF();
        } else if (!tabLayout.isTabIndicatorFullWidth() && (view instanceof ContentView)) {
            ContentView tabView = (ContentView) view;
            int idealWidth = tabView.getContentWidth();
            int idealHeight = tabView.getContentHeight();
            // Content narrower than 24dp is widened to 24dp, while the height has no minimum. For
            // a tab spanning 100 to 300 px at a density of 2, a 40 px content width becomes 48,
            // which gives left 176 and right 224.
            int minWidth = (int) DisplayUtils.dpToPx(tabView.getContext(), 24);
            if (idealWidth < minWidth) {
                idealWidth = minWidth;
            }
            int tabViewLeft = tabView.getLeft();
            int tabViewRight = tabView.getRight();
            int tabViewCenterX = (tabViewLeft + tabViewRight) / 2;
            int tabViewTop = tabView.getTop();
            int tabViewBottom = tabView.getBottom();
            int tabViewCenterY = (tabViewTop + tabViewBottom) / 2;
            // Halving with integer division drops an odd pixel, so an ideal width of 49 yields a
            // rectangle 48 pixels wide.
            int left = tabViewCenterX - (idealWidth / 2);
            int top = tabViewCenterY - (idealHeight / 2);
            int right = tabViewCenterX + (idealWidth / 2);
            int bottom = tabViewCenterY + (idealHeight / 2);
            return new RectF(left, top, right, bottom);
        } else {
            // These are layout coordinates relative to the view's parent, the same frame as the
            // centred case.
            int left = view.getLeft();
            int top = view.getTop();
            int right = view.getRight();
            int bottom = view.getBottom();
            return new RectF(left, top, right, bottom);
        }
    }

    @Override
    public ViewModel create(Class modelClass, CreationExtras creationExtras) {
        return new SavedStateHandlesVM();
    }

    /**
     * listSource must be a CacheEntry. Any other type throws ClassCastException, and null throws
     * NullPointerException.
     */
    public int getItemCount(Object listSource) {
        return ((CacheEntry) listSource).count;
    }

    /**
     * Deletes text around a caret only when an InvisibleSpan lies in the range, and widens the
     * deletion so each such span goes completely. It returns true only when a delete happened.
     * With mode false, before and after count chars; with mode true, they count code points.
     */
    public static boolean deleteSpansAtSelection(InputConnection inputConnection, Editable editable, int before, int after, boolean mode) {
        // Missing objects and negative counts return early with no edit.
        if (editable == null || inputConnection == null || before < 0 || after < 0) return false;
        int selectionStart = Selection.getSelectionStart(editable);
        int selectionEnd = Selection.getSelectionEnd(editable);
        // Selection reports -1 when the text has no selection. A range selection, as opposed to a
        // caret, is also left untouched.
        if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) return false;
        int start;
        int end;
        if (!mode) {
            // Counting in chars clamps to the text bounds, so asking for more than exists stops at
            // 0 or at the length. This count can split a surrogate pair.
            start = Math.max(selectionStart - before, 0);
            end = Math.min(selectionEnd + after, editable.length());
        } else {
            // Steps over whole code points; a broken surrogate pair gives -1.
            int startRemaining = Math.max(before, 0);
            int textLength = editable.length();
            start = selectionStart;
            // The caret must lie within the text for the leftward walk to start.
            if (start < 0 || textLength < start || startRemaining < 0) {
                start = -1;
            } else {
                boolean pendingLowSurrogate = false;
                // For example, take a caret at 3 in text whose chars 1 and 2 form a surrogate
                // pair, with before 1. Index 2 is a low surrogate and sets the pending flag. Index
                // 1 is its high surrogate and completes one code point, so start ends at 1 and the
                // pair is removed whole.
                while (startRemaining > 0) {
                    start--;
                    if (start < 0) {
                        // Running past the front while a low surrogate still waits means a broken
                        // pair. Otherwise, reaching 0 just stops with fewer code points than
                        // asked.
                        start = pendingLowSurrogate ? -1 : 0;
                        break;
                    }
                    char currentChar = editable.charAt(start);
                    if (pendingLowSurrogate) {
                        if (!Character.isHighSurrogate(currentChar)) {
                            start = -1;
                            break;
                        }
                        pendingLowSurrogate = false;
                        startRemaining--;
                    } else if (!Character.isSurrogate(currentChar)) {
                        startRemaining--;
                    } else if (Character.isHighSurrogate(currentChar)) {
                        // A high surrogate met with nothing pending has no low half on this side,
                        // so the walk gives up.
                        start = -1;
                        break;
                    } else {
                        pendingLowSurrogate = true;
                    }
                }
            }
            int endRemaining = Math.max(after, 0);
            textLength = editable.length();
            end = selectionEnd;
            if (end < 0 || textLength < end || endRemaining < 0) {
                end = -1;
            } else {
                boolean pendingHighSurrogate = false;
                while (endRemaining > 0) {
                    // Reaching the end of the text stops the walk with fewer code points than
                    // asked, unless a high surrogate still waits for its low half.
                    if (end >= textLength) {
                        if (pendingHighSurrogate) {
                            end = -1;
                        }
                        break;
                    }
                    char currentChar = editable.charAt(end);
                    if (pendingHighSurrogate) {
                        if (!Character.isLowSurrogate(currentChar)) {
                            end = -1;
                            break;
                        }
                        pendingHighSurrogate = false;
                        endRemaining--;
                        end++;
                    } else if (!Character.isSurrogate(currentChar)) {
                        endRemaining--;
                        end++;
                    } else if (Character.isLowSurrogate(currentChar)) {
                        // A low surrogate met with nothing pending before it is unpaired.
                        end = -1;
                        break;
                    } else {
                        // end moves past the high surrogate at once, and the next pass must find
                        // its low half.
                        end++;
                        pendingHighSurrogate = true;
                    }
                }
            }
            // If either walk fails, the whole call is cancelled with no edit.
            if (start == -1 || end == -1) return false;
        }
        // getSpans returns the spans overlapping start to end. If none is an InvisibleSpan,
        // nothing is deleted, so plain text never goes through this method.
        InvisibleSpan[] spans = editable.getSpans(start, end, InvisibleSpan.class);
        if (spans == null || spans.length <= 0) return false;
        for (InvisibleSpan span : spans) {
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);
            // Widening to each span's edges means a span is removed whole and never cut. The final
            // range can therefore exceed what before and after asked for.
            start = Math.min(spanStart, start);
            end = Math.max(spanEnd, end);
        }
        // The range is clamped again to the text bounds before deleting.
        start = Math.max(start, 0);
        end = Math.min(end, editable.length());
        // The batch edit wraps the single delete so the input connection sees it as one change.
        inputConnection.beginBatchEdit();
        editable.delete(start, end);
        inputConnection.endBatchEdit();
        return true;
    }

    private final void reset() {}
    private final void handleEvent(int type, Object obj) {}

    @Override
    public void onItemChecked(Item item, boolean isChecked) {}

    @Override
    public boolean canSelectItem(Item item) {
        return false;
    }

    /**
     * Left and right are each interpolated between the two tabs' bounds at fraction, so the
     * indicator can stretch or shrink as it moves. The float bounds are truncated to int first,
     * and a null view contributes an empty rectangle at the origin.
     */
    public void adjustIndicatorBounds(TabLayout layout, View view, View view2, float fraction, Drawable indicator) {
        RectF startItemBounds = getTabBounds(layout, view);
        RectF endItemBounds = getTabBounds(layout, view2);
        int indicatorLeft = Interpolation.lerp((int) startItemBounds.left, fraction, (int) endItemBounds.left);
        int indicatorRight = Interpolation.lerp((int) startItemBounds.right, fraction, (int) endItemBounds.right);
        // Top and bottom are copied unchanged from the drawable's current bounds.
        int indicatorBottom = indicator.getBounds().bottom;
        int indicatorTop = indicator.getBounds().top;
        indicator.setBounds(indicatorLeft, indicatorTop, indicatorRight, indicatorBottom);
    }

    @Override
    public void onResult(int resultCode, Object extra) {
        // Mode 23 drops every result. Any other mode logs a name for resultCode under the
        // ProfileInstaller tag.
        switch (mode) {
            case 23:
                return;
            default:
                // A code without a case, such as 9 or 12, keeps the empty string and is still
                // logged at debug level.
                String diagnosticsCode = "";
                switch (resultCode) {
                    case 1:
                        diagnosticsCode = "RESULT_INSTALL_SUCCESS";
                        break;
                    case 2:
                        diagnosticsCode = "RESULT_ALREADY_INSTALLED";
                        break;
                    case 3:
                        diagnosticsCode = "RESULT_UNSUPPORTED_ART_VERSION";
                        break;
                    case 4:
                        diagnosticsCode = "RESULT_NOT_WRITABLE";
                        break;
                    case 5:
                        diagnosticsCode = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                        break;
                    case 6:
                        diagnosticsCode = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                        break;
                    case 7:
                        diagnosticsCode = "RESULT_IO_EXCEPTION";
                        break;
                    case 8:
                        diagnosticsCode = "RESULT_PARSE_EXCEPTION";
                        break;
                    case 10:
                        diagnosticsCode = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                        break;
                    case 11:
                        diagnosticsCode = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                        break;
                }
                // Codes 6, 7 and 8 go to Log.e with extra as the throwable, so extra must then be
                // a Throwable or null or the cast throws ClassCastException. Every other code
                // returns after Log.d.
                if (resultCode != 6 && resultCode != 7 && resultCode != 8) {
                    Log.d("ProfileInstaller", diagnosticsCode);
                    return;
                }
                Log.e("ProfileInstaller", diagnosticsCode, (Throwable) extra);
        }
    }

    public boolean isFlagged(Object listSource) {
        // The cast rule is the same as in getItemCount: listSource must be a non-null CacheEntry.
        return ((CacheEntry) listSource).flagged;
    }

    public boolean shouldIgnoreSpan(Spannable span) {
        // Every span is kept, and the argument is never read.
        return false;
    }

    @Override
    public void logDiagnostic() {
        // Mode 23 suppresses the message, and any other mode logs one fixed debug line.
        switch (mode) {
            case 23:
                return;
            default:
                Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
        }
    }

    /**
     * RuleReader reads the asset at path, and a RuleCollector sorts each rule into one of 23
     * lists. They are returned as the rules argument that matchRule indexes from 0 to 22.
     */
    public static ArrayList loadRuleTables(AssetManager am, String path) {
        ArrayList<String[]> topmostRules = new ArrayList<>();
        ArrayList<String[]> singleWordNoContextRules = new ArrayList<>();
        ArrayList<String[]> singleWordLookbehindRules = new ArrayList<>();
        ArrayList<String[]> singleWordLookbehindWildcardRules = new ArrayList<>();
        ArrayList<String[]> singleWordLookbehindLookaheadRules = new ArrayList<>();
        ArrayList<String[]> singleWordLookaheadRules = new ArrayList<>();
        ArrayList<String[]> singleWordWildcardPrevLineRules = new ArrayList<>();
        ArrayList<String[]> singleWordWildcardRules = new ArrayList<>();
        ArrayList<String[]> singleWordRegexRules = new ArrayList<>();
        ArrayList<String[]> repeatedCharRules = new ArrayList<>();
        ArrayList<String[]> repeatedCharWildcardRules = new ArrayList<>();
        ArrayList<String[]> normalWordPrefixRules = new ArrayList<>();
        ArrayList<String[]> normalWordInfixRules = new ArrayList<>();
        ArrayList<String[]> normalWordInfixWildcardRules = new ArrayList<>();
        ArrayList<String[]> normalWordSuffixRules = new ArrayList<>();
        ArrayList<String[]> normalWordRegexInfixRules = new ArrayList<>();
        ArrayList<String[]> collocationRules1 = new ArrayList<>();
        ArrayList<String[]> collocationRules2 = new ArrayList<>();
        ArrayList<String[]> collocationRegexInfixRules = new ArrayList<>();
        ArrayList<String[]> collocationSpacedRules = new ArrayList<>();
        ArrayList<String[]> collocationSpacedWildcardRules = new ArrayList<>();
        ArrayList<String[]> collocationUrlRules = new ArrayList<>();
        ArrayList<String[]> collocationSpacedRules2 = new ArrayList<>();
        ArrayList<List<String[]>> allRules = new ArrayList<>();
        try {
            // InputStreamReader without a charset decodes the asset with the platform default
            // charset.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(am.open(path)));
            // Two fresh ExportResult holders are created for each load and handed to the collector
            // along with the lists.
            ExportResult selectedTable = new ExportResult();
            ExportResult pendingRule = new ExportResult();
            // The collector's argument order differs from the order of the add calls below. A
            // table's number in matchRule comes only from the add calls, so both places must
            // change together.
            RuleReader.read(bufferedReader, new RuleCollector(selectedTable, pendingRule, topmostRules, singleWordRegexRules, singleWordWildcardRules, singleWordWildcardPrevLineRules, singleWordLookbehindLookaheadRules, singleWordLookaheadRules, singleWordLookbehindWildcardRules, singleWordLookbehindRules, singleWordNoContextRules, normalWordPrefixRules, collocationSpacedRules, collocationSpacedRules2, collocationRegexInfixRules, collocationRules1, collocationRules2, collocationUrlRules, normalWordInfixWildcardRules, normalWordSuffixRules, normalWordRegexInfixRules, normalWordInfixRules, collocationSpacedWildcardRules, repeatedCharWildcardRules, repeatedCharRules));
            bufferedReader.close();
        } catch (IOException ignored) {}
        // The add order defines the table numbers that matchRule reports: 0 is topmostRules, 1 is
        // singleWordNoContextRules, and so on up to 22, collocationSpacedWildcardRules. Adding or
        // removing a list shifts every later number.
        allRules.add(topmostRules);
        allRules.add(singleWordNoContextRules);
        allRules.add(singleWordLookbehindRules);
        allRules.add(singleWordLookbehindWildcardRules);
        allRules.add(singleWordLookbehindLookaheadRules);
        allRules.add(singleWordLookaheadRules);
        allRules.add(singleWordWildcardPrevLineRules);
        allRules.add(singleWordWildcardRules);
        allRules.add(singleWordRegexRules);
        allRules.add(repeatedCharRules);
        allRules.add(repeatedCharWildcardRules);
        allRules.add(normalWordPrefixRules);
        allRules.add(normalWordInfixRules);
        allRules.add(normalWordInfixWildcardRules);
        allRules.add(normalWordSuffixRules);
        allRules.add(normalWordRegexInfixRules);
        allRules.add(collocationRules1);
        allRules.add(collocationRules2);
        allRules.add(collocationRegexInfixRules);
        allRules.add(collocationSpacedRules);
        allRules.add(collocationUrlRules);
        allRules.add(collocationSpacedRules2);
        allRules.add(collocationSpacedWildcardRules);
        return allRules;
    }

    public CharSequence getSummaryText(Preference preference) {
        // Mode 21 casts preference to EditTextPreference and shows its text. Every other mode
        // casts to ListPreference and shows the selected entry. A null or empty value shows the
        // not_set string, and a preference of the other type throws ClassCastException.
        switch (mode) {
            case 21:
                EditTextPreference editPref = (EditTextPreference) preference;
                return TextUtils.isEmpty(editPref.getText()) ? editPref.getContext().getString(R.string.not_set) : editPref.getText();
            default:
                ListPreference listPref = (ListPreference) preference;
                return TextUtils.isEmpty(listPref.getEntry()) ? listPref.getContext().getString(R.string.not_set) : listPref.getEntry();
        }
    }

    public Signature[] getPackageSignatures(PackageManager pm, String pkg) throws PackageManager.NameNotFoundException {
        // Without GET_SIGNATURES, signatures would be null. Throws NameNotFoundException when pkg
        // is not installed.
        return pm.getPackageInfo(pkg, PackageManager.GET_SIGNATURES).signatures;
    }
}

// Stand-in for AndroidX's EditTextPreference: the code reads its text through the shrunk field S.
package androidx.preference;

import android.content.Context;

public class EditTextPreference extends Preference {
    public String S;

    public EditTextPreference(Context context) {
        super(context);
    }
}

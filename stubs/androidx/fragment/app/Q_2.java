// Stand-in for AndroidX's fragment manager as the code calls it under its shrunk name Q_2: it hands
// the work to the platform's own fragment manager of the activity it is made from.
package androidx.fragment.app;

import android.app.Activity;
import android.app.Fragment;

public class Q_2 {
    private final Activity activity;

    public Q_2(Activity activity) {
        this.activity = activity;
    }

    public void replace(int containerViewId, Fragment fragment) {
        activity.getFragmentManager().beginTransaction().replace(containerViewId, fragment).commit();
    }
}

// Stand-in for Material's TabLayout: J is the shrunk name of its "indicator spans the whole tab" flag.
package com.google.android.material.tabs;

import android.content.Context;
import android.widget.LinearLayout;

public class TabLayout extends LinearLayout {
    public boolean J;

    public TabLayout(Context context) {
        super(context);
    }
}

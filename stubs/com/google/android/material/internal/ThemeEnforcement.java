// Stand-in for the Material Components ThemeEnforcement helper, which no reachable registry serves: it obtains a view's
// styled attributes. The real one also checks the theme is a material one; that check is not stood in for.
package com.google.android.material.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public final class ThemeEnforcement {
    public static TypedArray obtainStyledAttributes(Context context, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes) {
        return context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes);
    }
}

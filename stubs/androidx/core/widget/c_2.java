// Stand-in for AndroidX Core's compound button helper (androidx.core.widget, shrunk name c_2), which no reachable
// registry serves: b gets and c sets a compound button's button tint list.
package androidx.core.widget;

import android.content.res.ColorStateList;
import android.widget.CompoundButton;

public final class c_2 {
    public static ColorStateList b(CompoundButton button) {
        return button.getButtonTintList();
    }

    public static void c(CompoundButton button, ColorStateList tint) {
        button.setButtonTintList(tint);
    }
}

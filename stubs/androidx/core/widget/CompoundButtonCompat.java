// Stand-in for AndroidX Core's compound button helper (androidx.core.widget.CompoundButtonCompat), which no reachable
// registry serves: it gets and sets a compound button's button tint list.
package androidx.core.widget;

import android.content.res.ColorStateList;
import android.widget.CompoundButton;

public final class CompoundButtonCompat {
    public static ColorStateList getButtonTintList(CompoundButton button) {
        return button.getButtonTintList();
    }

    public static void setButtonTintList(CompoundButton button, ColorStateList tint) {
        button.setButtonTintList(tint);
    }
}

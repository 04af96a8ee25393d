package view;

import android.content.Context;
import android.view.ContextThemeWrapper;

/**
 * A context theme wrapper that reports the theme it was given.
 */
public class ThemeWrapper extends ContextThemeWrapper {
    private final int themeResId;

    public ThemeWrapper(final Context base, final int themeResId) {
        super(base, themeResId);
        this.themeResId = themeResId;
    }

    public int getThemeResId() {
        return themeResId;
    }
}

package attrs;

import res.R;

/**
 * Attributes ThemeOverlay reads: the theme put over a view's style, and the style its theme comes from.
 */
public final class ThemeAttributes {
    public static final int themeOverlay = R.attr.themeOverlay;
    public static final int viewTheme = R.attr.viewTheme;
}

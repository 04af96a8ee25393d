package material;

import res.R;

/**
 * Theme attributes the material check box reads.
 */
public final class Attrs {
    public static final int checkboxStyle = R.attr.checkboxStyle;
    public static final int colorPrimary = R.attr.colorPrimary;
    public static final int colorOnSurface = R.attr.colorOnSurface;
    public static final int colorSurface = R.attr.colorSurface;
}

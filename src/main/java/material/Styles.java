package material;

import res.R;

/**
 * Default styles of the material widgets.
 */
public final class Styles {
    public static final int widgetCheckBox = R.style.Widget_MaterialCheckBox;
}

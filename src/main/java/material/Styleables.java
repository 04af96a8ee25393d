package material;

import res.R;

/**
 * The material check box's attribute array and the indices of its entries.
 */
public final class Styleables {
    public static final int[] materialCheckBox = R.styleable.MaterialCheckBox;
    public static final int materialCheckBoxButtonTint = R.styleable.MaterialCheckBox_buttonTint;
    public static final int materialCheckBoxUseMaterialThemeColors = R.styleable.MaterialCheckBox_useMaterialThemeColors;
}

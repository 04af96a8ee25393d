/*
 * A check box that wraps its context in a theme overlay and reads a button tint and a
 * theme-colours flag from its styled attributes. The constructor applies an explicit tint at once
 * and only stores the flag. onAttachedToWindow applies theme colours later, and only if no tint is
 * set by then. The theme-colour list is built from the primary, on-surface and surface theme
 * colours, then cached in materialTintList and reused on later calls.
 */
package app.ui.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.internal.ThemeEnforcement;

import color.ThemeColors;

import material.Attrs;
import material.Styleables;
import material.Styles;

import resources.StyledResources;

import theme.ThemeOverlay;

public class MaterialCheckBox extends AppCompatCheckBox {
    private static final int defaultStyle = Styles.widgetCheckBox;
    /**
     * Four state sets matched by index to the colours built below: enabled checked, enabled
     * unchecked, disabled checked, disabled unchecked.
     */
    private static final int[][] checkedStates =
            new int[][] {
                    new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
                    new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
                    new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
                    new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
            };

    /**
     * Built on first use by getMaterialThemeColorsTintList and never cleared here, so later theme
     * changes do not rebuild it.
     */
    private ColorStateList materialTintList;
    private boolean useMaterialThemeColors;

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, Attrs.checkboxStyle);
    }

    public MaterialCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(
                ThemeOverlay.wrap(context, attrs, defStyleAttr, defaultStyle), attrs, defStyleAttr);
        // Re-read so attributes come from the overlaid context set up by the super constructor,
        // not the caller's context.
        context = getContext();

        TypedArray attributes =
                ThemeEnforcement.obtainStyledAttributes(
                        context,
                        attrs,
                        Styleables.materialCheckBox,
                        defStyleAttr,
                        defaultStyle);
        // A tint is set only when the attribute is present, so a check box without it keeps its
        // inherited tint.
        if (attributes.hasValue(Styleables.materialCheckBoxButtonTint)) {
            CompoundButtonCompat.setButtonTintList(
                    this,
                    StyledResources.getColorStateList(context, attributes, Styleables.materialCheckBoxButtonTint));
        }

        useMaterialThemeColors = attributes.getBoolean(Styleables.materialCheckBoxUseMaterialThemeColors, false);
        // Recycled after the last read; the TypedArray must not be used afterwards.
        attributes.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (materialTintList != null) {
            return materialTintList;
        }

        // Read from this view's context, which carries the theme overlay.
        int materialColorPrimary = ThemeColors.getColor(this, Attrs.colorPrimary);
        int materialColorOnSurface = ThemeColors.getColor(this, Attrs.colorOnSurface);
        int materialColorSurface = ThemeColors.getColor(this, Attrs.colorSurface);

        int[] inputs = new int[checkedStates.length];

        // Each colour pairs with the same index in checkedStates. Primary at 1f is used for
        // enabled checked, on-surface at 0.54f for enabled unchecked, and on-surface at 0.38f for
        // both disabled states. Each is combined with surface via ThemeColors.layer, so a disabled
        // box looks the same checked or not.
        inputs[0] = ThemeColors.layer(materialColorSurface, materialColorPrimary, 1f);
        inputs[1] = ThemeColors.layer(materialColorSurface, materialColorOnSurface, 0.54f);
        inputs[2] = ThemeColors.layer(materialColorSurface, materialColorOnSurface, 0.38f);
        inputs[3] = ThemeColors.layer(materialColorSurface, materialColorOnSurface, 0.38f);

        materialTintList = new ColorStateList(checkedStates, inputs);

        return materialTintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor only records the flag. The theme-colour list is built and passed here
        // once attached, and only while CompoundButtonCompat.getButtonTintList(this) returns null.
        if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    /**
     * Passing true replaces any current tint with the cached theme list. Passing false clears the
     * tint to null, including one set from the XML attribute.
     */
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }
}

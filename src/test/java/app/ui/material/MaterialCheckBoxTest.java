/*
 * Checks where MaterialCheckBox takes its button tint. A buttonTint attribute given in the layout
 * is used as given. Without one, the tint comes from the theme, with separate colours for checked,
 * unchecked and disabled states. Turning off material theme colours leaves no tint list.
 */
package app.ui.material;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import res.R;

@RunWith(RobolectricTestRunner.class)
public class MaterialCheckBoxTest {
    /**
     * State attributes used to look up colours in the tint list.
     */
    private static final int ENABLED = android.R.attr.state_enabled, CHECKED = android.R.attr.state_checked;

    @Test public void layoutTintThenThemeColorsThenCleared() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        activity.setContentView(root);
        // The explicit buttonTint attribute wins over the theme colours.
        MaterialCheckBox tinted = new MaterialCheckBox(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.buttonTint, "#FFFF0000").build());
        MaterialCheckBox themed = new MaterialCheckBox(activity, Robolectric.buildAttributeSet().build());
        root.addView(tinted);
        root.addView(themed);
        assertEquals(0xFFFF0000, tinted.getButtonTintList().getDefaultColor());

        ColorStateList tint = themed.getButtonTintList();
        // The theme list gives enabled-checked, enabled-unchecked and disabled-checked three
        // different colours; a state set without ENABLED stands for disabled.
        assertEquals(0xFF00796B, tint.getColorForState(new int[] {ENABLED, CHECKED}, 0));
        assertEquals(0xFF757575, tint.getColorForState(new int[] {ENABLED}, 0));
        assertEquals(0xFF9E9E9E, tint.getColorForState(new int[] {CHECKED}, 0));
        themed.setUseMaterialThemeColors(false);
        // Turning off theme colours clears the tint list to null.
        assertNull(themed.getButtonTintList());
    }
}

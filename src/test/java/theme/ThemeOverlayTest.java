/*
 * Tests that the overlay wrapper themes a context from the viewTheme attribute and lets
 * android:theme take precedence over it. It also checks that the wrapper hands back the given
 * context when no theme attribute is set, or when an already wrapped context is wrapped again.
 */
package theme;

import static org.junit.Assert.*;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import res.R;

@RunWith(RobolectricTestRunner.class)
public class ThemeOverlayTest {
    private static final String DARK = "@android:style/ThemeOverlay.Material.Dark";

    /**
     * Resolves colorBackground through the context's theme, following references, so the returned
     * data is the final colour value.
     */
    private static int background(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true);
        return value.data;
    }

    @Test public void wrapsInViewThemeWithAndroidThemeOver() {
        Context app = RuntimeEnvironment.getApplication();
        AttributeSet dark = Robolectric.buildAttributeSet().addAttribute(R.attr.viewTheme, DARK).build();
        Context wrapped = ThemeOverlay.wrap(app, dark, 0, 0);
        assertEquals(0xFF303030, background(wrapped));
        assertSame(wrapped, ThemeOverlay.wrap(wrapped, dark, 0, 0));

        AttributeSet darkThenLight = Robolectric.buildAttributeSet().addAttribute(R.attr.viewTheme, DARK)
                .addAttribute(android.R.attr.theme, "@android:style/ThemeOverlay.Material.Light").build();
        // With both attributes set, the light android:theme overlay gives the background, not the
        // dark viewTheme.
        assertEquals(0xFFFAFAFA, background(ThemeOverlay.wrap(app, darkThenLight, 0, 0)));
        assertSame(app, ThemeOverlay.wrap(app, Robolectric.buildAttributeSet().build(), 0, 0));
    }
}

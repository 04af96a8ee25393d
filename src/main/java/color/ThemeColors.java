package color;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;

public final class ThemeColors {
    /**
     * Returns the colour the view's theme gives the attribute.
     */
    public static int getColor(final View view, final int attr) {
        final TypedArray attributes = view.getContext().obtainStyledAttributes(new int[] {attr});
        // A colour state list gives its default colour.
        final int color = attributes.getColor(0, 0);
        attributes.recycle();
        return color;
    }

    /**
     * Returns overlay, its alpha multiplied by the given alpha, composited over background.
     */
    public static int layer(final int background, final int overlay, final float alpha) {
        final int overlayAlpha = Math.round(Color.alpha(overlay) * alpha);
        final int backgroundAlpha = Color.alpha(background);
        final int resultAlpha = 255 - (255 - overlayAlpha) * (255 - backgroundAlpha) / 255;
        return Color.argb(resultAlpha,
                composite(Color.red(overlay), overlayAlpha, Color.red(background), backgroundAlpha, resultAlpha),
                composite(Color.green(overlay), overlayAlpha, Color.green(background), backgroundAlpha, resultAlpha),
                composite(Color.blue(overlay), overlayAlpha, Color.blue(background), backgroundAlpha, resultAlpha));
    }

    // Source-over of one colour channel, with alphas in 0..255.
    private static int composite(final int overlay, final int overlayAlpha, final int background, final int backgroundAlpha, final int resultAlpha) {
        if (resultAlpha == 0) return 0;
        return (255 * overlay * overlayAlpha + background * backgroundAlpha * (255 - overlayAlpha)) / (resultAlpha * 255);
    }
}

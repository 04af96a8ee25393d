package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import attrs.ThemeAttributes;

import view.ThemeWrapper;

/**
 * This helper class allows you to use a different theme for a view, usually using {@code android:theme} in custom views.
 *
 * Usage: In the constructor of your custom View, add the following to reapply your themes:
 * <pre>
 *     context = ThemeOverlay.wrap(context, attributeSet, defStyleAttr, defStyleRes);
 * </pre>
 */
public class ThemeOverlay {
    /**
     * Array order fixes the indices: 0 is android:theme and 1 is themeOverlay.
     */
    private static final int[] themeAttrs = {android.R.attr.theme, ThemeAttributes.themeOverlay};
    private static final int[] styleAttrs = {ThemeAttributes.viewTheme};

    private static int readThemeAttr(final Context context, final AttributeSet set) {
        TypedArray a = context.obtainStyledAttributes(set, themeAttrs);
        final int theme = a.getResourceId(0, 0);
        final int themeOverlay = a.getResourceId(1, 0);
        // Recycle only after all reads, because the array is returned for reuse.
        a.recycle();

        // android:theme wins. themeOverlay applies only when android:theme is unset (0).
        return theme == 0 ? themeOverlay : theme;
    }

    private static int readStyleAttr(final Context context, final AttributeSet set, final int defStyleAttr, final int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(set, styleAttrs, defStyleAttr, defStyleRes);
        final int style = a.getResourceId(0, 0);
        a.recycle();

        return style;
    }

    /**
     * Wraps the given context in a {@link ThemeWrapper} using the styled theme and applies the android:theme value on top of it.
     *
     * @param context The activity context
     * @param set The AttributeSet passed to the view constructor
     * @param defStyleAttr The defStyleAttr given to the view constructor, or 0
     * @param defStyleRes The defStyleRes given to the view constructor, or 0
     * @return The given context if no style attribute is available (in set, defStyleAttr or defStyleRes) or the context
     * already uses that theme, a replaced context otherwise
     */
    public static Context wrap(final Context context, final AttributeSet set, final int defStyleAttr, final int defStyleRes) {
        final int style = readStyleAttr(context, set, defStyleAttr, defStyleRes);
        // Only a ThemeWrapper reports its theme id. Any other context counts as a different style.
        final boolean styleEquals = context instanceof ThemeWrapper && ((ThemeWrapper) context).getThemeResId() == style;

        // No wrapper is made when no viewTheme style resolves or the context already uses it. This
        // stops repeated wrap calls from nesting wrappers.
        if(style != 0 && !styleEquals) {
            Context newContext = new ThemeWrapper(context, style);

            // Read from the original context's attributes. Passing force=true lets this theme
            // override values set by the style.
            final int theme = readThemeAttr(context, set);
            if(theme != 0) {
                newContext.getTheme().applyStyle(theme, true);
            }

            return newContext;
        }

        return context;
    }
}

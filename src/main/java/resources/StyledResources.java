package resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

public final class StyledResources {
    /**
     * Returns the colour state list at index: a colour resource as loaded against the theme the attributes were
     * obtained with, a literal colour as a single-colour list.
     *
     * @param context the context the attributes were obtained in
     */
    public static ColorStateList getColorStateList(final Context context, final TypedArray attributes, final int index) {
        return attributes.getColorStateList(index);
    }
}

/*
 * Collects drawer colours, alphas and background drawables in one mutable object. Each setter
 * stores a single value and returns the same instance so calls chain, and each getter returns the
 * stored value unchanged. No setter validates its input, and only release clears values.
 */
package app.drawer;

import android.graphics.drawable.Drawable;

/**
 * The colours, alphas and backgrounds of a drawer, made in
 * {@link BaseDrawerActivity#createDrawerStyle()}. A colour left unset stays
 * <code>Integer.MIN_VALUE</code> and the drawer keeps its own there; alphas start at 1.
 * <pre>
 * return new DrawerStyle().setSelectedTextColor(Color.BLUE).setTextAlpha(0.87f);
 * </pre>
 *
 * @see BaseDrawerActivity
 */
public class DrawerStyle {

    /**
     * Integer.MIN_VALUE is 0x80000000 as ARGB, a half-transparent black, so that exact colour can
     * not be set: it reads back as unset.
     */
    private int textColor = Integer.MIN_VALUE, headerTextColor = Integer.MIN_VALUE,
            headerLineColor = Integer.MIN_VALUE, selectedTextColor = Integer.MIN_VALUE,
            selectedBackgroundColor = Integer.MIN_VALUE, itemBackgroundColor = Integer.MIN_VALUE,
            backgroundColor = Integer.MIN_VALUE;
    /**
     * Multipliers with no range check; a value such as 1.5f or -1f is stored as given.
     */
    private float textAlpha = 1, selectedTextAlpha = 1;
    private Drawable itemBackgroundDrawable, backgroundDrawable;

    /**
     * Compare any colour getter's result with Integer.MIN_VALUE before using it, since that marks
     * an unset colour.
     */
    public int getTextColor() {
        return textColor;
    }

    public DrawerStyle setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public int getHeaderTextColor() {
        return headerTextColor;
    }

    public DrawerStyle setHeaderTextColor(int headerTextColor) {
        this.headerTextColor = headerTextColor;
        return this;
    }

    public int getHeaderLineColor() {
        return headerLineColor;
    }

    public DrawerStyle setHeaderLineColor(int headerLineColor) {
        this.headerLineColor = headerLineColor;
        return this;
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    /**
     * Independent of setTextColor: the selected text colour stays unset unless set here.
     */
    public DrawerStyle setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        return this;
    }

    public int getSelectedBackgroundColor() {
        return selectedBackgroundColor;
    }

    public DrawerStyle setSelectedBackgroundColor(int selectedBackgroundColor) {
        this.selectedBackgroundColor = selectedBackgroundColor;
        return this;
    }

    public int getItemBackgroundColor() {
        return itemBackgroundColor;
    }

    public DrawerStyle setItemBackgroundColor(int itemBackgroundColor) {
        this.itemBackgroundColor = itemBackgroundColor;
        return this;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public DrawerStyle setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public float getTextAlpha() {
        return textAlpha;
    }

    public DrawerStyle setTextAlpha(float textAlpha) {
        this.textAlpha = textAlpha;
        return this;
    }

    public float getSelectedTextAlpha() {
        return selectedTextAlpha;
    }

    public DrawerStyle setSelectedTextAlpha(float selectedTextAlpha) {
        this.selectedTextAlpha = selectedTextAlpha;
        return this;
    }

    public Drawable getItemBackgroundDrawable() {
        return itemBackgroundDrawable;
    }

    /**
     * Stores the reference itself, not a copy; release drops it.
     */
    public DrawerStyle setItemBackgroundDrawable(Drawable itemBackgroundDrawable) {
        this.itemBackgroundDrawable = itemBackgroundDrawable;
        return this;
    }

    public Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public DrawerStyle setBackgroundDrawable(Drawable backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
        return this;
    }

    /**
     * Drops the drawables.
     */
    public void release() {
        // Only the drawables are dropped; colours and alphas keep their values, so colour getters
        // still answer after release.
        itemBackgroundDrawable = null;
        backgroundDrawable = null;
    }
}

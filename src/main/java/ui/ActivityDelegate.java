package ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * Does the work an activity hands it (content views, the menu inflater, the title and lifecycle calls) on the
 * activity's own window. It never calls the activity's methods that hand work to it, so those can forward here
 * without coming back. The lifecycle, title and options-menu calls other than onPostCreate are empty: the
 * activity's own call did the window's part.
 */
public class ActivityDelegate {
    private final Activity activity;
    private MenuInflater menuInflater;

    private ActivityDelegate(final Activity activity) {
        this.activity = activity;
    }

    /**
     * @param callback not used: this delegate reports nothing back, so it may be null
     */
    public static ActivityDelegate create(final Activity activity, final Window.Callback callback) {
        return new ActivityDelegate(activity);
    }

    /**
     * Makes the activity's layout inflater create check boxes as the check box base, unless it already has a factory.
     * Call before the activity inflates anything.
     */
    public void installFactory() {
        final LayoutInflater inflater = LayoutInflater.from(activity);
        if (inflater.getFactory() == null) {
            inflater.setFactory2(new LayoutInflater.Factory2() {
                @Override
                public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                    // Any other tag is left to the inflater.
                    return "CheckBox".equals(name) ? new AppCompatCheckBox(context, attrs, android.R.attr.checkboxStyle) : null;
                }

                @Override
                public View onCreateView(String name, Context context, AttributeSet attrs) {
                    return onCreateView(null, name, context, attrs);
                }
            });
        }
    }

    public void setContentView(final int layoutResID) {
        activity.getWindow().setContentView(layoutResID);
    }

    public void setContentView(final View view) {
        activity.getWindow().setContentView(view);
    }

    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        activity.getWindow().setContentView(view, params);
    }

    public void addContentView(final View view, final ViewGroup.LayoutParams params) {
        activity.getWindow().addContentView(view, params);
    }

    /**
     * Built once, in the action bar's themed context when the window has an action bar, so menus inflated for it
     * match it.
     */
    public MenuInflater getMenuInflater() {
        if (menuInflater == null) {
            final ActionBar actionBar = activity.getActionBar();
            menuInflater = new MenuInflater(actionBar != null ? actionBar.getThemedContext() : activity);
        }
        return menuInflater;
    }

    public void invalidateOptionsMenu() {
    }

    public void onConfigurationChanged(final Configuration newConfig) {
    }

    public void onCreate(final Bundle savedInstanceState) {
        // The delegate keeps no state to restore.
    }

    public void onPostCreate(final Bundle savedInstanceState) {
        // Sets up the window's action bar, as the activity's own setContentView would have, so the activity's later
        // lifecycle calls reach it.
        activity.getActionBar();
    }

    public void onPostResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onTitleChanged(final CharSequence title) {
    }
}

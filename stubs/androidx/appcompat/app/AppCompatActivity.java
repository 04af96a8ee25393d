package androidx.appcompat.app;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

/**
 * Stand-in for AndroidX's AppCompatActivity (androidx.appcompat.app.AppCompatActivity), which no
 * reachable registry serves: an activity that gives its action bar and its fragment manager.
 */
public class AppCompatActivity extends Activity {

    private FragmentManager fragmentManager;

    /**
     * getSupportActionBar
     *
     * @return the action bar, or null when the theme has none
     */
    public ActionBar F() {
        return getActionBar() == null ? null : new ActionBar(getActionBar());
    }

    /**
     * getSupportFragmentManager
     */
    public FragmentManager w() {
        if (fragmentManager == null)
            fragmentManager = new FragmentManager(this);
        return fragmentManager;
    }
}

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
     * @return the action bar, or null when the theme has none
     */
    public ActionBar getSupportActionBar() {
        return getActionBar() == null ? null : new ActionBar(getActionBar());
    }

    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null)
            fragmentManager = new FragmentManager(this);
        return fragmentManager;
    }
}

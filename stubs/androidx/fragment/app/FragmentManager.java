package androidx.fragment.app;

import android.app.Activity;

/**
 * Stand-in for AndroidX's FragmentManager (androidx.fragment.app.FragmentManager), which no
 * reachable registry serves: it begins the transactions that place fragments in an activity.
 */
public class FragmentManager {

    private final Activity activity;

    public FragmentManager(Activity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(activity);
    }
}

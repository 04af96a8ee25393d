package androidx.fragment.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for AndroidX's Fragment (androidx.fragment.app.Fragment), which no reachable registry
 * serves: a part of a screen whose view a {@link FragmentTransaction} puts into a container.
 */
public class Fragment {

    /**
     * Creates the fragment's view; a fragment without one returns null.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}

package androidx.fragment.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndroidX's FragmentTransaction (androidx.fragment.app.FragmentTransaction), which
 * no reachable registry serves. Committing a replace puts the fragment's view into the container
 * with the given id, in place of what was there.
 */
public class FragmentTransaction {

    private final Activity activity;
    private final List<Runnable> operations = new ArrayList<>();

    FragmentTransaction(Activity activity) {
        this.activity = activity;
    }

    public FragmentTransaction replace(final int containerViewId, final Fragment fragment) {
        operations.add(new Runnable() {
            @Override
            public void run() {
                ViewGroup container = activity.findViewById(containerViewId);
                container.removeAllViews();
                View view = fragment.onCreateView(activity.getLayoutInflater(), container, null);
                if (view != null)
                    container.addView(view);
            }
        });
        return this;
    }

    /**
     * Runs the operations at once.
     *
     * @return -1, as the transaction is not added to a back stack
     */
    public int commit() {
        for (Runnable operation : operations)
            operation.run();
        operations.clear();
        return -1;
    }
}

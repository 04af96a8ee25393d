package androidx.recyclerview.widget;

import android.content.Context;

/**
 * Stand-in for AndroidX's LinearLayoutManager (androidx.recyclerview.widget.LinearLayoutManager),
 * which no reachable registry serves. A RecyclerView lays its rows out only once it has one, in
 * a vertical list.
 */
public class LinearLayoutManager {

    public LinearLayoutManager(Context context) {
    }
}

package base;

import android.util.SparseArray;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter that remembers the holder bound at each position and can be released.
 *
 * @param <VH> The type of the view holders
 */
public abstract class RecyclerAdapter<VH extends RecyclerViewHolder> extends RecyclerView.Adapter<VH> {

    private final SparseArray<VH> boundHolders = new SparseArray<>();

    /**
     * Records the holder as the one bound at the position. Subclasses call this first.
     */
    @Override
    public void onBindViewHolder(VH holder, int position) {
        int previous = boundHolders.indexOfValue(holder);
        if (previous >= 0)
            boundHolders.removeAt(previous);
        boundHolders.put(position, holder);
    }

    /**
     * Find the holder last bound at an adapter position.
     *
     * @param position The adapter position
     * @return The holder, or null when no holder was bound there
     */
    public VH findViewHolder(int position) {
        return boundHolders.get(position);
    }

    /**
     * Unbinds the known holders and releases the adapter's resources. Running it again does no
     * harm.
     */
    public void release() {
        for (int i = 0; i < boundHolders.size(); i++)
            boundHolders.valueAt(i).unbind();
        boundHolders.clear();
        releaseResources();
    }

    /**
     * Drops the references the adapter holds.
     */
    protected abstract void releaseResources();
}

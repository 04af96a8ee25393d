package base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A view holder that lets go of what it holds when its adapter is released.
 */
public abstract class RecyclerViewHolder extends RecyclerView.ViewHolder {

    protected RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Called when the adapter that bound this holder is released.
     */
    protected abstract void unbind();
}

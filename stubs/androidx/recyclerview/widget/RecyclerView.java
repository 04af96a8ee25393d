package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Stand-in for AndroidX's RecyclerView (androidx.recyclerview.widget.RecyclerView), which no
 * reachable registry serves. Once it has an adapter and a layout manager it holds one row for
 * every adapter position, from top to bottom: each row's holder is taken from the pool of spare
 * holders of its view type or created by the adapter, then bound. The adapter's notify calls bind
 * the rows again.
 */
public class RecyclerView extends ViewGroup {

    private final RecycledViewPool pool = new RecycledViewPool();
    private final List<ViewHolder> rows = new ArrayList<>();
    private Adapter adapter;
    private LinearLayoutManager layoutManager;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * setAdapter: the rows and spare holders of the previous adapter are dropped.
     */
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null)
            this.adapter.view = null;
        rows.clear();
        removeAllViews();
        pool.clear();
        this.adapter = adapter;
        if (adapter != null)
            adapter.view = this;
        fill();
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        fill();
    }

    public RecycledViewPool getRecycledViewPool() {
        return pool;
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        return position >= 0 && position < rows.size() ? rows.get(position) : null;
    }

    /**
     * Scrolls the rows vertically, within their height.
     */
    @Override
    public void scrollBy(int x, int y) {
        int bottom = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getBottom();
        scrollTo(0, Math.max(0, Math.min(getScrollY() + y, bottom - getHeight())));
    }

    /**
     * Puts the current holders into the pool and binds a holder for every adapter position.
     */
    @SuppressWarnings("unchecked")
    private void fill() {
        for (ViewHolder holder : rows)
            pool.put(holder);
        rows.clear();
        removeAllViews();
        if (adapter == null || layoutManager == null)
            return;
        for (int position = 0; position < adapter.getItemCount(); position++) {
            int type = adapter.getItemViewType(position);
            ViewHolder holder = pool.take(type);
            if (holder == null) {
                holder = adapter.onCreateViewHolder(this, type);
                holder.type = type;
            }
            adapter.onBindViewHolder(holder, position);
            rows.add(holder);
            addView(holder.itemView);
        }
    }

    /**
     * Binds the row at a position again.
     */
    @SuppressWarnings("unchecked")
    private void rebind(int position) {
        if (position < rows.size() && rows.get(position).type == adapter.getItemViewType(position))
            adapter.onBindViewHolder(rows.get(position), position);
        else
            fill();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++)
            measureChild(getChildAt(i), width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int y = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            child.layout(0, y, right - left, y + child.getMeasuredHeight());
            y += child.getMeasuredHeight();
        }
    }

    /**
     * Makes and binds the holders of the rows (RecyclerView.Adapter).
     */
    public abstract static class Adapter<VH extends ViewHolder> {

        private RecyclerView view;

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return -1;
        }

        public final void notifyDataSetChanged() {
            if (view != null)
                view.fill();
        }

        public final void notifyItemChanged(int position) {
            if (view != null)
                view.rebind(position);
        }

        public final void notifyItemInserted(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the view of one row (RecyclerView.ViewHolder).
     */
    public abstract static class ViewHolder {

        public final View itemView;
        private int type;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getItemViewType() {
            return type;
        }
    }

    /**
     * Spare holders by view type, at most five of each unless set otherwise
     * (RecyclerView.RecycledViewPool).
     */
    public static class RecycledViewPool {

        private final SparseArray<Deque<ViewHolder>> spare = new SparseArray<>();
        private final SparseIntArray max = new SparseIntArray();

        public void setMaxRecycledViews(int viewType, int max) {
            this.max.put(viewType, max);
            Deque<ViewHolder> holders = spare.get(viewType);
            while (holders != null && holders.size() > max)
                holders.poll();
        }

        public void clear() {
            spare.clear();
        }

        void put(ViewHolder holder) {
            Deque<ViewHolder> holders = spare.get(holder.type);
            if (holders == null)
                spare.put(holder.type, holders = new ArrayDeque<>());
            if (holders.size() < max.get(holder.type, 5))
                holders.push(holder);
        }

        ViewHolder take(int viewType) {
            Deque<ViewHolder> holders = spare.get(viewType);
            return holders == null ? null : holders.poll();
        }
    }
}

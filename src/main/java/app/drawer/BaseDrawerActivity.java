package app.drawer;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.ThemedActivity;
import res.R;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

/**
 * Base activity with a navigation drawer. The drawer shows the items created by
 * {@link #createDrawerItems()}, styled by {@link #createDrawerStyle()}, and starts with the item
 * returned by {@link #getDefaultItem()}.
 * <p/>
 * A card view can be placed at the top of the drawer with {@link #setCardView(View)}. If it is
 * set before the adapter exists, it is applied once the drawer has been prepared.
 * <p/>
 * When {@link #isBackStackEnabled()} returns <code>true</code>, selected items are kept in a back
 * stack that is used by {@link #onBackPressed()}. {@link #getBackStackLimit()} limits how many
 * entries of the same item are kept.
 * <p/>
 * {@link #onItemSelected(DrawerItem, boolean)} is called every time an item is selected.
 *
 * @see DrawerStyle
 * @see DrawerAdapter
 * @see DrawerItem
 */
public abstract class BaseDrawerActivity extends ThemedActivity {

    /**
     * This is static and reassigned by every init task from a background thread. Every
     * DrawerAdapter reads it in its constructor.
     */
    private static Typeface menuTypeface;

    private LayoutCallback layoutCallback;
    private AsyncTask<BaseDrawerActivity, Void, Void> initTask;
    private DrawerLayout drawerLayout;
    private RecyclerView drawerList;
    private DrawerAdapter drawerAdapter;
    private ActionBarDrawerToggle drawerToggle;

    private View topCardView, pendingCardView;
    private FrameLayout contentFrame;
    private DrawerStyle drawerStyle;

    private List<DrawerItem> drawerItems;
    private Fragment pendingFragment;
    private Fragment currentFragment;

    /**
     * selectedPosition stays at -1 until the first selection. It stores an adapter position, which
     * includes the card view row when one is set.
     */
    private int actionBarHeight, selectedPosition = -1, drawerWidth;

    private boolean drawerOpened;
    private DrawerItem selectedItem;

    /**
     * The oldest entries sit at the head and the newest at the tail. Entries hold their items
     * weakly.
     */
    private Deque<BackStackEntry> backStack = new ArrayDeque<>();

    /**
     * Get the screen width.
     *
     * @return The screen width
     */
    private int getScreenWidth() {
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        return point.x;
    }

    /**
     * Find the drawer item view holder associated with an adapter position in the DrawerAdapter.
     *
     * @param position The position of the item for which the view holder is requested.
     * @return The view holder associated with the adapter position.
     */
    private DrawerAdapter.DrawerItemViewHolder findItemViewHolder(int position) {

        // Check if the view holder exists within the adapter
        RecyclerView.ViewHolder viewHolder = drawerAdapter.findViewHolder(position);

        // If not found in the adapter, retrieve it from the RecyclerView
        if (viewHolder == null) viewHolder = drawerList.findViewHolderForAdapterPosition(position);
        // Only item rows may be looked up here. The result is null when the row is not bound.
        return (DrawerAdapter.DrawerItemViewHolder) viewHolder;
    }

    /**
     * Initialize the task that will prepare and set up the drawer after some items were created.
     */
    private void startInitTask() {

        // This runs from onPostExecute on the main thread, after the background work has created
        // the items, style and adapter.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                // Adjust the drawer list width.
                adjustListWidth();

                // Set the adapter and layout manager to the drawer list.
                drawerList.setAdapter(drawerAdapter);
                drawerList.setLayoutManager(new LinearLayoutManager(BaseDrawerActivity.this));
                // The default item is selected only after the list has a non-zero size, because
                // selection looks up view holders of laid-out rows. The listener is removed only
                // on the pass that runs the callback.
                drawerList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        // Check if the RecyclerView has non-zero width and height.
                        if (drawerList.getWidth() > 0 && drawerList.getHeight() > 0) {

                            // If the layout callback exists, execute it.
                            if (layoutCallback != null) {
                                layoutCallback.onLayoutReady();
                                // Remove the listener based on API version.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    drawerList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                } else {
                                    drawerList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                }
                            }

                            // Release the layout callback since it's no longer needed.
                            layoutCallback = null;
                        }
                    }
                });

                // Set the Drawer listener to notify the drawer status in the activity.
                drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {

                    /**
                     * Called when a drawer's position changes.
                     * @param slideOffset The new offset of this drawer within its range, from 0-1
                     */
                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {

                        // Hide the keyboard when the drawer is fully closed or fully open.
                        if (slideOffset == 0 || slideOffset == 1) {
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (inputMethodManager != null && getCurrentFocus() != null) {
                                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                            }
                        }
                    }

                    /**
                     * Called when a drawer has settled in a completely open state.
                     * @param drawerView Drawer view that is now open
                     */
                    @Override
                    public void onDrawerOpened(View drawerView) {
                        drawerOpened = true;
                    }

                    /**
                     * Called when a drawer has settled in a completely closed state.
                     * @param drawerView Drawer view that is now closed
                     */
                    @Override
                    public void onDrawerClosed(View drawerView) {
                        drawerOpened = false;
                        // A fragment chosen while the drawer was open is held until the drawer
                        // settles fully closed, and is committed here.
                        if (pendingFragment != null) commitPendingFragment();
                    }
                });

                // Set the click listener for the items in the drawer.
                drawerAdapter.setItemClickListener(new DrawerAdapter.ItemClickListener() {

                    @Override
                    public void onItemClick(View itemView, int position) {
                        // Clicking the row that is already selected does nothing; the view's
                        // selected flag decides this.
                        if (!itemView.isSelected())
                            selectItem(position, null, false);

                    }

                    @Override
                    public boolean onItemLongClick(View itemView, int position) {
                        // position is the item index taken from the row's tag, so it indexes
                        // drawerItems directly.
                        DrawerItem item = drawerItems.get(position);
                        return item.getListener() != null && item.getListener().onLongClick(item, BaseDrawerActivity.this);
                    }
                });

                // setCardView is called again now that the adapter exists, so a view passed
                // earlier is actually placed in the list.
                if (pendingCardView != null)
                    setCardView(pendingCardView);
                else if (topCardView != null)
                    setCardView(topCardView);

                drawerLayout.addDrawerListener(drawerToggle);
                drawerToggle.syncState();
                applyDrawerBackground();

                // A null initTask tells onDestroy that there is nothing left to cancel.
                initTask = null;
            }
        };

        initTask = new InitTask(runnable);
    }

    /**
     * Load the actionBarHeight and save it before.
     */
    private void loadActionBarSize() {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
        // The theme's action bar size is converted to pixels; for example, 56dp at density 3.0
        // gives 168 px.
        this.actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
    }

    /**
     * Select a specific item in the position passed by param considering the {@link Bundle} arguments.
     *
     * @param position           The position of the item to select.
     * @param arguments          The arguments to pass to the fragment.
     * @param ignoreDrawerOpened Whether to ignore the drawer's opened state.
     *
     * @see DrawerItem
     */
    private void selectItem(int position, Bundle arguments, boolean ignoreDrawerOpened) {

        // Hide the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null && inputMethodManager != null)
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);


        // position is an index into drawerItems, not an adapter position. The card view offset is
        // added only for view holder lookups and selectedPosition below, so item 2 is row 3 when a
        // card view is set.
        DrawerItem item = drawerItems.get(position);
        // Items without a listener always select. When a listener returns false nothing below
        // changes, but onItemSelected still runs with false.
        boolean select = true;

        // Check if a listener exists for the item.
        if (item.getListener() != null)
            select = item.getListener().onSelect(item, BaseDrawerActivity.this, arguments);


        // If selection is allowed navigate to this item.
        if (select) {
            pushBackStack(item, arguments);

            // Mark the item as checked.
            item.setChecked(true);

            // Uncheck the previously selected item if it exists and it is not a header.
            if (selectedItem != null && !selectedItem.isHeader())
                selectedItem.setChecked(false);
            // Set before the commit below, so commitPendingFragment asks this item for its menu.
            selectedItem = drawerItems.get(position);


            // Commit the pending fragment, or show the placeholder for items with a fragment.
            if ((ignoreDrawerOpened || !drawerOpened) && pendingFragment != null) {
                // A fragment held through setPendingFragment during the listener's onSelect is
                // committed right away when the drawer is closed or the caller ignores its state.
                // Otherwise it waits for the drawer-closed callback, and items with a fragment
                // show the placeholder meanwhile.
                commitPendingFragment();
            } else if (drawerItems.get(position).hasFragment()) {
                getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, new PlaceholderFragment()).commit();
            }

            // Update the Actionbar title and subtitle.
            getSupportActionBar().setTitle(getDrawerItems().get(position).getTitle());
            if (getSupportActionBar().getSubtitle() != null && !getSupportActionBar().getSubtitle().equals(""))
                getSupportActionBar().setSubtitle("");

            // updated records that the previously selected row had no bound holder to deselect
            // directly.
            boolean updated = false;

            // Deselect the previously selected item.
            if (selectedPosition != -1) {
                // selectedPosition already includes the card view offset, so it is used as is.
                DrawerAdapter.DrawerItemViewHolder holder = findItemViewHolder(selectedPosition);
                if (holder == null) {
                    updated = true;
                } else {
                    holder.setSelectedState(false);

                }
            }

            // Select the view holder of the new item.
            DrawerAdapter.DrawerItemViewHolder selectedVH = findItemViewHolder(position + (topCardView == null ? 0 : 1));
            // The lookup above adds one for the card view row at adapter position 0. The holder is
            // null when that row is not bound.
            if (selectedVH != null)
                selectedVH.setSelectedState(true);

            if (updated)
                drawerAdapter.notifyItemChanged(selectedPosition);
            if (selectedVH == null)
                drawerAdapter.notifyItemChanged(position + (topCardView == null ? 0 : 1));

            // Update the selected position.
            selectedPosition = position + (topCardView != null ? 1 : 0);
        }

        // Call the listener with new item.
        onItemSelected(drawerItems.get(position), select);
        getDrawerLayout().closeDrawer(getRecyclerView());
    }

    /**
     * Sets the width of the {@link #drawerList} to the width computed at initialization.
     */
    private void adjustListWidth() {
        // Only the layout param is changed. The ready runnable calls this before setting the
        // adapter, ahead of the first layout.
        drawerList.getLayoutParams().width = drawerWidth;
    }

    private void commitPendingFragment() {
        currentFragment = pendingFragment;
        // If the item has an options menu, make sure the menu is refreshed.
        if (selectedItem != null && selectedItem.hasOptionsMenu())
            this.invalidateOptionsMenu();
        getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, pendingFragment).commit();
        pendingFragment = null;
    }

    /**
     * Added an item to the back stack having the {@link DrawerItem} and the {@link Bundle} arguments.
     * Headers are never added.
     *
     * @param item      The item to be added to the backstack.
     * @param arguments The arguments to be added to the {@link DrawerItem}
     */
    private void pushBackStack(DrawerItem item, Bundle arguments) {
        // Headers never enter the back stack.
        if (item.isHeader())
            return;

        if (isBackStackEnabled()) {
            // The loop counts this item's entries from oldest to newest and removes each one past
            // the limit, then one more entry is added. With a limit of 2, the stack A,B,A,C,A
            // loses its third A and becomes A,B,A,C,A after the push. A limit of 0 or less drops
            // every earlier entry of the item.
            int i = 0;
            Iterator<BackStackEntry> iterator = backStack.iterator();

            // Drop entries of this item beyond the back stack limit.
            while (iterator.hasNext()) {
                BackStackEntry entry = iterator.next();
                // Entries are matched by reference. An entry whose item has been collected returns
                // null and never matches.
                if (entry.itemRef.get() == item) {
                    i++;
                    if (i > getBackStackLimit()) {
                        iterator.remove();
                    }
                }
            }

            // Add the item to the back stack.
            backStack.add(new BackStackEntry(item, arguments));
        }
    }

    /**
     * Apply the background specified in the styles. And also set the drawable and color background
     * (in this order)
     */
    private void applyDrawerBackground() {
        // The color is applied after the drawable, so when both are set the color replaces it.
        // Integer.MIN_VALUE means that no color is set.
        if (drawerStyle.getBackgroundDrawable() != null)
            getRecyclerView().setBackgroundDrawable(drawerStyle.getBackgroundDrawable());
        if (drawerStyle.getBackgroundColor() != Integer.MIN_VALUE)
            getRecyclerView().setBackgroundColor(drawerStyle.getBackgroundColor());
    }

    /**
     * Get the items for the {@link #getRecyclerView()}}. This will return the items created in
     * {@link #createDrawerItems()}}. It also might contain section headers.
     * <p/>
     * If the list is not ready yet, it is checked up to 10 times with a pause of 1 millisecond.
     * If it is still not ready, <code>null</code> is returned. If the waiting is interrupted,
     * {@link Collections#emptyList} is returned.
     *
     * @return The list of items for the menu.
     *
     * @see #createDrawerItems()
     */
    public List<DrawerItem> getDrawerItems() {
        // This can be called while the background task is still creating the list. It then waits
        // at most about ten one-millisecond sleeps on the calling thread. Callers must handle null
        // after that wait, and an empty list if the wait is interrupted.
        try {
            if (this.drawerItems == null) {

                for (int i = 0; i < 10; i++) {
                    if (this.drawerItems != null)
                        return drawerItems;
                    Thread.sleep(1);
                }

                return null;
            }
            return drawerItems;
        } catch (InterruptedException e) {
            return Collections.emptyList();
        }
    }

    /**
     * Get the Drawer layout that holds the content frame.
     *
     * @return The {@link DrawerLayout} of the current activity.
     */
    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    /**
     * Get the RecyclerView that will represent all menu items.
     *
     * @return The RecyclerView that will represent all menu items.
     */
    public RecyclerView getRecyclerView() {
        return drawerList;
    }

    /**
     * Get the RecyclerView Adapter that will represent the Items.
     *
     * @return The Adapter that holds DrawerItem items.
     */
    public DrawerAdapter getAdapter() {
        return drawerAdapter;
    }

    /**
     * Get the font that represents the entire menu in case you need to override the View.
     *
     * @return The {@link Typeface} used in the menu.
     */
    public Typeface getMenuTypeface() {
        return menuTypeface;
    }

    /**
     * Re-creates everything in the menu. The list items are recreated by
     * {@link #createDrawerItems()}, a new adapter is set and the default item is selected again.
     * Does nothing if the items were not created yet.
     */
    public void rebuildDrawerItems() {
        // Returns early when called before the background task has created the items.
        if (this.drawerItems == null) {
            return;
        }

        // Release the current items.
        for (DrawerItem item : drawerItems) {
            // The old items are released before new ones are created. Here createDrawerItems runs
            // on the calling thread, not in the background.
            item.release();
        }

        // Calculate header and normal item counts.
        int headerCount = 0, normalCount = 0;
        this.drawerItems = createDrawerItems();

        // Distinguish between header items and regular items.
        for (DrawerItem item : drawerItems) {
            if (item.isHeader()) {
                headerCount++;
            } else {
                normalCount++;
            }
        }

        // Release the previous adapter and create a new one.
        if (drawerAdapter != null)
            drawerAdapter.release();
        drawerAdapter = new DrawerAdapter(this, drawerItems, drawerStyle);

        drawerAdapter.setItemClickListener(new DrawerAdapter.ItemClickListener() {

            @Override
            public void onItemClick(View itemView, int position) {
                if (!itemView.isSelected())
                    selectItem(position, null, false);

            }

            @Override
            public boolean onItemLongClick(View itemView, int position) {
                DrawerItem item = drawerItems.get(position);
                return item.getListener() != null && item.getListener().onLongClick(item, BaseDrawerActivity.this);
            }
        });

        // Precalculate the number of view holders of each view type.
        RecyclerView.RecycledViewPool recycledViewPool = drawerList.getRecycledViewPool();
        // Counts follow the view types in DrawerAdapter: 0 for regular rows, 1 for section headers
        // and 2 for the single card view row. For example, 8 items and 2 headers give 18, 12 and
        // 1.
        recycledViewPool.setMaxRecycledViews(0, normalCount + 10);
        recycledViewPool.setMaxRecycledViews(1, headerCount + 10);
        recycledViewPool.setMaxRecycledViews(2, 1);
        recycledViewPool.clear();

        // Set the adapter to the RecyclerView.
        drawerList.setAdapter(drawerAdapter);

        // Manage the header view.
        if (topCardView != null)
            setCardView(topCardView);

        // Select the default item in the menu.
        int defaultPosition = drawerAdapter.indexOf(getDefaultItem());
        // getDefaultItem must match an item by reference or title. If it doesn't, indexOf returns
        // -1 and getItem(-1) throws.
        getSupportActionBar().setTitle(drawerAdapter.getItem(defaultPosition).getTitle());
        getSupportActionBar().setSubtitle("");
        // Passing true commits the default item's fragment even if the drawer happens to be open.
        selectItem(defaultPosition, null, true);
    }

    /**
     * Keeps a reference to the fragment until it is committed, which happens when the drawer is
     * closed.
     *
     * @param fragment The new fragment to be set
     */
    void setPendingFragment(Fragment fragment) {
        // selectItem checks this hold right after the item's onSelect returns, and the
        // drawer-closed callback commits whatever is still held.
        this.pendingFragment = fragment;
    }

    @Override
    public void onBackPressed() {

        if (isBackStackEnabled()) {
            BackStackEntry backStackItem = null;
            // Entries are taken from the newest end until one is still usable; older ones stay.
            while (backStackItem == null && !backStack.isEmpty()) {
                // An entry is usable only if its item is still alive, is not the current selection
                // and is not a header. Unusable entries are dropped.
                backStackItem = backStack.removeLast();
                if (backStackItem == null || backStackItem.itemRef.get() == null || backStackItem.itemRef.get() == this.selectedItem || backStackItem.itemRef.get().isHeader()) {
                    backStackItem = null;
                }
            }

            if (backStackItem != null && backStackItem.itemRef.get() != null) {
                // Navigating pushes this item back as the newest entry.
                navigateTo(backStackItem.itemRef.get(), backStackItem.arguments);
                return;
            }
            super.onBackPressed();
            return;
        }

        super.onBackPressed();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null)
            drawerToggle.onConfigurationChanged(newConfig);
        if (selectedItem != null) {
            // These items rerun their listener with null arguments so it can hold a new fragment.
            // That fragment is committed immediately unless the drawer is open. Such items need a
            // non-null listener here.
            if (selectedItem.hasFragment() && selectedItem.recreateOnConfigurationChange()) {
                selectedItem.getListener().onSelect(selectedItem, BaseDrawerActivity.this, null);
                if (!drawerOpened)
                    commitPendingFragment();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_base_drawer_activity);

        // Initialize the properties.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The views are looked up before the task starts, because the background work reads
        // drawerLayout and drawerList.
        drawerLayout = findViewById(R.id.drawerLayout);
        drawerList = findViewById(R.id.drawerList);
        contentFrame = findViewById(R.id.contentFrame);

        // Prepare the task executor.
        startInitTask();
        // The activity is passed as params[0], and the task runs on the parallel thread pool
        // instead of the serial default executor.
        initTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling makes the task drop its ready runnable, so the drawer setup never runs on a
        // destroyed activity.
        if (initTask != null && initTask.getStatus() != AsyncTask.Status.FINISHED) {
            initTask.cancel(true);
        }

        // The adapter is detached from the list before it is released.
        if (drawerList != null)
            drawerList.setAdapter(null);

        if (drawerAdapter != null)
            drawerAdapter.release();

        if (drawerStyle != null)
            drawerStyle.release();

        if (drawerItems != null) {

            for (DrawerItem item : drawerItems) {
                item.release();
            }

            drawerItems.clear();
        }

        backStack.clear();


        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                if (drawerLayout.isDrawerOpen(getRecyclerView()))
                    drawerLayout.closeDrawer(getRecyclerView());
                else
                    drawerLayout.openDrawer(getRecyclerView());
                handled = true;
                break;
            case KeyEvent.KEYCODE_BACK:
                if (drawerLayout.isDrawerOpen(getRecyclerView())) {
                    drawerLayout.closeDrawer(getRecyclerView());
                    handled = true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                // Each up or down press scrolls the drawer list by 20 pixels and consumes the key.
                drawerList.scrollBy(0, -20);
                handled = true;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                drawerList.scrollBy(0, 20);
                handled = true;
                break;
        }

        // Keys not handled above go to the default handling.
        return handled || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * This configures the view at the top of the drawer. If the adapter does not exist yet, the
     * view is kept and set once the drawer is prepared. A layout height of 136 or more is capped
     * at 136.
     *
     * @param view The view that contains the card customization.
     */
    public void setCardView(View view) {
        // If the adapter is not yet initialized, mark the reusable view as the pending one.
        if (getAdapter() == null) {
            // The ready runnable applies this view once the adapter exists, and it takes
            // precedence over topCardView.
            this.pendingCardView = view;
            return;
        }

        // A first card view shifts the selected row down by one.
        if (topCardView == null && selectedPosition != -1)
            selectedPosition++;
        // Set the top card view and clear the reusable view reference.
        this.topCardView = view;
        pendingCardView = null;

        // Adjust the height of the header view to ensure it is not too large.
        if (topCardView.getLayoutParams() != null && topCardView.getLayoutParams().height >= 136) {
            topCardView.getLayoutParams().height = 136;
        }

        // Set the header view in the adapter and notify the adapter of the change.
        getAdapter().setHeaderView(topCardView);
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Navigate to some specific item on the drawer. If the back stack is enabled, the item is
     * added to it.
     *
     * @param item      the item to navigate
     * @param arguments arguments to pass to the item
     */
    public void navigateTo(DrawerItem item, Bundle arguments) {
        final DrawerAdapter adapter = getAdapter();
        // This does nothing until the background setup has created the adapter.
        if (adapter == null) {
            return;
        }

        // Find the position of the item in the adapter and select it.
        final int index = adapter.indexOf(item);
        // Items that are not in the adapter are ignored.
        if (index >= 0) {
            selectItem(index, arguments, item.hasFragment() && !drawerOpened);
        }
    }

    protected FrameLayout getContentFrame() {
        return contentFrame;
    }

    protected final Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * This method MUST be implemented. Here you can set the style of your Drawer.
     *
     * @return The style used to represent this drawer.
     *
     * @see DrawerStyle
     */
    public abstract DrawerStyle createDrawerStyle();

    /**
     * This method MUST be implemented. Here you will create the items for the drawer.
     * <b>Attention</b> that this method is called on a background thread at initialization and
     * again by {@link #rebuildDrawerItems()}.
     *
     * @return The items for this screen.
     */
    public abstract List<DrawerItem> createDrawerItems();

    /**
     * This method MUST be implemented. Here is where you will put the default item
     * (whose fragment will be shown first). The item must be one of the items returned by
     * <code>createDrawerItems()</code>.
     *
     * @return The default item
     */
    public abstract DrawerItem getDefaultItem();

    /**
     * Specifies how many items of the same type will be kept in the back stack if it is enable by
     * {@link #isBackStackEnabled()}.
     *
     * @return The number of items that will be kept.
     */
    public abstract int getBackStackLimit();

    /**
     * This method will be invoked every time an item is selected.
     *
     * @param item        The item currently selected.
     * @param isFreshItem Whether the item's listener allowed the selection.
     */
    public abstract void onItemSelected(DrawerItem item, boolean isFreshItem);

    /**
     * Used to determine if the back stack is enabled or not. Each time that an item is selected, it
     * will be an entry at the back stack. Entries of the same item beyond
     * {@link #getBackStackLimit()} are dropped.
     *
     * @return <code>true</code> if the stack is enabled, otherwise <code>false</code>.
     */
    public abstract boolean isBackStackEnabled();

    /**
     * An interface that declares a method used to notify a callback when the layout has become ready.
     */
    private interface LayoutCallback {

        /**
         * This method will be called when the callback get the event that the layout is ready.
         */
        void onLayoutReady();
    }

    /**
     * Represents an entry in the back stack of a drawer item.
     * This class keeps a weak reference to the drawer item and stores its associated arguments.
     */
    private static class BackStackEntry {

        private WeakReference<DrawerItem> itemRef;
        private Bundle arguments;

        /**
         * Creates a new entry in the back stack for a specified drawer item.
         *
         * @param item The {@link DrawerItem} to be added to the back stack
         * @param arguments Optional {@link Bundle} of arguments for the drawer item.
         */
        BackStackEntry(DrawerItem item, Bundle arguments) {
            this.itemRef = new WeakReference<>(item);
            this.arguments = arguments;
        }

        /**
         * Provides a string representation of the back stack entry.
         *
         * @return A string describing the back stack entry.
         */
        @Override
        public String toString() {
            return "ItemBackState{" + "drawerItem=" + itemRef + ", arguments=" + arguments + '}';
        }
    }

    /**
     * An {@link AsyncTask} used to initialize the components of {@link BaseDrawerActivity}.
     * This class performs the following operations in the background: creating drawer items,
     * initializing the drawer toggle, loading the action bar size, setting the drawer width,
     * loading the menu typeface, creating the drawer style, and initializing the drawer adapter
     * with the created items. After the background task is completed, it notifies the initialization
     * completion through a Runnable.
     */
    private static final class InitTask extends AsyncTask<BaseDrawerActivity, Void, Void> {

        /**
         * onReady is cleared after it runs or on cancel, so the task no longer holds the runnable
         * or the activity it captures.
         */
        private Runnable onReady;

        /**
         * Constructor for the {@link InitTask} class.
         *
         * @param onReady The Runnable to execute once the task completes, indicating readiness.
         */
        InitTask(Runnable onReady) {
            this.onReady = onReady;
        }

        @Override
        protected Void doInBackground(final BaseDrawerActivity... params) {
            // Everything in this method runs off the main thread, including the subclass's
            // createDrawerItems and createDrawerStyle. Those implementations must not touch views.
            final BaseDrawerActivity bda = params[0];

            // Create the drawer items and initialize the drawer toggle.
            bda.drawerItems = bda.createDrawerItems();
            bda.drawerToggle = new ActionBarDrawerToggle(bda, bda.drawerLayout, R.string.drawer_opened, R.string.drawer_closed);

            // Load the action bar size and determine the appropriate drawer width.
            bda.loadActionBarSize();
            // The width is the screen width minus one action bar height, capped at six action bar
            // heights. With a 168 px bar, a 1080 px screen gives min(912, 1008) = 912, and a 1440
            // px screen gives 1008.
            bda.drawerWidth = Math.min(bda.getScreenWidth() - bda.actionBarHeight, bda.actionBarHeight * 6);

            // Load custom typeface for menu items.
            menuTypeface = Typeface.createFromAsset(bda.getAssets(), "fonts/Roboto-Medium.ttf");

            // Initialize drawer style and adapter.
            bda.drawerStyle = bda.createDrawerStyle();
            // The adapter constructor reads getMenuTypeface(), so the typeface must be loaded
            // before the adapter is built. The style must also exist by then, because every view
            // holder reads it.
            bda.drawerAdapter = new DrawerAdapter(bda, bda.drawerItems, bda.drawerStyle);

            // Set the layout callback to select the default drawer item.
            bda.layoutCallback = new LayoutCallback() {
                @Override
                public void onLayoutReady() {
                    // This runs on the main thread from the global layout listener. The same rule
                    // applies as in rebuildDrawerItems: the default item has to be in the list.
                    int defaultPosition = bda.drawerAdapter.indexOf(bda.getDefaultItem());
                    // Update the Actionbar title and subtitle.
                    bda.getSupportActionBar().setTitle(bda.drawerItems.get(defaultPosition).getTitle());
                    bda.getSupportActionBar().setSubtitle("");
                    bda.selectItem(defaultPosition, null, true);
                    bda.layoutCallback = null;
                }
            };

            // Count header and normal items.
            int normalCount = 0, headerCount = 0;
            for (DrawerItem item : bda.drawerItems) {
                if (item.isHeader()) {
                    headerCount++;
                } else {
                    normalCount++;
                }
            }

            final int itemTotal = normalCount;
            final int headerTotal = headerCount;

            // The recycled view pool belongs to the RecyclerView, so it is configured on the main
            // thread rather than in this background method.
            bda.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Precalculate the number of view holders of each view type.
                    RecyclerView.RecycledViewPool recycledViewPool = bda.drawerList.getRecycledViewPool();
                    // Same per-type numbers as in rebuildDrawerItems: regular rows and headers
                    // each get ten more than their count, and the card view row gets one.
                    recycledViewPool.setMaxRecycledViews(0, itemTotal + 10);
                    recycledViewPool.setMaxRecycledViews(1, headerTotal + 10);
                    recycledViewPool.setMaxRecycledViews(2, 1);
                }
            });

            return null;
        }

        @Override
        protected void onCancelled(Void aVoid) {
            super.onCancelled(aVoid);
            // Both cancel callbacks clear the runnable; the default of this overload also calls
            // the one without arguments.
            this.onReady = null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // If the task was not canceled, execute the Runnable.
            if (onReady != null) {
                // onReady is checked once more at this point, so a task cancelled late never runs
                // the setup.
                if (!isCancelled()) {
                    onReady.run();
                }
                onReady = null;
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            onReady = null;
        }
    }

    /**
     * A placeholder Fragment shown in the content frame for items with a fragment while their own
     * fragment is not committed.
     */
    public static class PlaceholderFragment extends Fragment {

        /**
         * Inflates the layout for this fragment.
         *
         * @param inflater The LayoutInflater object used to inflate any views in the fragment.
         * @param container The parent view that the fragment's UI will be attached to.
         * @param savedInstanceState Contains information about the previous state of the fragment.
         * @return The root view of the fragment.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The layout uses the container for its layout params but is not attached to it here.
            return inflater.inflate(R.layout.activity_placeholder, container, false);
        }
    }
}

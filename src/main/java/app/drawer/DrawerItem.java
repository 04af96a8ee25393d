package app.drawer;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * An entry of the drawer: a section header, or an item with a title, an icon, and optionally a
 * fragment, a counter, a secondary icon and a listener. Items are made in
 * {@link BaseDrawerActivity#createDrawerItems()}, for example:
 * <pre>
 * items.add(DrawerItem.header("Mail"));
 * items.add(new DrawerItem("Inbox", icon, factory).setCounter(3));
 * </pre>
 *
 * @see BaseDrawerActivity
 */
public class DrawerItem {

    private final boolean header;
    private final String title;
    private Drawable icon, secondaryIcon;
    private FragmentFactory fragmentFactory;
    private Listener listener;
    private int counter;
    private boolean checked, optionsMenu, recreate;

    /**
     * Hands the fragment made for a selection to the activity, after the item's own listener
     * allowed it.
     */
    private final Listener fragmentListener = new Listener() {
        @Override
        public boolean onSelect(DrawerItem item, BaseDrawerActivity activity, Bundle arguments) {
            boolean select = listener == null || listener.onSelect(item, activity, arguments);
            if (select)
                activity.setPendingFragment(fragmentFactory.create(arguments));
            return select;
        }

        @Override
        public boolean onLongClick(DrawerItem item, BaseDrawerActivity activity) {
            return listener != null && listener.onLongClick(item, activity);
        }
    };

    /**
     * Creates an item.
     *
     * @param title           The title, also shown on the action bar while the item is selected
     * @param icon            The icon, or null
     * @param fragmentFactory Makes the item's fragment each time it is selected, or null for an
     *                        item without a fragment
     */
    public DrawerItem(String title, Drawable icon, FragmentFactory fragmentFactory) {
        this(false, title);
        this.icon = icon;
        this.fragmentFactory = fragmentFactory;
    }

    private DrawerItem(boolean header, String title) {
        this.header = header;
        this.title = title;
    }

    /**
     * Creates a section header.
     *
     * @param title The header's title, or null for a header without one
     * @return The header
     */
    public static DrawerItem header(String title) {
        return new DrawerItem(true, title);
    }

    public DrawerItem setCounter(int counter) {
        this.counter = counter;
        return this;
    }

    public DrawerItem setSecondaryIcon(Drawable secondaryIcon) {
        this.secondaryIcon = secondaryIcon;
        return this;
    }

    public DrawerItem setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * @param optionsMenu Whether the options menu is refreshed when the item's fragment is shown
     */
    public DrawerItem setHasOptionsMenu(boolean optionsMenu) {
        this.optionsMenu = optionsMenu;
        return this;
    }

    /**
     * @param recreate Whether the item's fragment is made again on a configuration change
     */
    public DrawerItem setRecreateOnConfigurationChange(boolean recreate) {
        this.recreate = recreate;
        return this;
    }

    public boolean isHeader() {
        return header;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public Drawable getSecondaryIcon() {
        return secondaryIcon;
    }

    public int getCounter() {
        return counter;
    }

    /**
     * The listener asked on selection and long click. For an item with a fragment it is one that
     * asks the item's own listener first and then hands the new fragment to the activity.
     *
     * @return The listener, or null for an item with neither a fragment nor a listener
     */
    public Listener getListener() {
        return fragmentFactory != null ? fragmentListener : listener;
    }

    public boolean hasFragment() {
        return fragmentFactory != null;
    }

    public boolean hasOptionsMenu() {
        return optionsMenu;
    }

    public boolean recreateOnConfigurationChange() {
        return recreate;
    }

    /**
     * Drops the icons, the fragment factory and the listener.
     */
    public void release() {
        icon = null;
        secondaryIcon = null;
        fragmentFactory = null;
        listener = null;
    }

    /**
     * Answers the selection and the long click of an item.
     */
    public interface Listener {

        /**
         * @param item      The item selected
         * @param activity  The activity of the drawer
         * @param arguments The arguments of the navigation, or null
         * @return Whether the item is selected
         */
        boolean onSelect(DrawerItem item, BaseDrawerActivity activity, Bundle arguments);

        /**
         * @return Whether the long click was handled
         */
        boolean onLongClick(DrawerItem item, BaseDrawerActivity activity);
    }

    /**
     * Makes the fragment of an item.
     */
    public interface FragmentFactory {

        /**
         * @param arguments The arguments of the navigation, or null
         * @return A new fragment
         */
        Fragment create(Bundle arguments);
    }
}

/*
 * Builds a demo mail drawer by overriding BaseDrawerActivity's factory and callback methods. It
 * supplies a header, three fragment-backed items, a colour style, the default item and back-stack
 * settings. All three items share one listener and make a TextFragment on selection.
 * onItemSelected records the latest item in a public field that callers can poll.
 */
package example;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.drawer.BaseDrawerActivity;
import app.drawer.DrawerItem;
import app.drawer.DrawerStyle;

import java.util.ArrayList;
import java.util.List;

/** A mail app's drawer: a section header and three items whose fragments show their titles. */
public class ExampleActivity extends BaseDrawerActivity {

    /**
     * Read only when createDrawerItems runs; setCounter stores the int, so a later change here
     * does not update the Inbox counter.
     */
    public int unread = 3;
    public DrawerItem selected;

    /**
     * Shared by every item built through item(). Each of those items has a fragment factory, so
     * DrawerItem's wrapping listener calls this onSelect first and hands over the new fragment
     * only when it returns true.
     */
    private final DrawerItem.Listener toastOnLongClick = new DrawerItem.Listener() {
        @Override
        public boolean onSelect(DrawerItem item, BaseDrawerActivity activity, Bundle arguments) {
            return true;
        }

        @Override
        public boolean onLongClick(DrawerItem item, BaseDrawerActivity activity) {
            Toast.makeText(activity, "Long click: " + item.getTitle(), Toast.LENGTH_SHORT).show();
            return true;
        }
    };

    @Override
    public List<DrawerItem> createDrawerItems() {
        List<DrawerItem> items = new ArrayList<>();
        // getDefaultItem's index 1 relies on this header staying first, so that index lands on
        // Inbox.
        items.add(DrawerItem.header("Mail"));
        items.add(item("Inbox", android.R.drawable.ic_dialog_email).setCounter(unread));
        items.add(item("Sent", android.R.drawable.ic_menu_send)
                .setSecondaryIcon(getDrawable(android.R.drawable.star_on)));
        items.add(item("Settings", android.R.drawable.ic_menu_preferences));
        return items;
    }

    private DrawerItem item(final String title, int icon) {
        // The factory runs on each selection. With null arguments, or arguments lacking a "text"
        // string, the fragment shows the title, so Sent shows "Sent"; with text "Hi" it shows
        // "Hi".
        return new DrawerItem(title, getDrawable(icon), arguments ->
                new TextFragment(arguments == null ? title : arguments.getString("text", title)))
                .setListener(toastOnLongClick);
    }

    @Override
    public DrawerStyle createDrawerStyle() {
        return new DrawerStyle().setTextColor(Color.DKGRAY).setHeaderTextColor(Color.GRAY)
                .setSelectedTextColor(Color.BLUE).setSelectedBackgroundColor(Color.LTGRAY)
                .setBackgroundColor(Color.WHITE);
    }

    @Override
    public DrawerItem getDefaultItem() {
        return getDrawerItems().get(1);
    }

    @Override
    public int getBackStackLimit() {
        return 1;
    }

    @Override
    public void onItemSelected(DrawerItem item, boolean isFreshItem) {
        selected = item;
    }

    @Override
    public boolean isBackStackEnabled() {
        return true;
    }

    /** Shows a text. */
    public static class TextFragment extends Fragment {

        private final String text;

        public TextFragment(String text) {
            this.text = text;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Built in code in the inflater's context, so no layout resource is needed.
            TextView view = new TextView(inflater.getContext());
            view.setText(text);
            return view;
        }
    }
}

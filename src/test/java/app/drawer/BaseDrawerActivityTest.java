/*
 * Drives the drawer activity through ExampleActivity under Robolectric. Each test first stores the
 * started activity in a, because every helper reads it from there. The helpers read rows from the
 * recycler view and the shown title and content, and they click rows. A click is followed by
 * running the main looper, so deferred work such as closing the drawer or swapping content takes
 * effect. The tests cover row kinds and colours, selection after clicks, back presses, navigateTo
 * and rebuilds, and how a card view shifts rows. They also cover options-menu invalidation and the
 * keys that open, close and scroll the drawer.
 */
package app.drawer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import example.ExampleActivity;
import example.ExampleMain;
import res.R;

@RunWith(RobolectricTestRunner.class)
public class BaseDrawerActivityTest {

    /**
     * Sets the card view in onCreate, before the drawer is ready; the list then has five rows with
     * the card on top.
     */
    public static class CardActivity extends ExampleActivity {
        @Override
        public void onCreate(Bundle state) {
            super.onCreate(state);
            setCardView(new TextView(this));
        }
    }

    public static class MenuActivity extends ExampleActivity {
        /**
         * Counts invalidateOptionsMenu calls, so a test can see which selection changes trigger
         * one.
         */
        int invalidated;

        @Override
        public List<DrawerItem> createDrawerItems() {
            List<DrawerItem> items = super.createDrawerItems();
            // Item 2 is Sent, and it is the only item that asks for an options menu.
            items.get(2).setHasOptionsMenu(true);
            return items;
        }

        @Override
        public void invalidateOptionsMenu() {
            invalidated++;
            super.invalidateOptionsMenu();
        }
    }

    private ExampleActivity a;

    private ExampleActivity start() throws InterruptedException {
        return a = ExampleMain.start(ExampleActivity.class);
    }

    /**
     * Runs the tasks posted to the main looper; clicks and drawer moves complete only after this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        return a.getRecyclerView().getChildAt(position);
    }

    private static TextView title(View row) {
        return row.findViewById(R.id.itemTitle);
    }

    /**
     * Reads the first child of the content frame. An empty frame gives null, which reads as
     * placeholder like any view that is not a TextView.
     */
    private String content() {
        View view = a.getContentFrame().getChildAt(0);
        return view instanceof TextView ? ((TextView) view).getText().toString() : "placeholder";
    }

    /**
     * Checks the action bar title and the content text, then checks that the given row is the only
     * selected row.
     */
    private void assertShows(String title, String content, int row) {
        assertEquals(title, a.getActionBar().getTitle());
        assertEquals(content, content());
        for (int i = 0; i < a.getRecyclerView().getChildCount(); i++)
            assertEquals(i == row, row(i).isSelected());
    }

    private void click(int row) {
        row(row).performClick();
        idle();
    }

    private boolean opened() {
        return a.getDrawerLayout().isDrawerOpen(a.getRecyclerView());
    }

    @Test
    public void startListsItemsAndShowsDefault() throws InterruptedException {
        start();
        // The rows are the Mail header, Inbox with badge 3, Sent with a trailing icon, and
        // Settings in the menu typeface; Inbox is shown first.
        assertEquals(4, a.getRecyclerView().getChildCount());
        assertNotNull(row(0).findViewById(R.id.genericSectionHeader));
        assertEquals("Mail", title(row(0)).getText().toString());
        TextView badge = row(1).findViewById(R.id.badgeView);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
        assertNotNull(((ImageView) row(1).findViewById(R.id.itemIcon)).getDrawable());
        assertEquals(View.GONE, row(1).findViewById(R.id.trailingIcon).getVisibility());
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.trailingIcon).getVisibility());
        assertEquals("Settings", title(row(3)).getText().toString());
        assertSame(a.getMenuTypeface(), title(row(3)).getTypeface());
        assertShows("Inbox", "Inbox", 1);
    }

    @Test
    public void clickReplacesContentAndWaitsForOpenDrawerToClose() throws InterruptedException {
        start();
        click(2);
        assertShows("Sent", "Sent", 2);
        a.getDrawerLayout().openDrawer(a.getRecyclerView());
        idle();
        assertTrue(opened());
        // With the drawer open, the click does not swap content at once: the frame stays empty
        // until the looper runs and the drawer has closed.
        row(3).performClick();
        assertEquals("placeholder", content());
        idle();
        assertFalse(opened());
        assertShows("Settings", "Settings", 3);
    }

    @Test
    public void selectedItemDecidesOptionsMenu() throws InterruptedException {
        MenuActivity menu = ExampleMain.start(MenuActivity.class);
        a = menu;
        // Counts are taken against this baseline, because starting the activity can already
        // invalidate the menu.
        int invalidated = menu.invalidated;
        click(2);
        // Selecting Sent, the item with an options menu, invalidates the menu once. Moving on to
        // Settings adds no further call.
        assertEquals(invalidated + 1, menu.invalidated);
        click(3);
        assertEquals(invalidated + 1, menu.invalidated);
    }

    @Test
    public void longClickAsksListener() throws InterruptedException {
        start();
        assertTrue(row(3).performLongClick());
        assertEquals("Long click: Settings", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backStackKeepsOnlyLimitEntriesOfAnItem() throws InterruptedException {
        start();
        click(2);
        click(1);
        click(2);
        click(1);
        // Limit 1: the second Inbox entry was dropped, so Inbox, Sent, Sent, Inbox remain.
        a.onBackPressed();
        assertShows("Sent", "Sent", 2);
        a.onBackPressed();
        assertShows("Inbox", "Inbox", 1);
        a.onBackPressed();
        // With both back entries used up, a third back press finishes the activity.
        assertTrue(a.isFinishing());
    }

    @Test
    public void cardViewGivenBeforeReadyTopsTheList() throws InterruptedException {
        a = ExampleMain.start(CardActivity.class);
        // The card adds a fifth row at the top, so Inbox is selected at row 2 instead of row 1.
        assertEquals(5, a.getRecyclerView().getChildCount());
        assertTrue(row(0) instanceof TextView);
        assertShows("Inbox", "Inbox", 2);
    }

    @Test
    public void cardViewGivenAfterReadyShiftsRows() throws InterruptedException {
        start();
        View card = new TextView(a);
        // Inserting the card after start moves every item row down by one, so Sent becomes row 3
        // and Settings becomes row 4.
        a.setCardView(card);
        assertSame(card, row(0));
        assertShows("Inbox", "Inbox", 2);
        click(3);
        assertShows("Sent", "Sent", 3);
        click(4);
        assertShows("Settings", "Settings", 4);
    }

    @Test
    public void navigateToAndRebuild() throws InterruptedException {
        start();
        Bundle arguments = new Bundle();
        arguments.putString("text", "From navigateTo");
        // The bundle's text replaces the content, while the title stays the item's own.
        a.navigateTo(a.getDrawerItems().get(3), arguments);
        assertShows("Settings", "From navigateTo", 3);
        a.unread = 7;
        // Rebuilding reads unread again into the Inbox badge and resets the selection to Inbox at
        // row 1.
        a.rebuildDrawerItems();
        assertEquals("7", ((TextView) row(1).findViewById(R.id.badgeView)).getText().toString());
        assertShows("Inbox", "Inbox", 1);
    }

    @Test
    @Config(qualifiers = "h200dp")
    public void keysDriveTheDrawer() throws InterruptedException {
        start();
        // The menu key toggles the drawer, back closes it, and the home item opens it; each change
        // is seen only after idle().
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_MENU, event));
        idle();
        assertTrue(opened());
        assertEquals(View.VISIBLE, a.getRecyclerView().getVisibility());
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, event));
        idle();
        assertFalse(opened());
        assertTrue(a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        idle();
        assertTrue(opened());
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_MENU, event));
        idle();
        assertFalse(opened());
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, event));
        // On this 200dp-tall screen, DPAD_DOWN scrolls the list by 20 pixels and DPAD_UP scrolls
        // it back to 0.
        assertEquals(20, a.getRecyclerView().getScrollY());
        a.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, event);
        assertEquals(0, a.getRecyclerView().getScrollY());
    }

    @Test
    public void styleColoursRows() throws InterruptedException {
        start();
        // The list is white. The header title and its selection background are gray, the selected
        // Inbox title is blue on light gray, and the other titles are dark gray.
        assertEquals(Color.WHITE, ((ColorDrawable) a.getRecyclerView().getBackground()).getColor());
        assertEquals(Color.GRAY, title(row(0)).getCurrentTextColor());
        assertEquals(Color.GRAY, ((ColorDrawable) row(0).findViewById(R.id.selectionBackground).getBackground()).getColor());
        assertEquals(Color.BLUE, title(row(1)).getCurrentTextColor());
        assertEquals(Color.LTGRAY, ((ColorDrawable) row(1).getBackground()).getColor());
        assertEquals(Color.DKGRAY, title(row(2)).getCurrentTextColor());
        click(2);
        // After Sent is selected, Inbox falls back to the dark gray title.
        assertEquals(Color.DKGRAY, title(row(1)).getCurrentTextColor());
        // No item background is set, so the row it leaves keeps none.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) row(1).getBackground()).getColor());
    }
}

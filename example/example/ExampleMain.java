/*
 * Runs ExampleActivity under Robolectric and prints the action bar title, one line per drawer row,
 * and the shown content text. start waits until onItemSelected has set the selected field, so main
 * reads the views only after the default selection.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import res.R;

/** Starts the example's drawer activity and prints what its screen holds. */
@RunWith(RobolectricTestRunner.class)
public class ExampleMain {

    /** Starts an activity and waits until its drawer has selected the default item. */
    public static <T extends ExampleActivity> T start(Class<T> type) throws InterruptedException {
        T activity = Robolectric.buildActivity(type).setup().get();
        // Polls at most 1000 times, 10 ms apart, so about 10 seconds. Idling the main looper runs
        // posted work. If nothing is selected in time, the activity is returned with selected
        // still null.
        for (int i = 0; i < 1000 && activity.selected == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void main() throws InterruptedException {
        ExampleActivity activity = start(ExampleActivity.class);
        System.out.println("Action bar: " + activity.getActionBar().getTitle());
        ViewGroup list = activity.getRecyclerView();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView badge = row.findViewById(R.id.badgeView);
            // A row holding a section-header view prints as Section. The badge text is added in
            // parentheses only while visible, then [selected] for the selected row.
            System.out.println((row.findViewById(R.id.genericSectionHeader) != null ? "Section: " : "Row: ")
                    + ((TextView) row.findViewById(R.id.itemTitle)).getText()
                    + (badge.getVisibility() == View.VISIBLE ? " (" + badge.getText() + ")" : "")
                    + (row.isSelected() ? " [selected]" : ""));
        }
        System.out.println("Content: " + ((TextView) ((ViewGroup) activity.findViewById(R.id.contentFrame)).getChildAt(0)).getText());
    }
}

/*
 * Checks that DelegatingPreferenceActivity shows a classic PreferenceScreen with AppCompat
 * widgets. Settings builds a screen holding one checkbox preference and sets its own title. The
 * test starts the activity and reads the first list row's title and checkbox, plus the action bar
 * title. It then runs the rest of the lifecycle.
 */
package app.prefs;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DelegatingPreferenceActivityTest {
    /**
     * Builds the screen and the title after super.onCreate has run.
     */
    public static class Settings extends DelegatingPreferenceActivity {
        @Override protected void onCreate(Bundle state) {
            super.onCreate(state);
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
            CheckBoxPreference sync = new CheckBoxPreference(this);
            sync.setTitle("Sync");
            screen.addPreference(sync);
            setPreferenceScreen(screen);
            setTitle("Settings");
        }
    }

    @Test public void showsPreferencesThroughDelegate() {
        ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
        Settings activity = controller.get();
        View row = ((ListView) activity.findViewById(android.R.id.list)).getChildAt(0);
        assertEquals("Sync", ((TextView) row.findViewById(android.R.id.title)).getText().toString());
        // The checkbox is inflated as AppCompatCheckBox rather than the framework class.
        assertTrue(row.findViewById(android.R.id.checkbox) instanceof AppCompatCheckBox);
        assertEquals("Settings", activity.getActionBar().getTitle().toString());
        // Runs the remaining lifecycle so the activity and its delegate are torn down.
        controller.pause().stop().destroy();
    }
}

/*
 * Checks reading a boolean extra, with false for a missing key or a null intent. It also checks
 * that restartActivity finishes the activity and starts it again with the same extras and fixed
 * flags.
 */
package app.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntentUtilsTest {
    @Test public void readsExtraAndRestarts() {
        Intent launch = new Intent().putExtra("dark", true);
        assertTrue(IntentUtils.readBooleanExtra("dark", launch));
        assertFalse(IntentUtils.readBooleanExtra("light", launch));
        // A null intent gives false instead of failing.
        assertFalse(IntentUtils.readBooleanExtra("dark", null));

        Activity activity = Robolectric.buildActivity(Activity.class, launch).setup().get();
        IntentUtils.restartActivity(activity);
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("dark", false));
        // The restart intent carries exactly these three flags and no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION, restart.getFlags());
    }
}

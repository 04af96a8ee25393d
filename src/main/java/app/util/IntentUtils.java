/*
 * Intent helpers: reading a boolean extra when the intent may be null, and restarting an activity
 * by finishing it and relaunching its own intent.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;

public class IntentUtils {
    public static boolean readBooleanExtra(final String name, final Intent intent) {
        return intent != null && intent.getBooleanExtra(name, false);
    }

    public static void restartActivity(final Activity activity) {
        // setFlags replaces the intent's existing flags instead of adding to them.
        final Intent intent = activity.getIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.finish();
        activity.startActivity(intent);
    }
}

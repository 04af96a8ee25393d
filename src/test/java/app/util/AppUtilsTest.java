/*
 * Covers the AppUtils helpers. goHome starts the home intent. isPackageInstalled asks the package
 * manager. isServiceRunning checks the running services for the given class. The test also covers
 * choosing the first non-blank string and checkNotNull.
 */
package app.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    @Test public void appUtils() {
        Application app = RuntimeEnvironment.getApplication();
        // The activity is built but not set up, since goHome only needs to start an activity.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        AppUtils.goHome(activity);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(app.getPackageManager()).installPackage(other);
        assertTrue(AppUtils.isPackageInstalled(app, "com.example.other"));
        assertFalse(AppUtils.isPackageInstalled(app, "com.example.missing"));
        // A context whose package manager throws; isPackageInstalled still answers true for it.
        ContextWrapper failingQuery = new ContextWrapper(app) {
            @Override public PackageManager getPackageManager() {
                throw new IllegalStateException();
            }
        };
        assertTrue(AppUtils.isPackageInstalled(failingQuery, "com.example.shell"));

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        // The component's package differs from the app's, yet the service counts as running, so
        // the class name alone decides.
        running.service = new ComponentName("com.example.other", AppUtilsTest.class.getName());
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        assertTrue(AppUtils.isServiceRunning(app, AppUtilsTest.class));
        assertFalse(AppUtils.isServiceRunning(app, AppUtils.class));

        assertEquals("fallback", AppUtils.firstNonBlank("  ", "fallback"));
        // A null or whitespace-only first value yields the fallback.
        assertEquals("fallback", AppUtils.firstNonBlank(null, "fallback"));
        // A value that is not blank is returned untrimmed.
        assertEquals(" a ", AppUtils.firstNonBlank(" a ", "fallback"));
        assertEquals("x", AppUtils.checkNotNull("x"));
        // checkNotNull returns its argument and throws IllegalStateException on null.
        assertThrows(IllegalStateException.class, () -> AppUtils.checkNotNull(null));
    }
}

/*
 * Static helpers around an Android Context: sending the user to the home screen, checking whether
 * a package is installed, checking whether a service is running, and small value checks. The
 * package check asks the package manager first and drops to running `pm list packages` only if
 * that query throws.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class AppUtils {
    public static void goHome(final Context context) {
        context.startActivity(new Intent()
                .setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME));
    }

    public static boolean isPackageInstalled(final Context context, final String packageName) {
        try {
            // Matching here is an exact, case-sensitive comparison of package names, unlike the
            // shell fallback, which ignores case.
            for (final ApplicationInfo e : context.getPackageManager().getInstalledApplications(0)) {
                if (e.packageName.equals(packageName)) return true;
            }
            return false;
        } catch (final Exception e) {
            // Any exception from the package manager query, not only a specific kind, sends the
            // check to the shell.
            return isPackageInstalledByShell(context, packageName);
        }
    }

    // Fallback used when the package manager query fails.
    private static boolean isPackageInstalledByShell(final Context context, final String packageName) {
        BufferedReader reader = null;
        try {
            final Process process = Runtime.getRuntime().exec("pm list packages");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                // pm prints each package as "package:<name>"; a line counts only if it is that, ignoring case.
                if (line.equalsIgnoreCase("package:" + packageName)) {
                    return true;
                }
            }
            reader.close();
            process.destroy();
        } catch (final Exception e) {
            // treated as not installed
        } finally {
            // The finally block closes the reader on every path, including the early return when a
            // match is found.
            if (reader != null) {
                try {
                    reader.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public static boolean isServiceRunning(final Context c, final Class<?> cls) {
        final ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE as the limit asks for all running services, which are matched against
        // the fully qualified class name.
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (cls.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static String firstNonBlank(final String value, final String fallback) {
        // Returns value only if it has a non-whitespace character; for example, null or "  " both
        // yield fallback.
        return value != null && !value.trim().equals("") ? value : fallback;
    }

    /**
     * Returns its argument so the check can be used inline in an expression or assignment.
     */
    public static <T> T checkNotNull(final T input) {
        if (input == null) {
            throw new IllegalStateException("The given Object is null.");
        } else {
            return input;
        }
    }
}

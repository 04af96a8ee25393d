package preferences;

import android.content.SharedPreferences;

/**
 * Base of preference wrappers: a {@link SharedPreferences} whose subclasses supply every method,
 * and whose nested types (Editor, OnSharedPreferenceChangeListener) they name unqualified.
 */
public abstract class BasePreferences implements SharedPreferences {
}

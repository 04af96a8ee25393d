/*
 * Preference rule that compares a new value with one expected object, by identity first and then
 * by equals.
 */
package matchers;

import app.prefs.CachedPreferences;
import rules.PreferenceRule;

/** Rule for whether a preference's new value is or is not a given object */
public class ValueMatcher extends PreferenceRule.Rule {
    private final Object expected;
    private final boolean negated;

    public ValueMatcher(Object expected, boolean negated) {
        this.expected = expected;
        this.negated = negated;
    }

    @Override
    public String describeMismatch(CachedPreferences preferences, String key, Object newValue) {
        return "Value '"+newValue+"' unexpectedly was "+(negated ? "not" : "")+" "+expected;
    }

    @Override
    public boolean matches(CachedPreferences preferences, String key, Object newValue) {
        // The identity test covers null: with expected null and a null value the comparison is
        // true, and with negated false the result is true.
        return negated != (newValue == expected || (newValue != null && newValue.equals(expected)));
    }

    @Override
    public String name() {
        return "ValueMatcher";
    }
}

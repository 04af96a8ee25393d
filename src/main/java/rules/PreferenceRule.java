package rules;

import app.prefs.CachedPreferences;

/**
 * The type of a preference, and the Rules that a new value of it must not match.
 */
public class PreferenceRule {
    private final PreferenceType type;
    private final Rule[] rules;

    public PreferenceRule(PreferenceType type, Rule... rules) {
        this.type = type;
        this.rules = rules;
    }

    public PreferenceType getType() {
        return type;
    }

    /**
     * False when one of the Rules matches the new value.
     */
    public boolean validate(CachedPreferences preferences, String key, Object value) {
        for (Rule rule : rules) {
            if (rule.matches(preferences, key, value)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A test for an unexpected new value: matches is true when the value is unexpected, and
     * describeMismatch words why.
     */
    public abstract static class Rule {
        public abstract boolean matches(CachedPreferences preferences, String key, Object newValue);

        public abstract String describeMismatch(CachedPreferences preferences, String key, Object newValue);

        public abstract String name();
    }
}

/*
 * Preference rule that tests whether a new value belongs to a fixed collection, with expectIn
 * deciding which membership result makes matches return true.
 */
package matchers;

import java.util.Collection;

import app.prefs.CachedPreferences;
import rules.PreferenceRule;

/** Rule to match whether a value is or is not in a given collection */
public class CollectionMatcher extends PreferenceRule.Rule {
    private Collection<?> values;
    private boolean expectIn;

    public CollectionMatcher(Collection<?> values, boolean expectIn) {
        this.values = values;
        this.expectIn = expectIn;
    }

    @Override
    public String describeMismatch(CachedPreferences preferences, String key, Object newValue) {
        return "The new value was unexpectedly "+(expectIn ? "in" : "not in")+" the supplied" +
                " collection of values ("+values+")";
    }

    @Override
    public boolean matches(CachedPreferences preferences, String key, Object newValue) {
        // True only when membership differs from expectIn: with expectIn true and the value
        // present, contains gives true and the result is false.
        return expectIn != values.contains(newValue);
    }

    @Override
    public String name() {
        return "CollectionMatcher";
    }
}

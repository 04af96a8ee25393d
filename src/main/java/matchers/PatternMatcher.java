/*
 * Preference rule that turns a new value into text and checks it against a regular expression,
 * with expectMatch flipping the result.
 */
package matchers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.prefs.CachedPreferences;
import rules.PreferenceRule;

/** Rule to match when the preference's new value is or is not matched by a given pattern */
public class PatternMatcher extends PreferenceRule.Rule {
    /**
     * One Matcher is created with empty input and reused; each matches call resets it to the new
     * text.
     */
    private final Matcher matcher;
    private final boolean expectMatch;

    public PatternMatcher(Pattern pattern, boolean expectMatch) {
        matcher = pattern.matcher("");
        this.expectMatch = expectMatch;
    }

    @Override
    public String describeMismatch(CachedPreferences preferences, String key, Object newValue) {
        return "The pattern '"+matcher.pattern()+"' was unexpectedly "+(expectMatch ? "matched" : "not matched");
    }

    @Override
    public boolean matches(CachedPreferences preferences, String key, Object newValue) {
        // Null becomes the empty string, so a pattern such as ".*" matches it.
        String value = newValue == null ? "" : String.valueOf(newValue);
        matcher.reset(value);
        return expectMatch != matcher.matches();
    }

    @Override
    public String name() {
        return "PatternMatcher";
    }
}

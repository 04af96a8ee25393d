package rules;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Configuration of preferences.
 */
public final class PreferenceConfig {
    private PreferenceConfig() {
    }

    /**
     * Rules by key and rules by key pattern; the pattern rules keep the order they were put in.
     */
    public static class RuleSet {
        private final Map<String, PreferenceRule> rules = new HashMap<>();
        private final Map<Pattern, PreferenceRule> patternRules = new LinkedHashMap<>();

        public Map<String, PreferenceRule> getRules() {
            return rules;
        }

        public Map<Pattern, PreferenceRule> getPatternRules() {
            return patternRules;
        }
    }
}

/*
 * Exercises CachedPreferences, which writes through to a SharedPreferences store and also keeps
 * values in a memory cache. The tests read that store directly to see what was persisted, apart
 * from what the cache holds. They cover typed puts and reads, type detection, and values held only
 * in the cache, which appear only once prefs are forced. They also cover rule sets that refuse or
 * convert values, per-key and per-pattern callbacks, serializers and listener events. Finally they
 * check that editor writes reach the store and the cache alike.
 */
package app.prefs;

import static org.junit.Assert.*;
import static rules.PreferenceType.*;

import android.content.SharedPreferences;

import java.util.*;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import callbacks.CallbackResult;
import callbacks.ValueCallback;
import matchers.CollectionMatcher;
import matchers.PatternMatcher;
import matchers.ValueMatcher;
import preferences.Serializer;
import rules.PreferenceConfig;
import rules.PreferenceRule;
import rules.PreferenceType;

@RunWith(RobolectricTestRunner.class)
public class CachedPreferencesTest {
    private final SharedPreferences prefs = CachedPreferences.getDefaultPrefs(RuntimeEnvironment.getApplication());
    private final CachedPreferences cp = new CachedPreferences(prefs) {};
    /**
     * Stores a list as its elements joined by commas and splits them back, so [a, b] is stored as
     * "a,b".
     */
    private final Serializer<List<String>> list = new Serializer<List<String>>() {
        public String serialize(String key, Object value) {
            return String.join(",", (List<String>) value);
        }

        public List<String> deserialize(String key, String value) {
            return Arrays.asList(value.split(","));
        }
    };

    @Test
    public void putAndRead() {
        Set<String> set = new HashSet<>(Arrays.asList("a", "b"));
        // Each put returns true once the value is persisted, and the && chain stops at the first
        // false.
        assertTrue(cp.put("s", "v") && cp.put("i", 3) && cp.put("l", 1L << 40) && cp.put("f", 1.5f)
                && cp.put("b", true) && cp.put("set", set));
        assertEquals("v", prefs.getString("s", null));
        assertEquals("v", cp.getString("s", null));
        assertEquals(3, cp.getInt("i", 0));
        assertEquals(1L << 40, cp.getLong("l", 0));
        assertEquals(1.5f, cp.getFloat("f", 0), 0);
        assertTrue(cp.getBoolean("b", false));
        assertEquals(set, cp.getStringSet("set", null));
        assertEquals(6, cp.getAll().size());
        assertEquals(cp.getAll(), cp.getSnapshot(false));
        assertTrue(cp.contains("s") && cp.hasKey("i", false) && !cp.contains("x"));
        assertEquals(LONG, cp.getType("l"));
        // An unknown key reports ANY.
        assertEquals(ANY, cp.getType("x"));
        assertTrue(CachedPreferences.isSupportedValue(2) && !CachedPreferences.isSupportedValue(new Object()));
    }

    @Test
    public void typeOfChecksInOrder() {
        // The type follows the Java class, not the text: "5" and "true" stay STRING, and an
        // unsupported object maps to ANY.
        Object[] values = {"5", "true", 5, 5L, 1.5f, Collections.singleton("a"), true, new Object()};
        PreferenceType[] types = {STRING, STRING, INTEGER, LONG, FLOAT, STRINGSET, BOOLEAN, ANY};
        for (int i = 0; i < values.length; i++) {
            assertEquals(types[i], CachedPreferences.typeOf(values[i]));
        }
    }

    @Test
    public void nonPersistentPutStaysInCache() {
        // With persist false, putValue returns false, and neither the store nor contains sees the
        // key; only hasKey with true finds it.
        assertFalse(cp.putValue("t", 7, false));
        assertFalse(prefs.contains("t") || cp.contains("t"));
        assertTrue(cp.hasKey("t", true));
        assertEquals(7, cp.getInt("t", 0));
        // getValue ignores cache-only entries until setForcePrefs(true). After that it returns 7,
        // and the forced snapshot lists the entry.
        assertEquals(0, (int) cp.getValue("t", 0));
        cp.setForcePrefs(true);
        assertEquals(7, (int) cp.getValue("t", 0));
        assertEquals(Collections.singletonMap("t", 7), cp.getSnapshot(true));
        // Clearing the cache drops the value, so getInt falls back to its default.
        cp.clearCache();
        assertEquals(0, cp.getInt("t", 0));
    }

    @Test
    public void rulesRefuseAndConvert() {
        PreferenceConfig.RuleSet rules = new PreferenceConfig.RuleSet();
        rules.getRules().put("num", new PreferenceRule(INTEGER));
        rules.getPatternRules().put(Pattern.compile("n.*"), new PreferenceRule(ANY, new ValueMatcher("42", false)));
        rules.getPatternRules().put(Pattern.compile("c.*"),
                new PreferenceRule(ANY, new CollectionMatcher(Arrays.asList("a", "b"), true)));
        rules.getPatternRules().put(Pattern.compile("p.*"), new PreferenceRule(ANY, new PatternMatcher(Pattern.compile("\\d+"), true)));
        cp.setConfig(rules);

        // num matches both its key rule and n.*, yet it is stored as the int 42. nx, given the
        // same text, is refused by the n.* rule.
        assertTrue(cp.put("num", "42"));
        assertEquals(42, prefs.getInt("num", 0));
        assertEquals(INTEGER, cp.getType("num"));
        assertFalse(cp.put("nx", "42"));
        assertFalse(cp.put("c1", "z"));
        assertFalse(cp.put("p1", "12a"));
        // Editor writes pass through the same rules: the refused c2 never reaches the store, which
        // leaves only num.
        cp.edit().putString("c2", "z").commit();
        assertEquals(Collections.singletonMap("num", 42), prefs.getAll());
        // Values that fit the collection matcher and the digit matcher are stored unchanged.
        assertTrue(cp.put("c1", "a") && cp.put("p1", "12"));
        assertEquals("12", prefs.getString("p1", null));
    }

    @Test
    public void cacheHoldsTheFormThatIsReadBack() {
        PreferenceConfig.RuleSet rules = new PreferenceConfig.RuleSet();
        rules.getRules().put("count", new PreferenceRule(INTEGER));
        cp.setConfig(rules);
        cp.setSerializers(Collections.singletonMap("list", list));
        assertTrue(cp.put("count", "42"));
        // The cache holds the converted int, not the string that was put.
        assertEquals(42, cp.getInt("count", 0));
        cp.setForcePrefs(true);
        cp.putValue("list", Arrays.asList("a", "b"), false);
        // A cache-only list under a serialized key reads back as a list through getValue once
        // prefs are forced.
        assertEquals(Arrays.asList("a", "b"), cp.getValue("list", null));
    }

    @Test
    public void callbacksSerializersAndListener() {
        // upper rewrites the value before it is persisted, and abort stops persisting for keys
        // matching lock.*.
        ValueCallback upper = (key, value) -> new CallbackResult(((String) value).toUpperCase(), CallbackResult.Action.CONTINUE_PERSIST);
        ValueCallback abort = (key, value) -> new CallbackResult(value, CallbackResult.Action.ABORT_PERSIST);
        cp.setKeyCallbacks(Collections.singletonMap("up", Collections.singleton(upper)));
        cp.setPatternCallbacks(Collections.singletonMap(Pattern.compile("lock.*"), Collections.singleton(abort)));
        Map<String, Serializer<?>> serializers = new HashMap<>();
        serializers.put("list", list);
        cp.setSerializers(serializers);
        List<String> events = new ArrayList<>();
        cp.setListener(new CachedPreferences.PreferenceListener() {
            public void onValueWritten(String key, Object value, PreferenceType type) {
                events.add("w " + key + "=" + value + " " + type);
            }

            public void onValueRead(String key, PreferenceType type) {
                events.add("r " + key + " " + type);
            }
        });

        assertTrue(cp.put("up", "abc"));
        assertEquals("ABC", prefs.getString("up", null));
        assertFalse(cp.put("lock1", "v"));
        // Editor writes also run through the pattern callbacks, so lock2 is refused as well.
        cp.edit().putString("lock2", "v").commit();
        assertFalse(prefs.contains("lock1") || prefs.contains("lock2"));
        assertTrue(cp.put("list", Arrays.asList("a", "b")));
        // The serializer stores the list as a string; getValue turns it back into a list, and the
        // key is typed SERIALIZED.
        assertEquals("a,b", prefs.getString("list", null));
        assertEquals(Arrays.asList("a", "b"), cp.getValue("list", null));
        assertEquals(SERIALIZED, cp.getType("list"));
        cp.getString("up", null);
        // The listener sees the stored forms, typed STRING. Refused writes, getValue and getType
        // add no event; the getString read adds one.
        assertEquals(Arrays.asList("w up=ABC STRING", "w list=a,b STRING", "r up STRING"), events);
    }

    @Test
    public void editorReachesPrefsAndCache() {
        // A single editor commit writes all six types to the store, and forcing prefs makes the
        // cache snapshot match the store.
        cp.edit().putString("a", "x").putInt("b", 2).putLong("c", 3L).putFloat("d", 4f).putBoolean("e", true)
                .putStringSet("f", Collections.singleton("y")).commit();
        assertEquals(6, prefs.getAll().size());
        cp.setForcePrefs(true);
        assertEquals(prefs.getAll(), cp.getSnapshot(true));
        cp.edit().remove("a").apply();
        // apply removes the key from the store and from the cache alike.
        assertFalse(prefs.contains("a") || cp.hasKey("a", true));

        cp.putValue("t", 1, false);
        // clear also drops the cache-only t, so only the key put after the clear survives.
        cp.edit().clear().putString("k", "v").commit();
        assertEquals(Collections.singletonMap("k", "v"), prefs.getAll());
        assertEquals(Collections.singletonMap("k", "v"), cp.getSnapshot(true));
    }

    @Test
    public void reusedEditorForgetsCommittedChanges() {
        cp.setForcePrefs(true);
        SharedPreferences.Editor editor = cp.edit();
        editor.putString("r", "old").commit();
        cp.edit().putString("r", "new").commit();
        // Committing the reused editor writes only r2. The r it committed before is not written
        // again, so r stays new.
        editor.putString("r2", "x").commit();
        assertEquals("new", cp.getString("r", null));
    }
}

package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import preferences.BasePreferences;
import preferences.Serializer;
import preferences.TypeChecks;

import callbacks.CallbackResult;
import callbacks.ValueCallback;

import rules.PreferenceConfig;
import rules.PreferenceRule;
import rules.PreferenceType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static callbacks.CallbackResult.Action.ABORT_PERSIST;
import static callbacks.CallbackResult.Action.CONTINUE_PERSIST;
import static rules.PreferenceType.ANY;
import static rules.PreferenceType.ANY_SAVEABLE;
import static rules.PreferenceType.BOOLEAN;
import static rules.PreferenceType.FLOAT;
import static rules.PreferenceType.INTEGER;
import static rules.PreferenceType.LONG;
import static rules.PreferenceType.SERIALIZED;
import static rules.PreferenceType.STRING;
import static rules.PreferenceType.STRINGSET;

/**
 * Wrapper for Shared Preferences that keeps a local cache of values next to the underlying
 * {@link SharedPreferences}, and applies type rules, value callbacks and serializers on writes.
 * <p>
 * Values put with {@link #putValue(String, Object, boolean)} without persisting are only kept in
 * the cache. The editor returned by {@link #edit()} mirrors its changes into the cache when commit
 * or apply is called.
 */
public abstract class CachedPreferences extends BasePreferences {
  /**
   * Values put without persisting, plus values mirrored by CachedEditor. A null value never stays
   * here, because a null put or remove deletes the key.
   */
  private final HashMap<String, Object> cache = new HashMap<>();
  private boolean debug;
  private SharedPreferences prefs;
  private Set<String> accessedKeys = new HashSet<>();
  private Map<String, Serializer<?>> serializers = new HashMap<>();
  private PreferenceConfig.RuleSet config = null;
  private Map<String, Set<ValueCallback>> keyCallbacks = new HashMap<>();
  private Map<Pattern, Set<ValueCallback>> patternCallbacks =
      new LinkedHashMap<>(); // need ordering
  // when true, preferences keys that are both in internal and persistent storage takes precedence
  // from internal storage
  private boolean forcePrefs = false;
  private PreferenceListener listener;

  public CachedPreferences(SharedPreferences prefs) {
    this.prefs = prefs;
  }

  /**
   * The rule, if one matches, is checked first. A null value, meaning removal, is then allowed.
   * When checkCallbacks is false, as in every call in this class, only the rule decides.
   */
  private boolean isWritable(String key, Object value, boolean checkCallbacks) {
    boolean valid = true;
    PreferenceRule rule = findRule(key);
    if (rule != null) {
      valid = rule.validate(this, key, value);
    }
    if (!valid) {
      return false;
    }

    if (value != null) {
      return !checkCallbacks || isStorable(key, value, true);
    }

    return true;
  }

  /**
   * True only for the value kinds SharedPreferences can store directly.
   */
  public static boolean isSupportedValue(Object value) {
    return TypeChecks.isString(value) ||
        TypeChecks.isInteger(value) ||
        TypeChecks.isLong(value) ||
        TypeChecks.isFloat(value) ||
        TypeChecks.isStringSet(value) ||
        TypeChecks.isBoolean(value);
  }

  /**
   * Prefers the application context so the returned preferences don't keep a shorter-lived
   * context. Falls back to the given context when getApplicationContext returns null.
   */
  public static SharedPreferences getDefaultPrefs(Context context) {
    if (context.getApplicationContext() != null) {
      context = context.getApplicationContext();
    }
    return PreferenceManager.getDefaultSharedPreferences(context);
  }

  /**
   * Checks run in a fixed order. The Long exclusion keeps a Long from being classed as INTEGER if
   * isInteger also accepts it. Any other type yields ANY.
   */
  public static PreferenceType typeOf(Object value) {
    if (TypeChecks.isString(value)) {
      return PreferenceType.STRING;
    } else if (TypeChecks.isInteger(value) && !(value instanceof Long)) {
      return PreferenceType.INTEGER;
    } else if (TypeChecks.isLong(value)) {
      return PreferenceType.LONG;
    } else if (TypeChecks.isFloat(value)) {
      return PreferenceType.FLOAT;
    } else if (TypeChecks.isStringSet(value)) {
      return PreferenceType.STRINGSET;
    } else if (TypeChecks.isBoolean(value)) {
      return PreferenceType.BOOLEAN;
    } else {
      return PreferenceType.ANY;
    }
  }

  /**
   * Callbacks may replace the value or abort. The rule check then uses the replaced value. The
   * write is asynchronous through apply and does not touch the cache.
   */
  public void writeStringSet(String key, Set<String> value) {
    final CallbackResult callbackResult = runCallbacks(key, value);

    if (callbackResult.getAction() == ABORT_PERSIST) {
      return;
    }

    value = (Set<String>) callbackResult.getValue();

    if (!isWritable(key, value, false)) {
      return;
    }

    if (listener != null) {
      listener.onValueWritten(key, value, PreferenceType.STRINGSET);
    }

    prefs.edit().putStringSet(key, value).apply();
  }

  public void setConfig(final PreferenceConfig.RuleSet rules) {
    this.config = rules;
  }

  public void setListener(final PreferenceListener listener) {
    this.listener = listener;
  }

  public void setForcePrefs(final boolean forcePrefs) {
    this.forcePrefs = forcePrefs;
  }

  public void setSerializers(final Map<String, Serializer<?>> serializers) {
    this.serializers = serializers;
  }

  public void setKeyCallbacks(final Map<String, Set<ValueCallback>> callbacks) {
    this.keyCallbacks = callbacks;
  }

  public void setPatternCallbacks(final Map<Pattern, Set<ValueCallback>> callbacks) {
    this.patternCallbacks = callbacks;
  }

  /**
   * Callbacks are chained: each one gets the value from the previous result, and the first
   * ABORT_PERSIST stops the chain. With no callbacks the original value continues unchanged.
   * Callbacks come from a HashSet, so their order is not fixed.
   */
  public CallbackResult runCallbacks(String key, Object value) {
    CallbackResult result = null;

    for (ValueCallback cb : getCallbacks(key)) {
      result = cb.onCallback(key, result == null ? value : result.getValue());

      if (result.getAction() == ABORT_PERSIST) {
        return result;
      }
    }

    if (result == null) {
      result = new CallbackResult(value, CONTINUE_PERSIST);
    }

    return result;
  }

  /**
   * Counts only persisted keys; values held only in the cache are ignored.
   */
  @Override
  public boolean contains(String key) {
    return hasKey(key, false);
  }

  /**
   * A key with a serializer counts as storable only when cbCheck is true.
   */
  public boolean isStorable(final String key, final Object value, boolean cbCheck) {
    return isSupportedValue(value) || (cbCheck && serializers.containsKey(key));
  }

  public void clearCache() {
    cache.clear();
  }

  public boolean hasKey(String key, boolean includeTempChanges) {
    return prefs.getAll().containsKey(key) || (includeTempChanges && cache.containsKey(key));
  }

  /**
   * Returns the complete set of the values of all the preferences handled by this instance.
   *
   * @return a Map containing all preferences.
   */
  @Override public Map<String, ?> getAll() {
    // Persisted values are added last, so they override cached values for the same key, whatever
    // forcePrefs is set to. For example, cache a=1 and persisted a=2 give a=2.
    Map<String, Object> res = new HashMap<>();

    for (Map.Entry<String, Object> entry : cache.entrySet()) {
      res.put(entry.getKey(), entry.getValue());
    }

    for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
      res.put(entry.getKey(), entry.getValue());
    }

    return res;
  }

  /**
   * Analog to SharedPreferences implementation, reporting the read to the listener and resolving
   * the value through {@link #getValue(String, Object)}.
   *
   * @param key key of the item from which value is requested
   * @param defValue default value
   */
  @Override public boolean getBoolean(String key, boolean defValue) {
    if (listener != null) {
      listener.onValueRead(key, PreferenceType.BOOLEAN);
    }
    return getValue(key, defValue);
  }

  /**
   * Same as {@link #getBoolean} but specialised for Float
   */
  @Override public float getFloat(String key, float defValue) {
    if (listener != null) {
      listener.onValueRead(key, PreferenceType.FLOAT);
    }
    return getValue(key, defValue);
  }

  /**
   * Returns the cached Integer if the cache holds the key, otherwise the persisted one.
   */
  @Override public int getInt(String key, int defValue) {
    // Unlike getBoolean, this reads the cache even when forcePrefs is false and does not report to
    // the listener. A cached value that is not an Integer throws ClassCastException.
    if (cache.containsKey(key)) {
      return (Integer) cache.get(key);
    } else {
      return prefs.getInt(key, defValue);
    }
  }

  /**
   * Same as {@link #getBoolean} but specialised for Long
   */
  @Override public long getLong(String key, long defValue) {
    if (listener != null) {
      listener.onValueRead(key, PreferenceType.LONG);
    }
    return getValue(key, defValue);
  }

  /**
   * Same as {@link #getBoolean} but specialised for String
   */
  @Override public String getString(String key, String defValue) {
    if (listener != null) {
      listener.onValueRead(key, PreferenceType.STRING);
    }

    Object value = getValue(key, defValue);

    // Covers a null default. Any non-null stored value is returned through toString.
    if (value == null) {
      return null;
    }

    return value.toString();
  }

  /**
   * Returns the cached Set&lt;String&gt; if the cache holds the key, otherwise the persisted one.
   */
  @Override public Set<String> getStringSet(String key, Set<String> defValue) {
    // Same lookup as getInt: the cache wins whatever forcePrefs is set to, and the listener is not
    // told.
    if (cache.containsKey(key)) {
      return (Set<String>) cache.get(key);
    } else {
      return prefs.getStringSet(key, defValue);
    }
  }

  /**
   * The returned editor forwards its changes to the underlying {@link SharedPreferences} editor
   * and mirrors them into the cache when {@link SharedPreferences.Editor#commit()} or
   * {@link SharedPreferences.Editor#apply()} is called.
   */
  @Override public CachedEditor edit() {
    return new CachedEditor(prefs.edit());
  }

  /**
   * Returns the value stored for the key. If forcePrefs is set and the cache holds the key, the
   * cached value is returned; otherwise the value in {@link SharedPreferences} is returned. Values
   * of keys with a registered serializer are deserialized. If neither holds the key the default
   * value is returned.
   *
   * @param key key to look for
   * @param defValue default value to return if key is not found
   * @return the stored value or the default value
   */
  public synchronized <V> V getValue(String key, V defValue) {
    accessedKeys.add(key);

    if (debug) {
      System.out.println(
          "Local contains '" + key + "': " + cache.containsKey(key) + ", forcing prefs: "
              + forcePrefs);
    }
    if (debug) {
      System.out.println("Local value of '" + key + "': " + cache.get(key));
    }

    // The cache is used only when forcePrefs is set. Otherwise a cached-only key falls through to
    // the default. Keys with a serializer must hold a String in the cache.
    if (cache.containsKey(key) && forcePrefs) {
      if (serializers.containsKey(key)) {
        return (V) serializers.get(key).deserialize(key, (String) cache.get(key));
      } else {
        return (V) cache.get(key);
      }
    }

    if (prefs.contains(key)) {
      if (serializers.containsKey(key)) {
        return (V) serializers.get(key).deserialize(key, (String) prefs.getAll().get(key));
      } else {
        return (V) prefs.getAll().get(key);
      }
    }

    return defValue;
  }

  /**
   * With forcePrefs set, cached entries go in first and win over persisted ones. justFromCache
   * only has an effect when forcePrefs is set. For example, with forcePrefs false the result
   * always holds just the persisted values.
   */
  public synchronized Map<String, Object> getSnapshot(boolean justFromCache) {
    Map<String, Object> results = new HashMap<>();

    if (forcePrefs) {
      for (Map.Entry<String, Object> entry : cache.entrySet()) {
        results.put(entry.getKey(), entry.getValue());
      }
    }

    if (!forcePrefs || !justFromCache) {
      for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
        if (!results.containsKey(entry.getKey())) {
          results.put(entry.getKey(), entry.getValue());
        }
      }
    }

    return results;
  }

  /**
   * Same as {@link #getBoolean}
   */
  public int getIntValue(String key, int defValue) {
    if (listener != null) {
      listener.onValueRead(key, PreferenceType.INTEGER);
    }
    return getValue(key, defValue);
  }

  /**
   * Returns the union of the exact-key callbacks and the callbacks of every pattern that matches
   * the whole key. A callback registered both ways runs once.
   */
  public Set<ValueCallback> getCallbacks(String key) {
    Set<ValueCallback> res = new HashSet<>();
    if (keyCallbacks.containsKey(key)) {
      res.addAll(keyCallbacks.get(key));
    }
    for (Map.Entry<Pattern, Set<ValueCallback>> entry : patternCallbacks.entrySet()) {
      Matcher matcher = entry.getKey().matcher(key);
      if (matcher.matches()) {
        res.addAll(entry.getValue());
      }
    }

    return res;
  }

  /**
   * An exact-key rule beats any pattern rule. Among patterns, the first full match in the map's
   * iteration order wins.
   */
  public PreferenceRule findRule(String key) {
    if (config == null) {
      return null;
    }

    if (config.getRules().containsKey(key)) {
      return config.getRules().get(key);
    }

    for (Map.Entry<Pattern, PreferenceRule> entry : config.getPatternRules().entrySet()) {
      Matcher matcher = entry.getKey().matcher(key);
      if (matcher.matches()) {
        return entry.getValue();
      }
    }

    return null;
  }

  public Serializer<?> getSerializer(String key) {
    return serializers.get(key);
  }

  /**
   * same as {@link #getBoolean} but just for String Set
   */
  public Set<String> getStringSetValue(String key) {
    if (listener != null) {
      listener.onValueRead(key, PreferenceType.STRINGSET);
    }
    // Returns a copy, so changing the result does not change a stored set.
    return new HashSet<>(getValue(key, new HashSet<String>()));
  }

  /**
   * Returns the type of a stored value or ANY if there is no value stored.
   *
   * @param key key to get its type stored value
   * @return the type of the stored value if one or ANY otherwise
   */
  public PreferenceType getType(String key) {
    return getTypeFor(key, null);
  }

  /**
   * Priority order is: rule type, then SERIALIZED for a serializer, then a type inferred from the
   * value. With a null value the stored value is looked up, which records the key and depends on
   * forcePrefs.
   */
  public PreferenceType getTypeFor(String key, Object value) {
    PreferenceType type = ANY;
    PreferenceRule rule = findRule(key);
    if (rule != null) {
      type = rule.getType();
    } else if (serializers.containsKey(key)) {
      type = SERIALIZED;
    } else {
      Object val = value == null ? getValue(key, null) : value;

      if (val == null) {// no local or remote value
        return type;
      }

      if (TypeChecks.isString(val)) {
        type = STRING;
      } else if (TypeChecks.isInteger(val) && !(val instanceof Long)) {
        type = INTEGER;
      } else if (TypeChecks.isLong(val)) {
        type = LONG;
      } else if (TypeChecks.isFloat(val)) {
        type = FLOAT;
      } else if (TypeChecks.isStringSet(val)) {
        type = STRINGSET;
      } else if (TypeChecks.isBoolean(val)) {
        type = BOOLEAN;
      }
    }

    return type;
  }

  @Override
  public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
    prefs.registerOnSharedPreferenceChangeListener(listener);
  }

  /**
   * Same as putValue with persistent set to true
   */
  public boolean put(String key, Object v) {
    return putValue(key, v, true);
  }

  /**
   * Puts a value into a temporal cache. The values in this cache can only be accessed via the get
   * methods of the current preferences object.
   * <p>
   * If persistent param is true it will be directly persisted into {@link SharedPreferences}.
   * Otherwise it is only kept in the cache. A null value removes the key.
   *
   * @param key key of the value to put into cache and optionally persists it
   * @param v value to cache for subsequent calls to get getters
   * @param persistent if true persists the key using {@link SharedPreferences}
   * @return true if the key was removed or the value was persisted
   */
  public synchronized boolean putValue(String key, Object v, boolean persistent) {
    accessedKeys.add(key);

    CallbackResult callbackResult = runCallbacks(key, v);

    if (callbackResult.getAction() == ABORT_PERSIST) {
      return false;
    }

    v = callbackResult.getValue();

    if (!isWritable(key, v, false)) {
      return false;
    }

    // A null value removes the key and returns true, even when the key was absent.
    if (v == null) {
      // in case of null instead of a value just remove the key
      if (persistent) {
        prefs.edit().remove(key).apply();
      }
      cache.remove(key);
      return true;
    } else {
      if (debug) {
        System.out.println("Preference Changed: '" + key + "' new value: " + v + " Type: " + getType(
            key));
      }

      PreferenceRule rule = findRule(key);
      PreferenceType type = rule != null ? rule.getType() : ANY;

      // A concrete rule type decides the conversion. For example, a value for an INTEGER rule is
      // converted with TypeChecks.toInt and written as an int. Otherwise a key with a serializer
      // stores the serialized String. The value is cached in that form, as it is read back, before
      // any persisting, and it stays cached even when a branch below returns false.
      switch (type) {
        case BOOLEAN:
          v = TypeChecks.toBoolean(v);
          break;
        case INTEGER:
          v = TypeChecks.toInt(v);
          break;
        case FLOAT:
          v = TypeChecks.toFloat(v);
          break;
        case LONG:
          v = TypeChecks.toLong(v);
          break;
        case STRING:
          v = v.toString();
          break;
        case STRINGSET:
          break;
        default:
          if (serializers.containsKey(key)) {
            v = serializers.get(key).serialize(key, v);
          }
      }
      cache.put(key, v);

      if (persistent) {
        // Each writeX call runs the callbacks and the rule again, so a persisted value passes
        // through the callbacks twice.
        if (type != ANY && type != ANY_SAVEABLE) {
          switch (type) {
            case BOOLEAN:
              writeBoolean(key, (Boolean) v);
              return true;
            case INTEGER:
              writeInt(key, (Integer) v);
              return true;
            case FLOAT:
              writeFloat(key, (Float) v);
              return true;
            case LONG:
              writeLong(key, (Long) v);
              return true;
            case STRING:
              writeString(key, (String) v);
              return true;
            case STRINGSET:
              writeStringSet(key, (Set<String>) v);
              return true;
          }
        }

        // A serializer takes precedence over the value's own type: v is already its String.
        if (serializers.containsKey(key)) {
          writeString(key, (String) v);
        } else if (TypeChecks.isString(v)) {
          writeString(key, v.toString());
        } else if (TypeChecks.isInteger(v) && !(v instanceof Long)) {
          writeInt(key, TypeChecks.toInt(v));
        } else if (TypeChecks.isLong(v)) {
          writeLong(key, TypeChecks.toLong(v));
        } else if (TypeChecks.isFloat(v)) {
          writeFloat(key, TypeChecks.toFloat(v));
        } else if (TypeChecks.isStringSet(v)) {
          writeStringSet(key, (Set<String>) v);
        } else if (TypeChecks.isBoolean(v)) {
          writeBoolean(key, TypeChecks.toBoolean(v));
        } else {
          if (debug) {
            System.out.println("UNKNOWN TYPE. CLASS: " + v.getClass() + " VAL: " + v + "  KEY: "
                + key);
          }
          return false;
        }

        return true;
      }

      // A non-persistent put keeps the value in the cache but returns false.
      return false;
    }
  }

  @Override
  public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
    prefs.unregisterOnSharedPreferenceChangeListener(listener);
  }

  public void writeBoolean(String key, boolean value) {
    final CallbackResult callbackResult = runCallbacks(key, value);

    if (callbackResult.getAction() == ABORT_PERSIST) {
      return;
    }

    value = (Boolean) callbackResult.getValue();

    if (!isWritable(key, value, false)) {
      return;
    }

    if (listener != null) {
      listener.onValueWritten(key, value, PreferenceType.BOOLEAN);
    }

    prefs.edit().putBoolean(key, value).apply();
  }

  public void writeFloat(String key, float value) {
    final CallbackResult callbackResult = runCallbacks(key, value);

    if (callbackResult.getAction() == ABORT_PERSIST) {
      return;
    }

    value = (Float) callbackResult.getValue();

    if (!isWritable(key, value, false)) {
      return;
    }

    if (listener != null) {
      listener.onValueWritten(key, value, PreferenceType.FLOAT);
    }

    prefs.edit().putFloat(key, value).apply();
  }

  public void writeInt(String key, int value) {
    final CallbackResult callbackResult = runCallbacks(key, value);

    if (callbackResult.getAction() == ABORT_PERSIST) {
      return;
    }

    value = (Integer) callbackResult.getValue();

    if (!isWritable(key, value, false)) {
      return;
    }

    if (listener != null) {
      listener.onValueWritten(key, value, PreferenceType.INTEGER);
    }

    prefs.edit().putInt(key, value).apply();
  }

  public void writeLong(String key, long value) {
    final CallbackResult callbackResult = runCallbacks(key, value);

    if (callbackResult.getAction() == ABORT_PERSIST) {
      return;
    }

    value = (Long) callbackResult.getValue();

    if (!isWritable(key, value, false)) {
      return;
    }

    if (listener != null) {
      listener.onValueWritten(key, value, PreferenceType.LONG);
    }

    prefs.edit().putLong(key, value).apply();
  }

  public void writeString(String key, String value) {
    final CallbackResult callbackResult = runCallbacks(key, value);

    if (callbackResult.getAction() == ABORT_PERSIST) {
      return;
    }

    value = (String) callbackResult.getValue();

    if (!isWritable(key, value, false)) {
      return;
    }

    if (listener != null) {
      listener.onValueWritten(key, value, PreferenceType.STRING);
    }

    prefs.edit().putString(key, value).apply();
  }

  public interface PreferenceListener {
    void onValueWritten(String key, Object value, PreferenceType type);

    void onValueRead(String key, PreferenceType type);
  }

  /**
   * Editor that forwards changes to the wrapped {@link SharedPreferences.Editor} and mirrors them
   * into the cache when commit or apply is called.
   */
  public class CachedEditor implements SharedPreferences.Editor {
    /**
     * Records the last accepted value for each key, with null meaning removal. These are copied
     * into the cache only on apply or commit, and then forgotten, as the delegate forgets them.
     */
    private SharedPreferences.Editor delegate;
    private Map<String, Object> pending = new HashMap<>();

    CachedEditor(SharedPreferences.Editor delegate) {
      this.delegate = delegate;
    }

    private void applyPending() {
      for (Map.Entry<String, Object> e : pending.entrySet()) {
        if (e.getValue() == null) {
          cache.remove(e.getKey());
        } else {
          cache.put(e.getKey(), e.getValue());
        }
      }
      pending.clear();
    }

    /**
     * The cache is updated right after handing the changes to the asynchronous apply.
     */
    @Override public void apply() {
      delegate.apply();
      applyPending();
    }

    /**
     * Marks every pending key and every cached key for removal. A put made later on this editor
     * replaces that null marker, so the cache keeps the new value.
     */
    @Override public Editor clear() {
      delegate.clear();
      for (String k : pending.keySet()) {
        pending.put(k, null);
      }
      for (String k : cache.keySet()) {
        pending.put(k, null);
      }
      return this;
    }

    /**
     * The cache is updated before the commit and whatever commit returns, so a failed commit still
     * leaves the new values cached.
     */
    @Override public boolean commit() {
      applyPending();
      return delegate.commit();
    }

    @Override public Editor putBoolean(String key, boolean value) {
      final CallbackResult callbackResult = runCallbacks(key, value);

      if (callbackResult.getAction() == ABORT_PERSIST) {
        return this;
      }

      value = (Boolean) callbackResult.getValue();

      if (!isWritable(key, value, false)) {
        return this;
      }

      if (listener != null) {
        listener.onValueWritten(key, value, BOOLEAN);
      }

      // The change is forwarded and recorded only after passing the callbacks and the rule check.
      delegate.putBoolean(key, value);
      pending.put(key, value);
      return this;
    }

    @Override public Editor putFloat(String key, float value) {
      final CallbackResult callbackResult = runCallbacks(key, value);

      if (callbackResult.getAction() == ABORT_PERSIST) {
        return this;
      }

      value = (Float) callbackResult.getValue();

      if (!isWritable(key, value, false)) {
        return this;
      }

      if (listener != null) {
        listener.onValueWritten(key, value, FLOAT);
      }

      delegate.putFloat(key, value);
      pending.put(key, value);
      return this;
    }

    @Override public Editor putInt(String key, int value) {
      final CallbackResult callbackResult = runCallbacks(key, value);

      if (callbackResult.getAction() == ABORT_PERSIST) {
        return this;
      }

      value = (Integer) callbackResult.getValue();

      if (!isWritable(key, value, false)) {
        return this;
      }

      if (listener != null) {
        listener.onValueWritten(key, value, INTEGER);
      }

      delegate.putInt(key, value);
      pending.put(key, value);
      return this;
    }

    @Override public Editor putLong(String key, long value) {
      final CallbackResult callbackResult = runCallbacks(key, value);

      if (callbackResult.getAction() == ABORT_PERSIST) {
        return this;
      }

      value = (Long) callbackResult.getValue();

      if (!isWritable(key, value, false)) {
        return this;
      }

      if (listener != null) {
        listener.onValueWritten(key, value, LONG);
      }

      delegate.putLong(key, value);
      pending.put(key, value);
      return this;
    }

    @Override public Editor putString(String key, String value) {
      final CallbackResult callbackResult = runCallbacks(key, value);

      if (callbackResult.getAction() == ABORT_PERSIST) {
        return this;
      }

      value = (String) callbackResult.getValue();

      if (!isWritable(key, value, false)) {
        return this;
      }

      if (listener != null) {
        listener.onValueWritten(key, value, STRING);
      }

      delegate.putString(key, value);
      pending.put(key, value);
      return this;
    }

    @Override public Editor putStringSet(String key, Set<String> value) {
      final CallbackResult callbackResult = runCallbacks(key, value);

      if (callbackResult.getAction() == ABORT_PERSIST) {
        return this;
      }

      value = (Set<String>) callbackResult.getValue();

      if (!isWritable(key, value, false)) {
        return this;
      }

      if (listener != null) {
        listener.onValueWritten(key, value, STRINGSET);
      }

      delegate.putStringSet(key, value);
      pending.put(key, value);
      return this;
    }

    @Override public Editor remove(String key) {
      // Callbacks see null here. The key is removed even if a callback returns a non-null value.
      // The listener receives that value with type ANY.
      final CallbackResult callbackResult = runCallbacks(key, null);

      if (callbackResult.getAction() == ABORT_PERSIST) {
        return this;
      }

      Object value = callbackResult.getValue();

      if (!isWritable(key, value, false)) {
        return this;
      }

      if (listener != null) {
        listener.onValueWritten(key, value, ANY);
      }

      delegate.remove(key);
      pending.put(key, null);
      return this;
    }
  }
}

/*
 * Converts cached preferences into a SerializedPreferences answer. With no keys configured it
 * takes a full snapshot; otherwise it looks up only the configured keys. Either way, each
 * Serializable value becomes an entry with its key and the type from CachedPreferences.typeOf, and
 * other values are skipped.
 */
package prefs.bundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.prefs.CachedPreferences;
import answers.serial.SerializedPreferences;
import exchangers.BasePreferences;

public class BundleAnswerConverter extends BasePreferences<BundleAnswerConverter.KeySelection, SerializedPreferences> {
    public BundleAnswerConverter() {
        super(new KeySelection());
    }

    /**
     * A call with no arguments stores an empty array rather than null, so convert then yields no
     * entries instead of the full snapshot.
     */
    public void setKeys(String... keys) {
        getConfiguration().keys = keys;
    }

    @Override
    public SerializedPreferences convert(CachedPreferences preferences) {
        List<SerializedPreferences.PreferenceEntry> entries = new ArrayList<>();
        if(getConfiguration().keys == null) {
            Map<String, Object> map = preferences.getSnapshot(false);
            for(Map.Entry<String, Object> preferenceEntry:map.entrySet()) {
                if(preferenceEntry.getValue() instanceof Serializable) {
                    entries.add(new SerializedPreferences.PreferenceEntry(
                            preferenceEntry.getKey(),
                            CachedPreferences.typeOf(preferenceEntry.getValue()),
                            (Serializable) preferenceEntry.getValue()
                    ));
                }
            }
        } else {
            for(String key:getConfiguration().keys) {
                // A null result fails the instanceof test, so it is left out rather than stored as
                // a null entry.
                Object value = preferences.getValue(key, null);
                if(value instanceof Serializable) {
                    entries.add(new SerializedPreferences.PreferenceEntry(
                            key,
                            CachedPreferences.typeOf(value),
                            (Serializable) value
                    ));
                }
            }
        }
        return new SerializedPreferences(entries.toArray(new SerializedPreferences.PreferenceEntry[entries.size()]));
    }



    static class KeySelection implements Serializable {
        private String[] keys;
    }
}

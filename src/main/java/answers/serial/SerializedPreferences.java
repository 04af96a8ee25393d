/*
 * Carries preference values as an answer: an array of entries, each pairing a key with a
 * preference type and a Serializable value, is handed to the BasePreferences.Answer superclass as
 * its payload.
 */
package answers.serial;

import com.frostnerd.api.dataexchangers.answers.PreferenceAnswer;

import java.io.Serializable;

import exchangers.BasePreferences;
import rules.PreferenceType;

public class SerializedPreferences extends BasePreferences.Answer<PreferenceAnswer.Preference[]> {
    public SerializedPreferences(PreferenceEntry[] preferenceEntries) {
        super(preferenceEntries);
    }

    /**
     * Fields are set only by the constructor and never reassigned; implementing Serializable lets
     * each entry travel in serialized form along with its value.
     */
    public static class PreferenceEntry implements Serializable, PreferenceAnswer.Preference {
        private String key;
        private PreferenceType type;
        private Serializable value;
        public PreferenceEntry(String key, PreferenceType type, Serializable value) {
            this.key = key;
            this.type = type;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public PreferenceType getType() {
            return type;
        }

        public Serializable getValue() {
            return value;
        }
    }
}

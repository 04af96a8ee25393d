package rules;

/**
 * Type of a preference's value. ANY is any type, ANY_SAVEABLE any type SharedPreferences stores,
 * SERIALIZED a value stored as a String through a serializer.
 */
public enum PreferenceType {
    ANY, ANY_SAVEABLE, BOOLEAN, FLOAT, INTEGER, LONG, SERIALIZED, STRING, STRINGSET
}

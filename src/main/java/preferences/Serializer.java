package preferences;

/**
 * Turns the value of a preference into the String that is persisted, and that String back into
 * the value.
 */
public interface Serializer<T> {
    String serialize(String key, Object value);

    T deserialize(String key, String value);
}

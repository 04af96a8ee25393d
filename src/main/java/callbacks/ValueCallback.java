package callbacks;

/**
 * Called before a value is written: may replace the value or abort the write.
 */
public interface ValueCallback {
    CallbackResult onCallback(String key, Object value);
}

package callbacks;

/**
 * What a {@link ValueCallback} returns: the value to go on with, and whether it is persisted.
 */
public class CallbackResult {
    private final Object value;
    private final Action action;

    public CallbackResult(Object value, Action action) {
        this.value = value;
        this.action = action;
    }

    public Object getValue() {
        return value;
    }

    public Action getAction() {
        return action;
    }

    public enum Action {
        CONTINUE_PERSIST, ABORT_PERSIST
    }
}

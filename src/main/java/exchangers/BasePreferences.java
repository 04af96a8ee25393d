package exchangers;

import java.io.Serializable;

import app.prefs.CachedPreferences;

/**
 * Converts preferences into an answer of type A, as its configuration C says.
 */
public abstract class BasePreferences<C, A> {
    private final C configuration;

    public BasePreferences(C configuration) {
        this.configuration = configuration;
    }

    public C getConfiguration() {
        return configuration;
    }

    public abstract A convert(CachedPreferences preferences);

    /**
     * An answer that can be handed on, holding its content of type T.
     */
    public abstract static class Answer<T> implements Serializable {
        private final T answer;

        protected Answer(T answer) {
            this.answer = answer;
        }

        public T getAnswer() {
            return answer;
        }
    }
}

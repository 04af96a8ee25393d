/*
 * Holds two boolean flags, both false unless set through the Builder, which is the only way to
 * create an instance.
 */
package options;

public final class Options {
    private boolean lenient;
    private boolean strict = false;

    private Options() {
    }

    public boolean getLenient() {
        return lenient;
    }

    public boolean getStrict() {
        return strict;
    }

    public final static class Builder {
        /**
         * The builder changes and returns this one instance, so setters called after build also
         * change the Options already returned.
         */
        Options options = new Options();

        public Options build() {
            return options;
        }

        public Builder strict(boolean strict) {
            options.strict = strict;
            return this;
        }

        public Builder lenient(boolean lenient) {
            options.lenient = lenient;
            return this;
        }

    }
}

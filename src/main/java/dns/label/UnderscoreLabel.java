package dns.label;

/**
 * A label starting with an underscore.
 */
public final class UnderscoreLabel extends SpecificLabel {

    protected UnderscoreLabel(String label) {
        super(label);
    }

    protected static boolean startsWithUnderscore(String label) {
        // Assumes a non-empty label. An empty string throws StringIndexOutOfBoundsException.
        return label.charAt(0) == '_';
    }
}

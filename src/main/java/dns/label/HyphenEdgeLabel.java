/*
 * Marks labels whose first or last character is a hyphen, as detected by startsOrEndsWithHyphen.
 */
package dns.label;

/**
 * A non-compliant Label with a hyphen at its edge.
 */
public final class HyphenEdgeLabel extends SpecificLabel {

    protected HyphenEdgeLabel(String label) {
        super(label);
    }

    protected static boolean startsOrEndsWithHyphen(String label) {
        // An empty string has no edge, so it reports false; a lone "-" reports true.
        if (label.isEmpty()) {
            return false;
        }
        if (label.charAt(0) == '-') {
            return true;
        }
        if (label.charAt(label.length() - 1) == '-') {
            return true;
        }
        return false;
    }

}

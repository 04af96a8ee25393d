/*
 * Base for punycode labels; forIdn compares a label with its IdnaNormalizer form to choose between
 * the normalized and unnormalized subclasses.
 */
package dns.label;

import java.util.Locale;

import idna.IdnaNormalizer;

/**
 * Punycode-encoded IDN label.
 */
public abstract class IdnaLabel extends ReservedPrefixLabel {

    protected IdnaLabel(String label) {
        super(label);
    }

    protected static AsciiCompatibleLabel forIdn(String label) {
        String idn = IdnaNormalizer.normalize(label);
        if (label.equals(idn)) {
            return new NormalizedIdnLabel(label);
        } else {
            return new UnnormalizedIdnLabel(label);
        }
    }

    static boolean hasXnPrefix(String label) {
        // Needs at least two characters, or substring throws; "XN--abc" passes because case is
        // ignored.
        String prefix = label.substring(0, 2);
        return prefix.toLowerCase(Locale.US).equals("xn");
    }

}

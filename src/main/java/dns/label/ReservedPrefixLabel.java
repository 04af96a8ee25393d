package dns.label;

/**
 * A reserved prefix label has a double hyphen at its third and fourth position.
 */
public class ReservedPrefixLabel extends AsciiCompatibleLabel {

    protected ReservedPrefixLabel(String label) {
        super(label);
    }

    public static boolean isReservedPrefix(String string) {
        if (!AsciiCompatibleLabel.isAsciiCompatible(string)) {
            return false;
        }
        return hasDoubleHyphenAt2(string);
    }

    static boolean hasDoubleHyphenAt2(String label) {
        // The length check guards charAt. Indices 2 and 3 are the third and fourth characters, as
        // in "xn--abc".
        return label.length() >= 4 && label.charAt(2) == '-' && label.charAt(3) == '-';
    }

}

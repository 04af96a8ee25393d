package dns.label;

/**
 * An ASCII compatible label: only letters, digits and hyphens, and no hyphen at either edge.
 */
public abstract class AsciiCompatibleLabel extends DnsLabel {

    protected AsciiCompatibleLabel(String label) {
        super(label);
    }

    /**
     * Only ASCII letters, digits and hyphens count; a hyphen at the first or last position makes
     * the label not ASCII compatible.
     */
    protected static boolean isAsciiCompatible(String label) {
        if (HyphenEdgeLabel.startsOrEndsWithHyphen(label)) {
            return false;
        }
        for (int i = 0; i < label.length(); i++) {
            char c = label.charAt(i);
            if (!(c >= 'a' && c <= 'z') && !(c >= 'A' && c <= 'Z') && !(c >= '0' && c <= '9') && c != '-') {
                return false;
            }
        }
        return true;
    }

    /**
     * A label with a reserved prefix is an IDN when that prefix is "xn" (in any case), else a
     * ReservedPrefixLabel. Any other label is a SimpleAceLabel.
     */
    protected static AsciiCompatibleLabel forAsciiCompatible(String label) {
        if (ReservedPrefixLabel.hasDoubleHyphenAt2(label)) {
            if (IdnaLabel.hasXnPrefix(label)) {
                return IdnaLabel.forIdn(label);
            }
            return new ReservedPrefixLabel(label);
        }
        return new SimpleAceLabel(label);
    }

}

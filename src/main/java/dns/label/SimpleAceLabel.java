package dns.label;

/**
 * A ASCII Compatible Label that is not IDNA, i.e. a ACE label that does not use a reserved prefix.
 */
public final class SimpleAceLabel extends AsciiCompatibleLabel {

    /**
     * A final class with a protected constructor, so instances can be created only within this
     * package.
     */
    protected SimpleAceLabel(String label) {
        super(label);
    }

}

/*
 * Chooses the concrete type for labels that are not ASCII compatible.
 */
package dns.label;

/**
 * A label that is neither ASCII compatible, nor IDN.
 */
public abstract class SpecificLabel extends DnsLabel {

    protected SpecificLabel(String label) {
        super(label);
    }

    protected static DnsLabel forLabel(String label) {
        // Order matters: "_a-" both starts with an underscore and ends with a hyphen, and it
        // becomes an UnderscoreLabel.
        if (UnderscoreLabel.startsWithUnderscore(label)) {
            return new UnderscoreLabel(label);
        }
        if (HyphenEdgeLabel.startsOrEndsWithHyphen(label)) {
            return new HyphenEdgeLabel(label);
        }
        return new RegularLabel(label);
    }

}

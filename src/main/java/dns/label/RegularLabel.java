package dns.label;

/**
 * A label that is regular in all aspects. It is neither ASCII compatible, IDN, nor contains a reserved character.
 */
public final class RegularLabel extends SpecificLabel {

    /**
     * forLabel falls back to this type when neither the underscore nor the hyphen-edge check
     * applies.
     */
    protected RegularLabel(String label) {
        super(label);
    }

}

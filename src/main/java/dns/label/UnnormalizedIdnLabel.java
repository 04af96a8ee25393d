package dns.label;

/**
 * Punycode Label that does not match its normalized form.
 */
public final class UnnormalizedIdnLabel extends IdnaLabel {

    /**
     * Created by IdnaLabel.forIdn when normalizing changes the label text.
     */
    protected UnnormalizedIdnLabel(String label) {
        super(label);
    }

}

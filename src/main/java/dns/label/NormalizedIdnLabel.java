package dns.label;

/**
 * Punycode Label that matches its normalized form.
 */
public final class NormalizedIdnLabel extends IdnaLabel {

    /**
     * Created by IdnaLabel.forIdn when normalizing leaves the label text unchanged.
     */
    protected NormalizedIdnLabel(String label) {
        super(label);
    }

}

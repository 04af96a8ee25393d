package idna;

import java.net.IDN;

/**
 * Normalizes IDNA labels with the JDK's {@link IDN}.
 */
public final class IdnaNormalizer {

    /**
     * The label's normal ACE form: decoded to Unicode and encoded back to ASCII. A label that
     * IDNA can not encode (too long, for one) is returned as it is.
     */
    public static String normalize(String label) {
        try {
            return IDN.toASCII(IDN.toUnicode(label));
        } catch (IllegalArgumentException e) {
            return label;
        }
    }

}

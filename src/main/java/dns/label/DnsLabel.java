/*
 * Models one DNS label and picks its concrete subclass from the text: parse routes ASCII
 * compatible strings to AsciiCompatibleLabel and all others to SpecificLabel. Once checkLength is
 * on, constructors reject labels longer than 63 bytes. Equality and hashing use the exact text,
 * while ordering compares lower-cased copies.
 */
package dns.label;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * A DNS label is an opaque sequence of 8 bit bytes of at most 63 bytes.
 */
public abstract class DnsLabel implements CharSequence, Comparable<DnsLabel> {

    /**
     * Every constructor reads this flag; it stays false during class initialization until the
     * static block sets it.
     */
    public static boolean checkLength;

    public static class LabelTooLongException extends IllegalArgumentException {
        public final String label;

        LabelTooLongException(String label) {
            this.label = label;
        }
    }

    public final String text;

    private transient DnsLabel lowerCaseCache;
    /**
     * Both caches are filled lazily and are transient, so a deserialized label recomputes them on
     * first use.
     */
    private transient byte[] asciiBytes;

    // Parses one label while the length check is still off, then turns the check on.
    static {
        parse("*");
        checkLength = true;
    }

    protected DnsLabel(String text) {
        this.text = text;
        if (!checkLength) {
            return;
        }
        // Fail fast to inform callers about the too long label.
        ensureAsciiBytes();
        // Example: a 64-letter ASCII text encodes to 64 bytes and throws, while 63 letters pass.
        if (asciiBytes.length > 63) {
            throw new LabelTooLongException(text);
        }
    }

    /**
     * Null or empty input throws here; any other input may still throw LabelTooLongException from
     * the constructor.
     */
    public static DnsLabel parse(String label) {
        if (label == null || label.isEmpty()) {
            throw new IllegalArgumentException("Label is null or empty");
        }
        if (AsciiCompatibleLabel.isAsciiCompatible(label)) {
            return AsciiCompatibleLabel.forAsciiCompatible(label);
        } else {
            return SpecificLabel.forLabel(label);
        }
    }

    public static DnsLabel[] parseAll(String[] labelStrings) {
        DnsLabel[] labels = new DnsLabel[labelStrings.length];
        for (int i = 0; i < labelStrings.length; i++) {
            labels[i] = parse(labelStrings[i]);
        }
        return labels;
    }

    private void ensureAsciiBytes() {
        if (asciiBytes == null) {
            asciiBytes = text.getBytes(StandardCharsets.US_ASCII);
        }
    }

    /**
     * Parses the lower-cased text anew, so the cached label can be a different subclass than this
     * one; it is computed at most once per instance.
     */
    public final DnsLabel lowerCase() {
        if (lowerCaseCache == null) {
            lowerCaseCache = DnsLabel.parse(text.toLowerCase(Locale.US));
        }
        return lowerCaseCache;
    }

    @Override
    public final int compareTo(DnsLabel label) {
        // Case-insensitive, unlike equals: "WWW" and "www" compare as 0 yet are not equal.
        return lowerCase().text.compareTo(label.lowerCase().text);
    }

    @Override
    public final char charAt(int index) {
        return text.charAt(index);
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof DnsLabel)) return false;
        DnsLabel other = (DnsLabel) o;
        return this.text.equals(other.text);
    }

    /**
     * Writes one length byte followed by the ASCII bytes, so "www" becomes 3, 'w', 'w', 'w'.
     */
    public final void writeTo(ByteArrayOutputStream os) {
        ensureAsciiBytes();
        os.write(asciiBytes.length);
        os.write(asciiBytes, 0, asciiBytes.length);
    }

    @Override
    public final int hashCode() {
        return text.hashCode();
    }

    @Override
    public final int length() {
        return text.length();
    }

    @Override
    public final CharSequence subSequence(int start, int end) {
        return text.subSequence(start, end);
    }

    /**
     * Do *not* assume that the string returned is a DNS Label.
     */
    @Override
    public final String toString() {
        return text;
    }
}

/*
 * DnsLabel.parse sorts label text into a subclass by its form. The tests check that sorting, the
 * 63-byte length limit, rejection of null or empty text, case-insensitive ordering against
 * case-sensitive equality, and length-prefixed wire output.
 */
package dns.label;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class DnsLabelTest {

    @Test
    public void parseAllClassifiesEachLabel() {
        // In order: plain letters, hyphens in the third and fourth positions, a lowercase xn--
        // prefix, an uppercase XN-- prefix, a leading underscore, a leading hyphen, and a label
        // with a space.
        DnsLabel[] l = DnsLabel.parseAll(new String[] {"www", "ab--cd", "xn--bcher-kva", "XN--BCHER-KVA", "_srv", "-a", "a b"});
        Class<?>[] expected = {SimpleAceLabel.class, ReservedPrefixLabel.class, NormalizedIdnLabel.class,
                UnnormalizedIdnLabel.class, UnderscoreLabel.class, HyphenEdgeLabel.class, RegularLabel.class};
        for (int i = 0; i < l.length; i++) assertEquals(l[i].text, expected[i], l[i].getClass());
        // lowerCase turns the uppercase IDN label into the normalized lowercase form and class.
        assertEquals("xn--bcher-kva", l[3].lowerCase().text);
        assertTrue(l[3].lowerCase() instanceof NormalizedIdnLabel);
    }

    @Test
    public void sixtyThreeBytesAtMost() {
        assertEquals(63, DnsLabel.parse("a".repeat(63)).length());
        // The limit holds for every label class, and the exception carries the rejected text.
        for (String s : new String[] {"a".repeat(64), "xn--" + "a".repeat(60), "a b" + "c".repeat(61)}) {
            try {
                DnsLabel.parse(s);
                fail(s);
            } catch (DnsLabel.LabelTooLongException e) {
                assertEquals(s, e.label);
            }
        }
    }

    @Test
    public void nullAndEmptyRejected() {
        for (String s : new String[] {null, ""}) {
            try {
                DnsLabel.parse(s);
                fail();
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void compareToIgnoresCaseButEqualsDoesNot() {
        DnsLabel upper = DnsLabel.parse("WWW"), lower = DnsLabel.parse("www");
        // compareTo ignores case while equals does not, so WWW sorts level with www but is not
        // equal to it.
        assertEquals(0, upper.compareTo(lower));
        assertNotEquals(upper, lower);
        assertEquals(lower, DnsLabel.parse("www"));
        // Case is ignored, so B sorts before www as b would.
        assertTrue(DnsLabel.parse("B").compareTo(lower) < 0);
    }

    @Test
    public void writeToIsLengthPrefixed() {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        DnsLabel.parse("www").writeTo(os);
        DnsLabel.parse("_s").writeTo(os);
        // Each label is written as one length byte followed by its characters.
        assertArrayEquals(new byte[] {3, 'w', 'w', 'w', 2, '_', 's'}, os.toByteArray());
    }
}

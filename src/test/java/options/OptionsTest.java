/*
 * Checks that each builder flag sets only itself: a strict build is not lenient, and a lenient
 * build is not strict.
 */
package options;

import static org.junit.Assert.*;

import org.junit.Test;

public class OptionsTest {
    @Test public void builderSetsFlags() {
        Options strict = new Options.Builder().strict(true).build();
        assertTrue(strict.getStrict());
        assertFalse(strict.getLenient());
        Options lenient = new Options.Builder().lenient(true).build();
        assertTrue(lenient.getLenient());
        assertFalse(lenient.getStrict());
    }
}

/*
 * PeekingIterator wraps an iterator so the next element can be looked at without consuming it.
 * hasReturnedOne is true only after a next() that leaves more elements behind. Removing is
 * unsupported, and peek or next past the end throws NoSuchElementException.
 */
package app.util;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.NoSuchElementException;

import org.junit.Test;

public class PeekingIteratorTest {
    @Test public void peeksWithoutConsuming() {
        PeekingIterator<String> it = new PeekingIterator<>(Arrays.asList("a", "b").iterator());
        assertEquals("a", it.peek());
        // Peeking alone does not count as returning an element.
        assertFalse(it.hasReturnedOne());
        assertEquals("a", it.next());
        assertTrue(it.hasReturnedOne());
        assertEquals("b", it.peek());
        assertThrows(UnsupportedOperationException.class, it::remove);
        assertEquals("b", it.next());
        // After the last element is returned, hasReturnedOne goes back to false.
        assertFalse(it.hasReturnedOne());
    }

    @Test public void endRefusesPeekAndNext() {
        PeekingIterator<String> it = new PeekingIterator<>(Arrays.asList("a").iterator());
        it.next();
        assertFalse(it.hasNext());
        assertThrows(NoSuchElementException.class, it::peek);
        assertThrows(NoSuchElementException.class, it::next);
        assertFalse(new PeekingIterator<>(Arrays.asList().iterator()).hasNext());
    }
}

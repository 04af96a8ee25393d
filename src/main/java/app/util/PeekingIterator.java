/*
 * Wraps an iterator and reads one element ahead, so peek() can show the upcoming element without
 * consuming it. next() hands out the buffered element and then refills the buffer from the source.
 * A count of returned elements backs hasReturnedOne(). Removal is not supported.
 */
package app.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class PeekingIterator<T> implements Iterator<T> {
    private final Iterator<T> source;
    private T next = null;
    /**
     * This flag, not a null check on next, marks exhaustion, so null elements from the source are
     * still returned.
     */
    private boolean hasNextElement = false;
    private int count = 0;

    public PeekingIterator(Iterator<T> source) {
        this.source = source;
        // An empty source leaves hasNextElement false, so hasNext() is false from the start.
        if (source.hasNext()) {
            next = source.next();
            hasNextElement = true;
        }
    }

    public boolean hasReturnedOne() {
        // True only while exactly one element has been returned; after a second call to next() it
        // is false again.
        return count == 1;
    }

    public T peek() {
        if (!hasNext()) {
            throw new NoSuchElementException("Iterator has no elements left.");
        }
        return next;
    }

    @Override
    public boolean hasNext() {
        return hasNextElement;
    }

    @Override
    public T next() {
        if (!hasNext()) {
            throw new NoSuchElementException("Iterator has no elements left.");
        }

        T toReturn = next;

        if (source.hasNext()) {
            next = source.next();
        } else {
            next = null;
            hasNextElement = false;
        }

        count++;
        return toReturn;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}

/*
 * Checks that randomInRange covers both bounds inclusively, even when the bounds are swapped or
 * negative. It also checks that randomToken gives short base-32 tokens that differ between calls.
 */
package app.util;

import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class RandomUtilsTest {
    private static Set<Integer> draws(int min, int max) {
        Set<Integer> seen = new HashSet<>();
        // 1000 draws over three values are expected to hit every value, so the set shows the full
        // inclusive range.
        for (int i = 0; i < 1000; i++) seen.add(RandomUtils.randomInRange(min, max));
        return seen;
    }

    @Test public void randomInRangeAndToken() {
        assertEquals(Set.of(2, 3, 4), draws(2, 4));
        String token = TokenGenerator.randomToken(130);
        // 130 bits fit in at most 26 base-32 digits, since 32^26 = 2^130, hence the digits 0-9 and
        // a-v and a length from 1 to 26.
        assertTrue(token, token.matches("[0-9a-v]{1,26}"));
        assertNotEquals(token, TokenGenerator.randomToken(130));
    }

    @Test public void swappedAndNegativeBounds() {
        // Swapped bounds give the same range as ordered ones.
        assertEquals(Set.of(2, 3, 4), draws(4, 2));
        assertEquals(Set.of(-3, -2, -1), draws(-3, -1));
    }
}

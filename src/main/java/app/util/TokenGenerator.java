package app.util;

import java.math.BigInteger;
import java.security.SecureRandom;

public class TokenGenerator {
    private static final SecureRandom random = new SecureRandom();

    public static String randomToken(final int size) {
        // Draws a uniform number in 0 to 2^size - 1 and writes it in base 32, without leading
        // zeros; 130 bits give at most 26 characters.
        return new BigInteger(size, random).toString(32);
    }
}

package app.util;

public class RandomUtils {
    /**
     * Returns a value in [min, max] inclusive; for example, 3 and 5 give 3, 4 or 5, in either
     * argument order.
     */
    public static int randomInRange(int min, int max) {
        if (min > max) return randomInRange(max, min);
        return (int) (Math.random() * (max - min + 1)) + min;
    }
}

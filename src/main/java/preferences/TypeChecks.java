package preferences;

import java.util.Set;

/**
 * isX tells whether a value is of type X or converts to it without loss; toX converts it, and parses a String
 * as X.
 */
public final class TypeChecks {
    private TypeChecks() {
    }

    public static boolean isString(Object value) {
        return value instanceof String;
    }

    /**
     * Also true for a Short, a Byte and a Long within the int range.
     */
    public static boolean isInteger(Object value) {
        if (value instanceof Long) {
            return (Long) value == ((Long) value).intValue();
        }
        return value instanceof Integer || value instanceof Short || value instanceof Byte;
    }

    public static boolean isLong(Object value) {
        return value instanceof Long || isInteger(value);
    }

    /**
     * Also true for a Double or a whole number that a float holds exactly.
     */
    public static boolean isFloat(Object value) {
        if (value instanceof Double) {
            return ((Double) value).floatValue() == (Double) value;
        } else if (isLong(value)) {
            return (long) ((Number) value).floatValue() == ((Number) value).longValue();
        }
        return value instanceof Float;
    }

    public static boolean isStringSet(Object value) {
        if (!(value instanceof Set)) {
            return false;
        }
        for (Object element : (Set<?>) value) {
            if (!(element instanceof String)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isBoolean(Object value) {
        return value instanceof Boolean;
    }

    public static boolean toBoolean(Object value) {
        return value instanceof String ? Boolean.parseBoolean((String) value) : (Boolean) value;
    }

    public static int toInt(Object value) {
        return value instanceof String ? Integer.parseInt((String) value) : ((Number) value).intValue();
    }

    public static float toFloat(Object value) {
        return value instanceof String ? Float.parseFloat((String) value) : ((Number) value).floatValue();
    }

    public static long toLong(Object value) {
        return value instanceof String ? Long.parseLong((String) value) : ((Number) value).longValue();
    }
}

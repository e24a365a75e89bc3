/*
 * Static guards that throw on a null value and name the parameter or expression in the message, or
 * throw when a property was used before it was set.
 */
package checks;

/** The Kotlin runtime's null checks, in Java. */
public final class NullChecks {

    public static void checkParameter(Object value, String name) {
        if (value == null) throw new NullPointerException("Parameter " + name + " is null");
    }

    public static void checkExpression(Object value, String expression) {
        if (value == null) throw new NullPointerException(expression + " is null");
    }

    /**
     * Throws a NullPointerException with no message.
     */
    public static void checkNotNull(Object value) {
        if (value == null) throw new NullPointerException();
    }

    public static void throwUninitialized(String name) {
        throw new IllegalStateException(name + " has not been initialized");
    }
}

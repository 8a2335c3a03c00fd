/*
 * String helpers for error text: plain concatenation, and a throw that reports a value no branch
 * expected.
 */
package G;

public final class ErrorFormatter {
    private ErrorFormatter() {
    }

    public static String join(String a, String b) {
        // Java concatenation turns a null argument into the text "null".
        return a + b;
    }

    // Never returns.
    public static void consume(Object value) {
        throw new IllegalStateException("Unexpected value: " + value);
    }
}

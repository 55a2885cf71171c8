/*
 * Ends a refused check: fail throws its message as an IllegalStateException, so the caller's
 * catch reports it.
 */
package unnamed;

public final class Errors {
    private Errors() { }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}

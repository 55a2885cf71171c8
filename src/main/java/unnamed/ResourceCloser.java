/*
 * Closes a stream after a failure, adding a failure to close to that one as suppressed.
 */
package unnamed;

import java.io.Closeable;

public final class ResourceCloser {
    private ResourceCloser() { }

    static void closeSuppressed(Closeable closeable, Throwable cause) {
        try {
            closeable.close();
        } catch (Throwable closeErr) {
            cause.addSuppressed(closeErr);
        }
    }
}

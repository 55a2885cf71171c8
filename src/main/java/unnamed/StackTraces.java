/*
 * Gives a throwable's whole stack trace as text.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class StackTraces {
    private StackTraces() { }

    static String toStackTraceString(Throwable thrown) {
        StringWriter text = new StringWriter();
        thrown.printStackTrace(new PrintWriter(text));
        return text.toString();
    }
}

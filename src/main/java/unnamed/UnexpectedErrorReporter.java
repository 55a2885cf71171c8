/*
 * As a Runnable, passes an exception to an ErrorReporter under the code UNEXPECTED_ERROR, with the
 * message "Unexpected error" and the full stack trace as text.
 */
package unnamed;

import android.util.Log;

public final class UnexpectedErrorReporter implements Runnable {
    public final ErrorReporter reporter;
    public final Exception error;
    public final int kind;

    public UnexpectedErrorReporter(ErrorReporter reporter, Exception error, int kind) {
        this.kind = kind;
        this.reporter = reporter;
        this.error = error;
    }

    @Override
    public final void run() {
        // Every kind takes the same action, so kind does not change the report.
        switch (kind) {
            case 0: {
                reporter.report("UNEXPECTED_ERROR", "Unexpected error", Log.getStackTraceString(error));
                break;
            }
            default: {
                reporter.report("UNEXPECTED_ERROR", "Unexpected error", Log.getStackTraceString(error));
                break;
            }
        }
    }
}

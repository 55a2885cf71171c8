/*
 * Logs that a pending result was already handed on.
 */
package unnamed;

import android.util.Log;

public final class ErrorLog {
    private ErrorLog() { }

    static void logError() {
        Log.e("PendingResult", "The result was already handed on.");
    }
}

/*
 * The one logger, writing to Android's log.
 */
package unnamed;

import android.util.Log;

public final class LogFactory {
    private static final LogFactory LOGGER = new LogFactory();

    static LogFactory getLogger() {
        return LOGGER;
    }

    void info(String tag, String message) {
        Log.i(tag, message);
    }
}

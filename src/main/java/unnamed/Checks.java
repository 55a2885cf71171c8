/*
 * Checks that stop a call: check throws its message when the condition fails, and checkResult
 * refuses a null result.
 */
package unnamed;

import java.util.Objects;

public final class Checks {
    private Checks() { }

    static void check(String message, boolean ok) {
        if (!ok) Errors.fail(message);
    }

    static void checkResult(ApiResult result) {
        Objects.requireNonNull(result);
    }
}

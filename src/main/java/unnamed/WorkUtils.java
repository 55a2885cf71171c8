/*
 * Turns a request's id string into the work's UUID.
 */
package unnamed;

import java.util.UUID;

public final class WorkUtils {
    private WorkUtils() { }

    static UUID resolve(RequestRecord record, String id) {
        return UUID.fromString(id);
    }
}

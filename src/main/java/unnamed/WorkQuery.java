/*
 * The answer to a unique-work query: a future of the work's list.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.Future;

public final class WorkQuery {
    public final Future<List<Object>> future;

    public WorkQuery(Future<List<Object>> future) {
        this.future = future;
    }
}

/*
 * A plain stand-in for the work-manager library, one per process. Nothing in this code enqueues
 * work, so the work under any unique name is an empty list, already complete.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;

public final class WorkManagerInstance {
    private static WorkManagerInstance instance;

    static synchronized WorkManagerInstance getInstance(Context context) {
        if (instance == null) instance = new WorkManagerInstance();
        return instance;
    }

    WorkQuery getUniqueWork(String name) {
        return new WorkQuery(CompletableFuture.completedFuture(new ArrayList<>()));
    }
}

/*
 * A suspending download step that a ResumableCall resumes.
 */
package unnamed;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface SuspendRunner {
    Object run(Context context, FilePath filePath, String url, TaskRecord record, long startTime, TaskEntry entry,
        Continuation continuation);
}

/*
 * Where a download runs and the file it is written to.
 */
package unnamed;

import android.content.Context;

public final class TaskContext {
    private final Context context;
    private final FilePath filePath;

    public TaskContext(Context context, FilePath filePath) {
        this.context = context;
        this.filePath = filePath;
    }

    Context getContext() {
        return context;
    }

    FilePath getFilePath() {
        return filePath;
    }
}

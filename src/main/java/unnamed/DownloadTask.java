/*
 * A download split into chunks; exception stays null until the download fails.
 */
package unnamed;

import java.util.List;

public final class DownloadTask {
    public final TaskContext taskContext;
    public final List<ChunkInfo> chunks;
    public TransferException exception;

    public DownloadTask(TaskContext taskContext, List<ChunkInfo> chunks) {
        this.taskContext = taskContext;
        this.chunks = chunks;
    }
}

/*
 * One downloaded chunk: its file, and where it starts in the whole file.
 */
package unnamed;

public final class ChunkInfo {
    public final FilePath filePath;
    public final long fromByte;

    public ChunkInfo(FilePath filePath, long fromByte) {
        this.filePath = filePath;
        this.fromByte = fromByte;
    }
}

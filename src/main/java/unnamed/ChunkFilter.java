/*
 * Orders chunks by their start byte, so they are joined in file order.
 */
package unnamed;

import java.util.Comparator;

public final class ChunkFilter implements Comparator<ChunkInfo> {
    public final int kind;

    public ChunkFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(ChunkInfo a, ChunkInfo b) {
        return Long.compare(a.fromByte, b.fromByte);
    }
}

/*
 * One shared instance, from getInstance, keeps the running engines by name. The kind is what a
 * caller built it with.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class VersionPolicy {
    private static final VersionPolicy INSTANCE = new VersionPolicy(0);
    public final int kind;
    public final Map<String, Engine> engines = new ConcurrentHashMap<>();

    public VersionPolicy(int kind) {
        this.kind = kind;
    }

    public static VersionPolicy getInstance() {
        return INSTANCE;
    }
}

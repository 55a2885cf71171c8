/*
 * Keeps the pending results still waiting.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class ResultsHolder {
    public final Map<Object, Object> map = new HashMap<>();
}

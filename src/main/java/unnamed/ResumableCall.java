/*
 * Carries the fields of a paused SuspendRunner.run call. Resuming stores the result, marks label
 * and calls run again with this object as the continuation.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class ResumableCall extends ContinuationBase {
    public Context context;
    public FilePath filePath;
    public String url;
    public TaskRecord record;
    public TaskEntry entry;
    public SharedPreferences preferences;
    public long startTime;
    public long lastUpdate;
    public int chunkIndex;
    public int attempt;
    public int retryCount;
    public int step;
    public boolean done;
    public Object result;
    public int label;
    public final SuspendRunner runner;

    public ResumableCall(SuspendRunner runner, ContinuationBase completion) {
        super(completion);
        this.runner = runner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets only the sign bit, so a label of 2 becomes negative while its lower bits still read
        // 2.
        this.label |= Integer.MIN_VALUE;
        return runner.run(null, null, null, null, 0L, null, this);
    }
}

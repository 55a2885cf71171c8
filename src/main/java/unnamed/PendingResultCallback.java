/*
 * Reacts to a Status for a BasePendingResult in one of two ways, chosen by the constructor. Kind 0
 * drops the pending result from a holder's map. Kind 1 takes the result out and forwards success
 * or failure to a ResultSink.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.concurrent.TimeUnit;

public final class PendingResultCallback {
    public final BasePendingResult pendingResult;
    public final int kind;
    public final Object callback;

    public PendingResultCallback(ResultsHolder holder, BasePendingResult pendingResult) {
        this.kind = 0;
        this.callback = holder;
        this.pendingResult = pendingResult;
    }

    public PendingResultCallback(BasePendingResult pendingResult, ResultSink callback, ResultOptions options) {
        this.kind = 1;
        this.pendingResult = pendingResult;
        this.callback = callback;
    }

    public final void onResult(Status status) {
        switch (kind) {
            case 0: {
                ((ResultsHolder) callback).map.remove(pendingResult);
                return;
            }
            default: {
                // A g value of zero or less takes the success path; any larger value becomes an
                // error on the sink.
                if (status.g <= 0) {
                    BasePendingResult pr = pendingResult;
                    Checks.check("Result has already been consumed.", !pr.g);

                    try {
                        // A zero timeout only polls the latch, and if it has not been released, c
                        // is called with Status.n instead of waiting.
                        if (!pr.b.await(0L, TimeUnit.MILLISECONDS)) {
                            pr.c(Status.n);
                        }
                    } catch (InterruptedException e) {
                        pr.c(Status.l);
                    }

                    Checks.check("Result is not ready.", pr.d());

                    ApiResult result;
                    // The checks repeat under the lock because another thread may take the result
                    // between them. Here e is cleared and g is set, so any later call fails the
                    // "already been consumed" check.
                    synchronized (pr.a) {
                        Checks.check("Result has already been consumed.", !pr.g);
                        Checks.check("Result is not ready.", pr.d());
                        result = pr.e;
                        pr.e = null;
                        pr.g = true;
                    }

                    // A holder that registered the result lets it go once it is taken.
                    Object holder = pr.d.getAndSet(null);
                    if (holder != null) {
                        ((ResultsHolder) holder).map.remove(pr);
                    }
                    Checks.checkResult(result);
                    ((ResultSink) callback).setValue(null);
                } else {
                    ((ResultSink) callback).setError(status.i != null ? new StatusException(status) : new ErrorResult(status));
                }
            }
        }
    }
}

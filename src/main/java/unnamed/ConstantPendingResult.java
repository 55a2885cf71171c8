/*
 * A BasePendingResult built with a null argument, whose b always returns the Status given at
 * construction and ignores the Status passed in.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class ConstantPendingResult extends BasePendingResult {
    public final Status status;

    public ConstantPendingResult(Status status) {
        super(null);
        this.status = status;
    }

    @Override
    public final ApiResult b(Status status) {
        return this.status;
    }
}

/*
 * A failed API call whose status carries a resolution.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public final class StatusException extends ErrorResult {
    public StatusException(Status status) {
        super(status);
    }
}

/*
 * A failed API call, with its status.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public class ErrorResult extends Exception {
    public final Status status;

    public ErrorResult(Status status) {
        super("Status code " + status.g);
        this.status = status;
    }
}

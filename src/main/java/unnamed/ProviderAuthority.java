/*
 * Where the share provider's authority comes from: the activity when there is one, else the
 * context.
 */
package unnamed;

import android.content.Context;

public final class ProviderAuthority {
    public final ContextHolder contextHolder;
    public final Context context;

    public ProviderAuthority(ContextHolder contextHolder, Context context) {
        this.contextHolder = contextHolder;
        this.context = context;
    }
}

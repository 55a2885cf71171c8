/*
 * Passes its binder, descriptor and int unchanged to BinderProxyBase's constructor.
 */
package unnamed;

import android.os.IBinder;

public final class BinderConnection extends BinderProxyBase {
    public BinderConnection(IBinder binder, String descriptor, int kind) {
        super(binder, descriptor, kind);
    }
}

/*
 * The base of a proxy to a remote binder: the binder, its interface descriptor and a number.
 */
package unnamed;

import android.os.IBinder;

public class BinderProxyBase {
    public final IBinder binder;
    public final String descriptor;
    public final int kind;

    public BinderProxyBase(IBinder binder, String descriptor, int kind) {
        this.binder = binder;
        this.descriptor = descriptor;
        this.kind = kind;
    }
}

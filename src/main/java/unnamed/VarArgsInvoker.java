/*
 * Holds an argument array for a call, and the kind of that call.
 */
package unnamed;

public final class VarArgsInvoker {
    public final int kind;
    public final Object[] args;

    public VarArgsInvoker(int kind, Object[] args) {
        this.kind = kind;
        this.args = args;
    }
}

/*
 * Holds a connection's state.
 */
package unnamed;

public final class StateHolder {
    public final ConnectionState state;

    public StateHolder(ConnectionState state) {
        this.state = state;
    }
}

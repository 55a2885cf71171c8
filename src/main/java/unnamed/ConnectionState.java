/*
 * Whether a connection is running, and whether it is done.
 */
package unnamed;

public final class ConnectionState {
    private final boolean running;
    private final boolean done;

    public ConnectionState(boolean running, boolean done) {
        this.running = running;
        this.done = done;
    }

    boolean isRunning() {
        return running;
    }

    boolean isDone() {
        return done;
    }
}

/*
 * The base of a media service's result: it can be detached now and sent later.
 */
package unnamed;

public abstract class ServiceResult {
    public final Object debug;

    public ServiceResult(Object debug) {
        this.debug = debug;
    }

    public abstract void detach();

    public abstract void sendResult(Object result);
}

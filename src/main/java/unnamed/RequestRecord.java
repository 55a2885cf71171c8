/*
 * A work request, by its id.
 */
package unnamed;

public final class RequestRecord {
    public final String id;

    public RequestRecord(String id) {
        this.id = id;
    }
}

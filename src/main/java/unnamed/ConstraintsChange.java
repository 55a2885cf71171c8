/*
 * Tells that the constraints of a work changed: the work's id, and whether they are now met.
 */
package unnamed;

public final class ConstraintsChange {
    public final String workId;
    public final boolean met;

    public ConstraintsChange(String workId, boolean met) {
        this.workId = workId;
        this.met = met;
    }

    @Override
    public String toString() {
        return "ConstraintsChange(workId=" + workId + ", met=" + met + ")";
    }
}

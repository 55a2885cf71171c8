/*
 * An entry of a download task.
 */
package unnamed;

public final class TaskEntry {
}

/*
 * The record of a download task.
 */
package unnamed;

public final class TaskRecord {
}

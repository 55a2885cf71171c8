/*
 * The empty data a stopped worker finishes with.
 */
package unnamed;

public final class DefaultData {
}

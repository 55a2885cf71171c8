/*
 * The companion of FilePath.
 */
package unnamed;

public final class PathFactory {
}

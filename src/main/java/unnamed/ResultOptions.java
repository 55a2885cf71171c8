/*
 * Options for taking a pending result.
 */
package unnamed;

public final class ResultOptions {
}

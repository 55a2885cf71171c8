/*
 * The result of an API call.
 */
package unnamed;

public interface ApiResult {
}

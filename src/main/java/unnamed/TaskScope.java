/*
 * The scope a coroutine body is invoked in.
 */
package unnamed;

public interface TaskScope {
}

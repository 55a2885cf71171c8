/*
 * The scope of a coroutine body that produces values.
 */
package unnamed;

public interface ProducerScopeHandle {
}

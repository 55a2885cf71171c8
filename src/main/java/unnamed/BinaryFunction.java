/*
 * A function of two arguments, as a coroutine body is invoked with its scope and continuation.
 */
package unnamed;

public interface BinaryFunction {
    Object invoke(Object p1, Object p2);
}

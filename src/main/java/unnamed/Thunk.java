/*
 * An action without arguments.
 */
package unnamed;

public interface Thunk {
    Object invoke();
}

/*
 * The service a result belongs to.
 */
package unnamed;

public interface ServiceHost {
}

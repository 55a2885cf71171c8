/*
 * Takes a report of an error: its code, message and details.
 */
package unnamed;

public interface ErrorReporter {
    void report(String code, String message, String details);
}

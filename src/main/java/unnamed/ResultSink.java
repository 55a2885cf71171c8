/*
 * Takes the value or the error of a pending result.
 */
package unnamed;

public interface ResultSink {
    void setValue(Object value);

    void setError(Exception error);
}

/*
 * What kind of error ended a transfer.
 */
package unnamed;

public enum ErrorKind {
    fileSystem
}

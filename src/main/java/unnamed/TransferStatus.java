/*
 * How a transfer ended.
 */
package unnamed;

public enum TransferStatus {
    complete,
    failed
}

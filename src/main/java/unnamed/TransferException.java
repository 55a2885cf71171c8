/*
 * Why a transfer failed: the kind of error, its description (the message) and a code.
 */
package unnamed;

public final class TransferException extends Exception {
    public final ErrorKind kind;
    public final String description;
    public final int code;

    public TransferException(ErrorKind kind, String description, int code) {
        super(description);
        this.kind = kind;
        this.description = description;
        this.code = code;
    }
}

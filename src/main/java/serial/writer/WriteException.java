/*
 * Checked exception for write failures; one constructor keeps a ClassCastException as its cause.
 */
package serial.writer;

public final class WriteException extends Exception {
    public WriteException(String message, ClassCastException cause) {
        super(message, cause);
    }

    public WriteException(String message) {
        super(message);
    }
}

/*
 * Unchecked exception for extraction failures that can carry a numeric error code alongside the
 * message and an optional cause.
 */
package oblanex.extract;

public final class ExtractionException extends RuntimeException {
    
    /**
     * Constructors that take no code set -1, so -1 means no code was given.
     */
    public final int errorCode;

    public ExtractionException(String message) {
        super(message);
        this.errorCode = -1;
    }

    public ExtractionException(String message, Exception cause) {
        super(message, cause);
        this.errorCode = -1;
    }

    public ExtractionException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public ExtractionException(String message, Exception cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}

package app.licensing;

/**
 * Thrown when an obfuscated value cannot be read back for its key.
 */
public final class ValidationException extends Exception {

    public ValidationException(String message) {
        super(message);
    }
}

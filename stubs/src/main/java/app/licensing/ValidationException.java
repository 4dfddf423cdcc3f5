// Stand-in for the outside licence library's exception, written from its callers: Obfuscator throws
// it and PrefsStore's licence store catches it.
package app.licensing;

/**
 * Thrown when an obfuscated value cannot be read back for its key.
 */
public final class ValidationException extends Exception {

    public ValidationException(String message) {
        super(message);
    }
}

// Stand-in for the outside licence library's obfuscator, written from its one caller, PrefsStore's
// licence store (kind 2), which nothing builds. The ciphers are handed in by whoever builds it.
package app.licensing;

import app.codec.Base64Codec;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

/**
 * PrefsStore encrypts header + key + value with encryptor and Base64-encodes the result;
 * decrypt reverses exactly that and refuses text written for another key.
 */
public final class Obfuscator {
    /** The header PrefsStore.putEncryptedString puts before the key. */
    private static final String HEADER = "com.android.vending.licensing.AESObfuscator-1|";

    public final Cipher encryptor;
    public final Cipher decryptor;

    public Obfuscator(Cipher encryptor, Cipher decryptor) {
        this.encryptor = encryptor;
        this.decryptor = decryptor;
    }

    /** The value stored under key; ValidationException when the text is not that. */
    public String decrypt(String obfuscated, String key) throws ValidationException {
        try {
            String result = new String(decryptor.doFinal(Base64Codec.decode(obfuscated)), "UTF-8");
            if (!result.startsWith(HEADER + key)) {
                throw new ValidationException("Header not found (invalid data or key)");
            }
            return result.substring(HEADER.length() + key.length());
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            throw new ValidationException(e.getMessage());
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Invalid environment", e);
        }
    }
}

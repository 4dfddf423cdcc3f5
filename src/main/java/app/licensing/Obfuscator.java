package app.licensing;

import app.codec.Base64Codec;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES obfuscator for the licence preferences. The key is derived from the salt, the application id
 * and the device id. Each stored value is the Base64 of the cipher text of header + key + value, so
 * a value copied under another key fails validation.
 */
public final class Obfuscator {
    private static final String HEADER = "com.android.vending.licensing.AESObfuscator-1|";
    private static final byte[] IV = {
            16, 74, 71, -80, 32, 101, -47, 72, 117, -14, 0, -29, 70, 65, -12, 74 };

    public final Cipher encryptor;
    public final Cipher decryptor;

    public Obfuscator(byte[] salt, String applicationId, String deviceId) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            PBEKeySpec keySpec = new PBEKeySpec((applicationId + deviceId).toCharArray(), salt, 1024, 256);
            SecretKey secret = new SecretKeySpec(factory.generateSecret(keySpec).getEncoded(), "AES");
            encryptor = Cipher.getInstance("AES/CBC/PKCS5Padding");
            encryptor.init(Cipher.ENCRYPT_MODE, secret, new IvParameterSpec(IV));
            decryptor = Cipher.getInstance("AES/CBC/PKCS5Padding");
            decryptor.init(Cipher.DECRYPT_MODE, secret, new IvParameterSpec(IV));
        } catch (GeneralSecurityException e) {
            throw new RuntimeException("Invalid environment", e);
        }
    }

    /**
     * Returns the value stored under key. Throws ValidationException when the text is not Base64,
     * does not decrypt, or was written for another key.
     */
    public String decrypt(String obfuscated, String key) throws ValidationException {
        if (obfuscated == null) {
            return null;
        }
        try {
            String result = new String(decryptor.doFinal(Base64Codec.decode(obfuscated)), "UTF-8");
            if (result.indexOf(HEADER + key) != 0) {
                throw new ValidationException("Header not found (invalid data or key): " + obfuscated);
            }
            return result.substring(HEADER.length() + key.length());
        } catch (IllegalArgumentException e) {
            throw new ValidationException(e.getMessage() + ": " + obfuscated);
        } catch (IllegalBlockSizeException e) {
            throw new ValidationException(e.getMessage() + ": " + obfuscated);
        } catch (BadPaddingException e) {
            throw new ValidationException(e.getMessage() + ": " + obfuscated);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Invalid environment", e);
        }
    }
}

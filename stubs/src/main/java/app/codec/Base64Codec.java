// Stand-in for the outside licence library's Base64 helper, written from PrefsStore and Obfuscator;
// it hands on to java.util.Base64.
package app.codec;

import java.util.Base64;

public final class Base64Codec {

    private Base64Codec() {
    }

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    // Throws IllegalArgumentException when the text is not valid Base64.
    public static byte[] decode(String text) {
        return Base64.getDecoder().decode(text);
    }
}

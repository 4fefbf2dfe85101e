/*
 * Hashes text with MD5 into 32 lower-case hex digits. Both public methods use the one private
 * helper, and only makeOrderNo turns the checked exception into an unchecked one.
 */
package unnamed;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CodecUtil {

    /**
     * The MD5 of the seed (mobile number plus current time) as 32 lower-case hex digits.
     */
    public static String makeOrderNo(String seed) {
        try {
            return md5(seed);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static String encodePassword(String password) throws Exception {
        return md5(password);
    }

    private static String md5(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(
                text.getBytes(Charset.forName("UTF-8")));
        // Signum 1 reads the digest as a positive number, and %032x pads with zeros, so a digest
        // whose first byte is 0 still gives 32 digits.
        return String.format("%032x", new BigInteger(1, digest));
    }
}

package sk.lorbetia.team17cf.stfu.userrepository;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * Hashes strings with MD5 and returns the digest Base64-encoded.
 */
public class Encrypter {
    
    /**
     * Returns the Base64-encoded MD5 digest of the UTF-8 bytes of the given string, or null on failure.
     */
    public String encrypt(String str) {
        try {
            byte[] utf8 = str.getBytes("UTF8");
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(utf8);
            return Base64.getEncoder().encodeToString(digest);
        } catch (NoSuchAlgorithmException ex) {
        } catch (UnsupportedEncodingException e) {
        }
        return null;
    }
}

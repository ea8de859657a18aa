/*
 * Checks Encrypter.encrypt against one known input, expecting the Base64 text of its MD5 digest.
 */
package sk.lorbetia.team17cf.stfu.userrepository;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EncrypterTest {

    @Test
    public void encryptGivesTheBase64OfTheMd5Digest() {
        // MD5("password") = 5f4dcc3b5aa765d61d8327deb882cf99
        assertEquals("X04CY1muQyGdumbhnZBRoM==", new Encrypter().encrypt("password"));
    }
}

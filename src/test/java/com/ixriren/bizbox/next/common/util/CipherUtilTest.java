/*
 * Checks two cipher helpers. CipherUtil2 takes the key from the caller, and CipherUtil uses its
 * own. CipherUtil.sha256 is checked too. The plain text mixes ASCII, Hangul and digits, so
 * multi-byte characters must survive both directions.
 */
package com.ixriren.bizbox.next.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.security.GeneralSecurityException;

/** What is encrypted decrypts to itself under the same key only. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CipherUtilTest {

    @Test
    public void encryptThenDecryptGivesValueBackOnlyWithSameKey() throws Exception {
        String plain = "pass 비밀번호 123";

        String cipher = CipherUtil2.encrypt("key-A", plain);
        assertNotEquals(plain, cipher);
        assertEquals(plain, CipherUtil2.decrypt("key-A", cipher));
        // A wrong key may either throw GeneralSecurityException or return other text. Both pass,
        // but it must never give the original back.
        try {
            assertNotEquals(plain, CipherUtil2.decrypt("key-B", cipher));
        } catch (GeneralSecurityException expected) {
        }

        String appCipher = CipherUtil.encrypt(plain);
        assertNotEquals(plain, appCipher);
        assertEquals(plain, CipherUtil.decrypt(appCipher));

        // Pins sha256 output as 64 lowercase hex characters with no separators.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", CipherUtil.sha256("abc"));
    }
}

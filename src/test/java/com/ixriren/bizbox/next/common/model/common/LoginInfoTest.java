/*
 * Checks that LoginInfo keeps the login id and password encrypted in the bundle it creates.
 * Writing it to preferences and reading it back with a fresh LoginInfo must give the plain values.
 * LoginSuccessInfo must do the same with its own "LoginSuccessInfo" preferences file. The reads
 * depend on the writes made earlier in the same test, so the order of steps matters.
 */
package com.ixriren.bizbox.next.common.model.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.ixriren.bizbox.next.common.util.CipherUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Login values are kept encrypted and read back plain, also after a trip through preferences. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginInfoTest {

    @Test
    public void gettersDecryptWhatSettersEncrypted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();

        LoginInfo info = new LoginInfo(new Bundle());
        info.setSaveId(true);
        info.setAutoLogin(true);
        info.setMobileId("mobile-1");
        info.setLoginId("kim");
        info.setPasswd("pw!23");
        info.setAuth2FaDeviceRegId("reg-9");
        Bundle stored = info.createBundle();
        // The stored bundle must not hold the plain text under these keys, which shows the setters
        // encrypt on the way in.
        assertNotEquals("kim", stored.getString("loginId"));
        assertNotEquals("pw!23", stored.getString("passwd"));

        info.writeToSharedPreferences(context);
        // A second instance built from the context sees only what writeToSharedPreferences saved,
        // so every value here has made the full trip.
        LoginInfo read = new LoginInfo(context, "https://gw.example");
        assertEquals("mobile-1", read.getMobileId());
        assertEquals("kim", read.getLoginId());
        assertEquals("pw!23", read.getPasswd());
        assertEquals("reg-9", read.getAuth2FaDeviceRegId());
        assertTrue(read.isAutoLogin());
        // Compared with CipherUtil.sha256 of the plain id rather than a fixed string, so the hash
        // stays tied to whatever sha256 returns.
        assertEquals(CipherUtil.sha256("kim"), read.getEncryptSha256LoginId());

        new LoginSuccessInfo(context).writeLoginSuccessInfo(context, "mobile-1", "kim", "pw!23");
        // Mode 0 is MODE_PRIVATE. This reads the raw stored "password" entry to prove it is not
        // kept in plain text.
        assertNotEquals("pw!23", context.getSharedPreferences("LoginSuccessInfo", 0).getString("password", null));
        LoginSuccessInfo success = new LoginSuccessInfo(context);
        assertEquals("mobile-1", success.getMobileId());
        assertEquals("kim", success.getLoginId());
        assertEquals("pw!23", success.getPassword());
    }
}

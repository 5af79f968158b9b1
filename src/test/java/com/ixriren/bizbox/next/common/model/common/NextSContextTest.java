/*
 * Checks NextSContext, the session built from a LoginInfo, a bundle of ProtocolInfo and values set
 * afterwards. After writeToSharedPreferences, a NextSContext built from the context must restore
 * the ids, token, company list, setup version and protocol map. createRequestHeader must put the
 * session fields and a protocol id into a GatewayRequest header that serialises as just "header"
 * and "body". Both tests build the same session through one helper.
 */
package com.ixriren.bizbox.next.common.model.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixriren.bizbox.next.common.util.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The session: saved and read back by a new process, and carried in every request's header. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NextSContextTest {

    /**
     * Builds a session with fixed mobile id, login id, token and company seq. Passing null
     * protocols lets the first test check that a later save without protocols drops earlier ones.
     */
    private static NextSContext session(Bundle protocols) {
        LoginInfo login = new LoginInfo(new Bundle());
        login.setMobileId("mobile-1");
        login.setLoginId("kim");
        NextSContext session = new NextSContext(login, null, protocols);
        session.setToken("tok-1");
        session.setCompSeq("1000");
        return session;
    }

    private static ProtocolInfo protocol(String id, String url) {
        ProtocolInfo info = new ProtocolInfo();
        info.setProtocolId(id);
        info.setProtocolUrl(url);
        return info;
    }

    @Test
    public void sessionSurvivesPreferencesWithItsProtocols() {
        Context context = RuntimeEnvironment.getApplication();
        Bundle protocols = new Bundle();
        protocols.putParcelable("P010", protocol("P010", "https://gw.example/P010"));
        // Present but with an empty URL: isProtocolUrl is expected to treat it like an id that is
        // not in the bundle at all.
        protocols.putParcelable("P020", protocol("P020", ""));
        NextSContext session = session(protocols);
        session.setSetupVersionSeq("3");
        // Stored as a list of maps but read back as JSON text, so getCompanyList gives
        // "[{\"compSeq\":\"1000\"}]".
        session.setCompanyList(Collections.singletonList(Collections.singletonMap("compSeq", "1000")));
        session.writeToSharedPreferences(context);

        NextSContext read = new NextSContext(context);
        assertEquals("mobile-1", read.getMobileId());
        assertEquals("kim", read.getLoginId());
        assertEquals("tok-1", read.getToken());
        assertEquals("[{\"compSeq\":\"1000\"}]", read.getCompanyList());
        assertEquals("https://gw.example/P010", read.getProtocolUrl("P010"));
        assertTrue(read.isProtocolUrl("P010"));
        assertFalse(read.isProtocolUrl("P020"));
        assertFalse(read.isProtocolUrl("P999"));
        // The version was set as the string "3" and is compared as an int. 3 matches and 4 does
        // not.
        assertTrue(read.isSetUpVersionCheck(3));
        assertFalse(read.isSetUpVersionCheck(4));

        // Overwriting with a session that has no protocols must leave no P010 URL behind, so a
        // restored session cannot carry a protocol from an earlier one.
        session(null).writeToSharedPreferences(context);
        assertNull(new NextSContext(context).getProtocolUrl("P010"));
    }

    @Test
    public void requestSerialisesAsHeaderAndBody() throws Exception {
        GatewayRequest request = new GatewayRequest();
        request.setHeader(session(null).createRequestHeader("P030"));
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("boardNo", "7");
        request.setBody(body);

        // Parsing the JSON back into a plain map checks the shape on the wire, not just the Java
        // object.
        Map<String, Object> json = JsonUtils.fromJson(JsonUtils.toJson(request), new TypeReference<Map<String, Object>>() {});
        // Exactly two top-level keys, so no other request field leaks into the JSON.
        assertEquals(2, json.size());
        Map<?, ?> header = (Map<?, ?>) json.get("header");
        // The protocol id given to createRequestHeader is written under "pId".
        assertEquals("P030", header.get("pId"));
        assertEquals("mobile-1", header.get("mobileId"));
        assertEquals("kim", header.get("loginId"));
        assertEquals("tok-1", header.get("token"));
        assertEquals("1000", header.get("compSeq"));
        assertEquals(body, json.get("body"));
    }
}

/*
 * Checks JsonUtils against BankCodeListResponse. fromJson must skip fields the classes do not
 * declare, and toJson followed by fromJson must keep the values. The typed getter must turn the
 * generic maps under "result" into BankCodeInfo. The second test pins the exceptions bad input
 * raises: the checked IOException from fromJson and the unchecked IllegalArgumentException from
 * convertValue.
 */
package com.ixriren.bizbox.next.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixriren.bizbox.next.tab.account.data.BankCodeInfo;
import com.ixriren.bizbox.next.tab.account.response.BankCodeListResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/** JSON to and from the app's response classes, as the screens read them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonUtilsTest {

    @Test
    public void responseRoundTripSkipsUnknownFieldsAndConvertsParsedValues() throws Exception {
        // "extra" at the top and "unknown" in the first bank are not in the response classes, so
        // parsing must skip them instead of failing.
        String json = "{\"resultCode\":\"0\",\"tId\":\"t-1\",\"extra\":{\"x\":1},"
                + "\"result\":{\"cbCodeList\":[{\"cbCode\":\"004\",\"cbName\":\"Bank A\",\"unknown\":true},"
                + "{\"cbCode\":\"088\",\"cbName\":\"Bank B\"}]}}";

        BankCodeListResponse response = JsonUtils.fromJson(json, BankCodeListResponse.class);
        // Parsing the serialised response again checks that toJson writes the result maps back
        // out, not only that the first parse worked.
        BankCodeListResponse again = JsonUtils.fromJson(JsonUtils.toJson(response), BankCodeListResponse.class);

        assertEquals("0", again.getResultCode());
        assertEquals("t-1", again.gettId());
        // the result holds already-parsed maps; the response converts them to its data class
        List<BankCodeInfo> banks = again.getBankCodeList();
        // Both banks survive the round trip in order. Index 0 is "004" and index 1 is "Bank B".
        assertEquals(2, banks.size());
        assertEquals("004", banks.get(0).getCbCode());
        assertEquals("Bank B", banks.get(1).getCbName());

        // text is parsed, already-parsed values are converted
        Map<String, Object> fromText = JsonUtils.convertToType("{\"a\":[1,2]}", new TypeReference<Map<String, Object>>() {});
        assertEquals(2, ((List<?>) fromText.get("a")).size());
        // convertValue is given an already-parsed object, here the list of maps under "cbCodeList"
        // from the first parse, and maps it onto typed BankCodeInfo. Index 1 is the second bank,
        // "088".
        assertEquals("088", JsonUtils.convertValue(response.getResult().get("cbCodeList"),
                new TypeReference<List<BankCodeInfo>>() {}).get(1).getCbCode());
    }

    @Test
    public void badInputFailsCheckedFromJsonAndUncheckedConvert() throws Exception {
        try {
            // Malformed text must surface as the checked IOException that callers of fromJson have
            // to catch.
            JsonUtils.fromJson("{not json", BankCodeListResponse.class);
            fail("fromJson accepted bad JSON");
        } catch (IOException expected) {
        }
        try {
            // Text given where an object is expected must fail as the unchecked
            // IllegalArgumentException.
            JsonUtils.convertValue("[1,2]", BankCodeInfo.class);
            fail("convertValue accepted a list for an object");
        } catch (IllegalArgumentException expected) {
        }
    }
}

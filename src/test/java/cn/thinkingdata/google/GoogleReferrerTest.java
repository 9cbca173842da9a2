/*
 * Parses GoogleReferrer's JSON and checks that each constructor value sits under its own key.
 */
package cn.thinkingdata.google;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class GoogleReferrerTest {

    @Test
    public void jsonHoldsEachValueUnderItsKey() throws Exception {
        // The timestamps 1 to 4 are distinct, so two of them swapped would fail an assertion.
        JSONObject json = new JSONObject(new GoogleReferrer("utm_source=test", "2.0", true, 1, 2, 3, 4).toJsonString());
        assertEquals("utm_source=test", json.getString("referrer"));
        assertEquals("2.0", json.getString("installVersion"));
        assertEquals(true, json.getBoolean("googlePlayInstantParam"));
        assertEquals(1, json.getLong("installBeginTimestampSeconds"));
        assertEquals(2, json.getLong("referrerClickTimestampSeconds"));
        assertEquals(3, json.getLong("installBeginTimestampServerSeconds"));
        assertEquals(4, json.getLong("referrerClickTimestampServerSeconds"));
    }
}

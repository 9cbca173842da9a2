/*
 * Holds the Google Play install referrer details and serializes them to JSON. The constructor
 * keeps the referrer string through the superclass and stores the install version and instant flag
 * in its own fields. It assigns the four timestamps to fields inherited from BaseReferrer.
 * toJsonString writes all seven values under keys named after those fields.
 */
package cn.thinkingdata.google;

import cn.thinkingdata.installReferrer.model.BaseReferrer;
import cn.thinkingdata.installReferrer.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleReferrer extends BaseReferrer {

    private final String installVersion;
    private final boolean googlePlayInstantParam;

    public GoogleReferrer(String referrer,
                          String installVersion,
                          boolean googlePlayInstantParam,
                          long installBeginTimestampSeconds,
                          long referrerClickTimestampSeconds,
                          long installBeginTimestampServerSeconds,
                          long referrerClickTimestampServerSeconds) {
        // The referrer is passed up rather than stored here, because toJsonString reads it as an
        // inherited field.
        super(referrer);
        this.installVersion = installVersion;
        this.googlePlayInstantParam = googlePlayInstantParam;
        this.installBeginTimestampSeconds = installBeginTimestampSeconds;
        this.referrerClickTimestampSeconds = referrerClickTimestampSeconds;
        this.installBeginTimestampServerSeconds = installBeginTimestampServerSeconds;
        this.referrerClickTimestampServerSeconds = referrerClickTimestampServerSeconds;
    }

    @Override
    public String toJsonString() {
        // If a put throws JSONException, the error is logged and the object is returned holding
        // only the keys written before the failure.
        JSONObject obj = new JSONObject();
        try {
            obj.put("referrer", referrer);
            obj.put("installVersion", installVersion);
            obj.put("googlePlayInstantParam", googlePlayInstantParam);
            obj.put("installBeginTimestampSeconds", installBeginTimestampSeconds);
            obj.put("referrerClickTimestampSeconds", referrerClickTimestampSeconds);
            obj.put("installBeginTimestampServerSeconds", installBeginTimestampServerSeconds);
            obj.put("referrerClickTimestampServerSeconds", referrerClickTimestampServerSeconds);
        } catch (JSONException e) {
            LogUtils.e("GoogleReferrer", " toJson error: " + e.getMessage());
        }
        return obj.toString();
    }
}

/*
 * Prints either the referrer's JSON or the error string for one read, built from values the caller
 * passes with -D.
 */
package cn.thinkingdata.google;

import android.app.Application;

import cn.thinkingdata.installReferrer.model.ReferrerInfo;

import com.android.vending.PlayStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Reads the referrer as an app would, from the Play Store stand-in given the -D details (README).
 */
@RunWith(RobolectricTestRunner.class)
public class ReferrerExample {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Missing referrer or installVersion properties become null. googlePlayInstantParam is
        // true only for the text "true". A timestamp that is missing or not a number becomes 0.
        PlayStore.install(app, PlayStore.details(
                System.getProperty("referrer"),
                System.getProperty("installVersion"),
                Boolean.getBoolean("googlePlayInstantParam"),
                Long.getLong("installBeginTimestampSeconds", 0),
                Long.getLong("referrerClickTimestampSeconds", 0),
                Long.getLong("installBeginTimestampServerSeconds", 0),
                Long.getLong("referrerClickTimestampServerSeconds", 0)));
        ReferrerInfo info = ((GooglePlatform) GooglePlatform.getInstance()).getReferrerInfo(app);
        // Prints the JSON when a referrer came back, and otherwise prints the error.
        System.out.println(info.getReferrer() != null ? info.getReferrer().toJsonString() : info.getError());
    }
}

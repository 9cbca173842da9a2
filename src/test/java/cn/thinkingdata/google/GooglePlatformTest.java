/*
 * Runs GooglePlatform's shared instance against the Play Store stub under Robolectric. One test
 * checks a full read, and the other walks every failure, each giving only an error string.
 */
package cn.thinkingdata.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import cn.thinkingdata.installReferrer.model.ReferrerInfo;

import com.android.vending.PlayStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GooglePlatformTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Casts the shared instance to reach getReferrerInfo, and reads with the test application.
     */
    private ReferrerInfo read() {
        return ((GooglePlatform) GooglePlatform.getInstance()).getReferrerInfo(app);
    }

    @Test
    public void readsEveryDetailFromTheStore() throws Exception {
        PlayStore.install(app, PlayStore.details("utm_source=test", "2.0", true, 1, 2, 3, 4));
        ReferrerInfo info = read();
        assertNull(info.getError());
        // Compares against the JSON of a GoogleReferrer built from the same seven values, so the
        // test fails if a Bundle value lands in the wrong field.
        assertEquals(new GoogleReferrer("utm_source=test", "2.0", true, 1, 2, 3, 4).toJsonString(),
                info.getReferrer().toJsonString());
    }

    @Test
    public void eachFailureGivesNoReferrerAndSaysWhichItWas() throws Exception {
        // No store is installed yet, so this read reports the feature as unsupported.
        assertFailed("feature not supported", read());
        PlayStore.install(app, null);
        // Null details make the stub's service throw a RemoteException, whose message comes back
        // after the error prefix.
        assertFailed("get install referrer error: no install referrer details", read());
        // The steps keep the state left by the earlier ones, so the store is still installed here
        // but cannot be bound.
        shadowOf(app).declareComponentUnbindable(PlayStore.SERVICE);
        assertFailed("service unavailable", read());
        // PERMISSION_ERROR, a response the switch doesn't list, so the wait runs out.
        shadowOf(app).setThrowInBindService(new SecurityException());
        assertFailed("no install referrer in time", read());
    }

    private static void assertFailed(String error, ReferrerInfo info) {
        assertNull(info.getReferrer());
        assertEquals(error, info.getError());
    }
}

/*
 * Stand-in for the Play Store app, not the real store: under Robolectric it installs the store's
 * package and its install referrer service, which answers with the details given to install.
 */
package com.android.vending;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

public class PlayStore {

    public static final ComponentName SERVICE = new ComponentName("com.android.vending",
            "com.google.android.finsky.externalreferrer.GetInstallReferrerService");

    /**
     * Installs the store; with no details, reading them throws RemoteException.
     */
    public static void install(Application app, Bundle details) throws Exception {
        PackageInfo store = new PackageInfo();
        store.packageName = SERVICE.getPackageName();
        store.setLongVersionCode(80837300);
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        packageManager.installPackage(store);
        packageManager.addServiceIfNotPresent(SERVICE);
        packageManager.addIntentFilterForService(SERVICE,
                new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        ShadowApplication application = shadowOf(app);
        application.setComponentNameAndServiceForBindService(SERVICE, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) throws RemoteException {
                if (details == null) {
                    throw new RemoteException("no install referrer details");
                }
                return details;
            }
        });
        // onServiceConnected then runs inside bindService, unlike Android, which delivers it later
        // on the main thread.
        application.setBindServiceCallsOnServiceConnectedDirectly(true);
    }

    public static Bundle details(String referrer, String installVersion, boolean googlePlayInstant,
                                 long installBeginTimestampSeconds, long referrerClickTimestampSeconds,
                                 long installBeginTimestampServerSeconds, long referrerClickTimestampServerSeconds) {
        Bundle details = new Bundle();
        details.putString("install_referrer", referrer);
        details.putString("install_version", installVersion);
        details.putBoolean("google_play_instant", googlePlayInstant);
        details.putLong("install_begin_timestamp_seconds", installBeginTimestampSeconds);
        details.putLong("referrer_click_timestamp_seconds", referrerClickTimestampSeconds);
        details.putLong("install_begin_timestamp_server_seconds", installBeginTimestampServerSeconds);
        details.putLong("referrer_click_timestamp_server_seconds", referrerClickTimestampServerSeconds);
        return details;
    }
}

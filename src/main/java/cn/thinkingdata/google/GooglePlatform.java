/*
 * Fetches the install referrer from the Google Play referrer service and returns it synchronously.
 * getReferrer opens a client connection whose listener runs later. On a successful setup, the
 * listener reads the details, wraps them as a GoogleReferrer inside a ReferrerInfo, and offers the
 * result to the inherited referrerDetailsHolder. Meanwhile the calling thread blocks on that
 * holder. The instance is a lazily created singleton, and getReferrerInfo always goes through it
 * before passing the result to checkReferrer.
 */
package cn.thinkingdata.google;

import android.content.Context;

import cn.thinkingdata.installReferrer.model.ReferrerInfo;
import cn.thinkingdata.installReferrer.platform.BasePlatform;
import cn.thinkingdata.installReferrer.utils.LogUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.util.concurrent.TimeUnit;

public class GooglePlatform extends BasePlatform {
    private static final String TAG = "ThinkingdataInstallReferrer_" + GooglePlatform.class.getSimpleName();

    /**
     * Volatile, so that the double-checked lock in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile BasePlatform instance = null;

    private GooglePlatform() {
    }

    public static BasePlatform getInstance() {
        if (instance == null) {
            synchronized (BasePlatform.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new GooglePlatform();
                }
            }
        }
        return instance;
    }

    private ReferrerInfo getGoogleReferrer(ReferrerDetails response) {
        return new ReferrerInfo(new GoogleReferrer(
                response.getInstallReferrer(),
                response.getInstallVersion(),
                response.getGooglePlayInstantParam(),
                response.getInstallBeginTimestampSeconds(),
                response.getReferrerClickTimestampSeconds(),
                response.getInstallBeginTimestampServerSeconds(),
                response.getReferrerClickTimestampServerSeconds()
                )
        );
    }

    @Override
    public ReferrerInfo getReferrer(Context context) {
        try{
            InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
            // The listener runs asynchronously, so its result reaches this thread only through
            // referrerDetailsHolder.
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    try {

                        switch (responseCode) {
                            case InstallReferrerClient.InstallReferrerResponse.OK:
                                // Connection established.
                                try {
                                    ReferrerDetails response = referrerClient.getInstallReferrer();
                                    referrerDetailsHolder.offer(getGoogleReferrer(response));
                                } catch (Exception e) {
                                    getInstallReferrerError(e.getMessage());
                                } finally {
                                    // Ends the connection whether reading the details succeeded or
                                    // threw.
                                    referrerClient.endConnection();
                                }
                                break;
                            // For this code and the next, nothing is offered to the holder here,
                            // so the caller's poll can run until its timeout; response codes
                            // without a case are ignored in the same way.
                            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                                // API not available on the current Play Store app.
                                featureNotSupported();
                                break;
                            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                                // Connection couldn't be established.
                                serviceUnavailable();
                                break;
                        }
                    }catch (Exception e) {
                        // Any exception escaping the switch, such as one thrown by the failure
                        // handlers, is reported through onInstallReferrerSetupError instead of
                        // leaving the callback.
                        onInstallReferrerSetupError(e.getMessage());
                    }
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                    referrerClient.endConnection();
                }


            });
            // Waits at most 500 × 6 = 3000 ms for the listener's offer.
            return referrerDetailsHolder.poll(500 * 6, TimeUnit.MILLISECONDS);
        }catch (Exception e) {
            LogUtils.e(TAG, TAG + " unPredict exception: " + e.getMessage());
        }
        // Reached when building the client, starting the connection or polling throws; the log
        // above records the message.
        return null;
    }

    public ReferrerInfo getReferrerInfo(Context context){
        // Uses the singleton rather than this object, so calling through any reference performs
        // the same lookup.
        return checkReferrer(getInstance().getReferrer(context));
    }
}

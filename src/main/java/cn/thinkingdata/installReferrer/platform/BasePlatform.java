/*
 * Reads install referrers through subclasses, whose getReferrer returns one ReferrerInfo per call.
 * Each failure helper logs its message under TAG and offers a ReferrerInfo that holds only that
 * error to referrerDetailsHolder, with the same prefix as the log line. checkReferrer turns a null
 * result, as when a wait for the holder runs out, into the error "no install referrer in time", so
 * callers always get an object.
 */
package cn.thinkingdata.installReferrer.platform;

import android.content.Context;

import cn.thinkingdata.installReferrer.model.ReferrerInfo;
import cn.thinkingdata.installReferrer.utils.LogUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A store's referrer reader: each outcome is offered to referrerDetailsHolder.
 */
public abstract class BasePlatform {
    private static final String TAG = "ThinkingdataInstallReferrer_" + BasePlatform.class.getSimpleName();

    /**
     * Unbounded, so the offer in fail never refuses an error the way a full queue would.
     */
    protected final BlockingQueue<ReferrerInfo> referrerDetailsHolder = new LinkedBlockingQueue<>();

    public abstract ReferrerInfo getReferrer(Context context);

    protected void featureNotSupported() {
        fail("feature not supported");
    }

    protected void serviceUnavailable() {
        fail("service unavailable");
    }

    protected void getInstallReferrerError(String message) {
        fail("get install referrer error: " + message);
    }

    protected void onInstallReferrerSetupError(String message) {
        fail("install referrer setup error: " + message);
    }

    private void fail(String error) {
        LogUtils.e(TAG, error);
        referrerDetailsHolder.offer(new ReferrerInfo(error));
    }

    /**
     * Never null: when no result came in time, says so.
     */
    protected ReferrerInfo checkReferrer(ReferrerInfo info) {
        // Passes a real result through unchanged, whether it holds a referrer or an error.
        return info != null ? info : new ReferrerInfo("no install referrer in time");
    }
}

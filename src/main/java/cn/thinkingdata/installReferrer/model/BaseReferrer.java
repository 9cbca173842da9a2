package cn.thinkingdata.installReferrer.model;

/**
 * A referrer from one store; subclasses set the timestamps and write the JSON.
 */
public abstract class BaseReferrer {

    protected final String referrer;
    protected long installBeginTimestampSeconds;
    protected long referrerClickTimestampSeconds;
    protected long installBeginTimestampServerSeconds;
    protected long referrerClickTimestampServerSeconds;

    public BaseReferrer(String referrer) {
        this.referrer = referrer;
    }

    public abstract String toJsonString();
}

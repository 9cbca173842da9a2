package cn.thinkingdata.installReferrer.model;

/**
 * The result of one read: the referrer, or, when none came, what failed.
 */
public class ReferrerInfo {

    private BaseReferrer referrer;
    private String error;

    public ReferrerInfo(BaseReferrer referrer) {
        this.referrer = referrer;
    }

    public ReferrerInfo(String error) {
        this.error = error;
    }

    public BaseReferrer getReferrer() {
        return referrer;
    }

    public String getError() {
        return error;
    }
}

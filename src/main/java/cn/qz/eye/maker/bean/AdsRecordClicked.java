package cn.qz.eye.maker.bean;

import org.litepal.LitePalSupport;

/**
 * One showing of an ad: its clicks, the times the user left the app through it, when it loaded,
 * its type (2 = interstitial) and whether it was marked as invalid clicking (1).
 */
public class AdsRecordClicked extends LitePalSupport {

    private int mAdClickedNum;
    private int mAdLeftNum;
    private int mAdLoadFlag;
    private long mAdLoadTime;
    private int mAdtype;
    private int mAdInvalidFlag;

    public int getmAdClickedNum() {
        return mAdClickedNum;
    }

    public void setmAdClickedNum(int mAdClickedNum) {
        this.mAdClickedNum = mAdClickedNum;
    }

    public int getmAdLeftNum() {
        return mAdLeftNum;
    }

    public void setmAdLeftNum(int mAdLeftNum) {
        this.mAdLeftNum = mAdLeftNum;
    }

    public void setmAdLoadFlag(int mAdLoadFlag) {
        this.mAdLoadFlag = mAdLoadFlag;
    }

    public void setmAdLoadTime(long mAdLoadTime) {
        this.mAdLoadTime = mAdLoadTime;
    }

    public void setmAdtype(int mAdtype) {
        this.mAdtype = mAdtype;
    }

    public void setmAdInvalidFlag(int mAdInvalidFlag) {
        this.mAdInvalidFlag = mAdInvalidFlag;
    }
}

/*
 * Carries the RewardVideoAd that fired a listener callback, so the controller can read its
 * placement id.
 */
package org.cocos2dx.javascript.ad;

public class VideoEvent {
    private RewardVideoAd mRewardVideoAd;
    public VideoEvent(RewardVideoAd entity){
        mRewardVideoAd = entity;
    }

    public RewardVideoAd getRewardVideoAd(){
        return mRewardVideoAd;
    }

    public void setRewardVideoAd(RewardVideoAd entity){
        mRewardVideoAd = entity;
    }
}

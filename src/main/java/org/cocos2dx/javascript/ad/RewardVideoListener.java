/*
 * Callbacks a RewardVideoAd fires after load success or failure, play start and close.
 */
package org.cocos2dx.javascript.ad;

public interface RewardVideoListener {
    public void videoLoadSucc(VideoEvent event);
    public void videoLoadFail(VideoEvent event);
    public void videoAdClosed(VideoEvent event);
    public void videoAdShow(VideoEvent event);

}

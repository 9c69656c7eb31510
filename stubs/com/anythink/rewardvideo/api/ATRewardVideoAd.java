// Stand-in for the ad SDK's reward video (the ad SDK and its networks are not rebuilt here).
// An empty placement id gets no fill; any other fills from the network whose firm id is fillingFirmId.
// A shown ad plays start at once, then reward, end and close as the main looper runs; it fails to
// play when not ready, or when a test sets playFails.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    public static int fillingFirmId = 0;
    public static boolean playFails = false;
    private static ATRewardVideoAd playing;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATRewardVideoListener listener;
    private ATAdInfo info;
    private boolean loading;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        loading = true;
        handler.post(() -> {
            loading = false;
            if (placementId.isEmpty()) {
                listener.onRewardedVideoAdFailed(new AdError("no fill"));
                return;
            }
            info = new ATAdInfo(placementId, fillingFirmId);
            ready = true;
            listener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loading);
    }

    public void show(Activity activity) {
        if (!ready || playFails) {
            listener.onRewardedVideoAdPlayFailed(new AdError("play failed"), new ATAdInfo(placementId, fillingFirmId));
            return;
        }
        playing = this;
        listener.onRewardedVideoAdPlayStart(info);
        handler.post(() -> {
            ready = false;
            playing = null;
            listener.onReward(info);
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onRewardedVideoAdClosed(info);
        });
    }

    /** The player taps the ad now playing. */
    public static void clickPlaying() {
        playing.listener.onRewardedVideoAdPlayClicked(playing.info);
    }
}

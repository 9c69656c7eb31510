// Stand-in for the ad SDK's splash ad (the ad SDK and its networks are not rebuilt here).
// An empty placement id gets no fill; any other fills. A shown ad is a plain view in the container,
// dismissed 5 s later.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATSplashAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final ATSplashAdListener listener;
    private boolean ready;

    public ATSplashAd(Context context, String placementId, Object request, ATSplashAdListener listener, int fetchTimeout) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void loadAd() {
        handler.post(() -> {
            if (placementId.isEmpty()) {
                listener.onNoAdError(new AdError("no fill"));
                return;
            }
            ready = true;
            listener.onAdLoaded();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity, ViewGroup container) {
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId, 0);
        View ad = new View(activity);
        ad.setBackgroundColor(Color.DKGRAY);
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow(info);
        handler.postDelayed(() -> {
            container.removeView(ad);
            listener.onAdDismiss(info, null);
        }, 5000);
    }

    /** Nothing to check here. */
    public static void checkSplashDefaultConfigList(Context context, String placementId, Map<String, Object> config) {
    }
}

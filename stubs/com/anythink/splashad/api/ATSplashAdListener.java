// Stand-in for the ad SDK's splash callbacks (the ad SDK is not rebuilt here).
package com.anythink.splashad.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATSplashAdListener {
    void onAdLoaded();
    void onNoAdError(AdError adError);
    void onAdShow(ATAdInfo atAdInfo);
    void onAdDismiss(ATAdInfo atAdInfo, IATSplashEyeAd iatSplashEyeAd);
    void onAdClick(ATAdInfo atAdInfo);
}

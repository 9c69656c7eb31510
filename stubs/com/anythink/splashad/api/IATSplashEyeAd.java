// Stand-in for the ad SDK's splash eye ad (the ad SDK is not rebuilt here).
package com.anythink.splashad.api;

public interface IATSplashEyeAd {
}

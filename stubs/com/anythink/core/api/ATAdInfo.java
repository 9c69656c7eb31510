// Stand-in for the ad SDK's info on the ad that filled (the ad SDK is not rebuilt here).
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;
    private final int firmId;

    public ATAdInfo(String placementId, int firmId) {
        this.placementId = placementId;
        this.firmId = firmId;
    }

    public String getNetworkPlacementId() {
        return placementId;
    }

    public String getChannel() {
        return "";
    }

    public int getNetworkFirmId() {
        return firmId;
    }
}

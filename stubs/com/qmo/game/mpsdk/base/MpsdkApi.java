// Stand-in for the ad report SDK (that SDK and its server are not rebuilt here): it keeps the tasks
// it gave and the app info set for a placement id, and logs what it would report (tag "MpsdkApi").
package com.qmo.game.mpsdk.base;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.rewardvideo.api.ATRewardVideoAd;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class MpsdkApi {
    private static final MpsdkApi instance = new MpsdkApi();
    private final Map<String, AdTaskInfo> tasks = new HashMap<>();
    private final Map<String, JSONObject> adInfos = new HashMap<>();

    public static MpsdkApi getInstance() {
        return instance;
    }

    public String getAdTaskId() {
        String id = "task" + (tasks.size() + 1);
        tasks.put(id, new AdTaskInfo(id));
        return id;
    }

    public AdTaskInfo queryAdTaskInfo(String taskId) {
        return tasks.get(taskId);
    }

    /** The advertised app (packagename, appname, desc, platform, appicon) of ads from this placement. */
    public void setAdInfo(String placementId, JSONObject appInfo) {
        adInfos.put(placementId, appInfo);
    }

    public JSONObject getAdInfo(ATAdInfo atAdInfo) {
        return adInfos.get(atAdInfo.getNetworkPlacementId());
    }

    public void reportAdColseEvent(String gameId, String userId, String scene, String adid, String showingId, ATRewardVideoAd ad, boolean isClick) {
        Log.d("MpsdkApi", "adClose " + gameId + "," + userId + "," + scene + "," + adid + "," + showingId + "," + isClick);
    }

    public void reportTransformEvent(String gameId, String userId, String event) {
        Log.d("MpsdkApi", "transform " + gameId + "," + userId + "," + event);
    }
}

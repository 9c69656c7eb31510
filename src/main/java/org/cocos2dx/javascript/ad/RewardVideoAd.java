/*
 * Wraps one AnyThink rewarded-video placement: load and show drive the SDK object, and the SDK
 * listener reports each load, play start, click, reward and close back to the JavaScript side and
 * to an optional registered RewardVideoListener. JavaScript is reached through Tools.RunJS, or
 * through strings handed to the activity. The SDK object is created lazily on the first load and
 * reloaded after every close. The click flag recorded during playback chooses the reward-verify
 * message built on close. The Sigmob task id and the current ad-info JSON are static, so they hold
 * the last ad played by any instance.
 */
package org.cocos2dx.javascript.ad;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.qmo.game.mpsdk.base.AdTaskInfo;
import com.qmo.game.mpsdk.base.MpsdkApi;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.GameDef;
import org.cocos2dx.javascript.ReportEvent;
import org.cocos2dx.javascript.Tools;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardVideoAd {

    private String TAG = "cocos_RewardVideoAd";
    private AppActivity activity;
    /**
     * Set only by the click callback and cleared at the start of each show, so on close it tells
     * whether the ad now closing was clicked.
     */
    private boolean isClick = false;
    private ATRewardVideoAd mRewardVideoAd = null;
    private String adid = "";
    /**
     * Failed show attempts since the last load call; once the count exceeds MAX_SHOW_FAIL_TIMES a
     * reload is forced, see showFailTimesPlus.
     */
    private int showFailTimes = 0;
    private int MAX_SHOW_FAIL_TIMES = 3;
    private RewardVideoListener mRewardVideoListener = null;
    private String scene;
    /**
     * Static, so any instance overwrites it on play start; it stays empty unless the playing
     * network firm is Sigmob, and getSigmobInstallInfo reads it.
     */
    private static String adTaskId = "";
    /**
     * Static ad-info JSON of the ad on screen, set at play start and cleared on close;
     * parseAdInfoToString reads it.
     */
    private static JSONObject curShowingAdJsonInfo;
    public RewardVideoAd(AppActivity activity,String adid){
        this.activity = activity;
        this.adid = adid;
    }

    public void registerListener(RewardVideoListener listener){
        this.mRewardVideoListener = listener;
    }

    /**
     * 是否准备好
     * @return
     */
    public boolean isReady(){
        // Before the first load there is no SDK object, so this reports not ready instead of
        // creating one.
        if(mRewardVideoAd == null){
            return false;
        }
        return mRewardVideoAd.isAdReady();
    }

    /**
     * 是否正在加载
     * @return
     */
    public boolean isLoading(){
        if(mRewardVideoAd == null){
            return false;
        }
        // A null status is treated as not loading.
        ATAdStatusInfo info = mRewardVideoAd.checkAdStatus();
        if(info == null){
            return false;
        }
        return info.isLoading();
    }

    /**
     * 更改广告id
     * @param adid
     */
    public void changeAdid(String adid){
        // Only the stored id changes; an SDK object that already exists keeps the placement it was
        // built with, because load creates one only when none exists.
        this.adid = adid;
    }

    public String getAdid(){
        return adid;
    }

    /**
     * 主动加载广告
     */
    public void load(){
        Log.e(TAG,"加载广告");
        // Each explicit load starts the failed-show count from zero again.
        showFailTimes = 0;
        if(mRewardVideoAd == null){
            createVideoEntity(adid);
        }
        // Skips the request when an ad is already cached or in flight, so repeated calls from the
        // controller do not stack loads.
        if(mRewardVideoAd.isAdReady()){
            Log.e(TAG,"取消加载,因为已经准备好了");
            return;
        }
        if(isLoading()){
            Log.e(TAG,"取消加载,因为正在加载中");
            return;
        }
        mRewardVideoAd.load();
    }

    /**
     * 尝试显示广告
     */
    public boolean show(String scene){
        // Reset before showing so a click left over from the previous ad does not mark this one as
        // clicked.
        isClick = false;
        this.scene = scene;
        if(mRewardVideoAd == null){
            Tools.toast("广告准备中...");
            showFailTimesPlus();
            return false;
        }
        // A not-ready ad counts as a failed show: JS gets adShowFail from showFailTimesPlus and
        // false is returned.
        if(isLoading() || !isReady()){
            Tools.toast("广告准备中...");
            showFailTimesPlus();
            return false;
        }
        // adShowSucc is sent when the show is started, before the SDK reports play start or any
        // play failure.
        Tools.RunJS("adShowSucc('"+adid+"')");
        mRewardVideoAd.show(activity);
        return true;
    }

    public void showFailTimesPlus(){
        // Trace: failed shows 1, 2 and 3 only notify JS; the fourth makes the count 4, above 3, so
        // load runs and resets it to 0 before adShowFail is sent.
        showFailTimes++;
        if(showFailTimes > MAX_SHOW_FAIL_TIMES){
            load();
        }

        Tools.RunJS("adShowFail('"+adid+"')");
    }

    public void createVideoEntity(String adid){
        this.adid = adid;
        // Replaces any earlier SDK object; the listener below reads this wrapper's fields, so
        // callbacks use its current adid, scene and listener.
        mRewardVideoAd = new ATRewardVideoAd(activity,this.adid);
        RewardVideoAd self = this;
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.e(TAG,"拉取成功");
                Tools.RunJS("adLoadSucc('"+RewardVideoAd.this.adid+"')");
                if(mRewardVideoListener != null){
                    VideoEvent event = new VideoEvent(self);
                    mRewardVideoListener.videoLoadSucc(event);
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.e(TAG,"拉取失败 onRewardedVideoAdFailed:" + adError.getFullErrorInfo());
                // JS and the registered listener both hear about load failures.
                Tools.RunJS("adLoadFail('"+RewardVideoAd.this.adid+"')");
                if(mRewardVideoListener != null){
                    VideoEvent event = new VideoEvent(self);
                    mRewardVideoListener.videoLoadFail(event);
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {

                Log.e(TAG, "on show:" + atAdInfo.getNetworkPlacementId()
                        + ",channel:" + atAdInfo.getChannel() + ",firmId:" + atAdInfo.getNetworkFirmId());
                // sigmob平台记录任务id，用于之后查询安装信息
                adTaskId = "";
                // Only the Sigmob firm id stores a task id; any other network leaves it empty
                // after the reset above.
                if(atAdInfo.getNetworkFirmId() == GameDef.SigmobFirmId){
                    adTaskId = MpsdkApi.getInstance().getAdTaskId();
                }

                if(mRewardVideoListener != null){
                    VideoEvent event = new VideoEvent(self);
                    mRewardVideoListener.videoAdShow(event);
                }
                // Kept statically so the close callback can rebuild the same verify string; when
                // the helper returns null an empty string is sent instead.
                curShowingAdJsonInfo = MpsdkApi.getInstance().getAdInfo(atAdInfo);
                String rewardVerifyStr = "";
                String showingId = atAdInfo.getNetworkPlacementId();
                if(curShowingAdJsonInfo != null){
                    rewardVerifyStr = parseAdInfoToString();
                    Log.e(TAG,"parseSucc");
                }else{
                    Log.e(TAG,"parseFail");
                }
                // Both values are escaped because they are embedded in single-quoted JS literals;
                // the call is handed to the activity rather than run here.
                String str = "videoOnShow('"+escapeJsString(showingId)+"','"+escapeJsString(rewardVerifyStr)+"')";
                activity.setAdOnShowInfo(str);

            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                Log.e(TAG,"播放结束");
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                Log.e(TAG,"播放失败 onRewardedVideoAdPlayFailed:" + adError.getFullErrorInfo());

                Log.d(TAG,"onVideoError");
                Tools.RunJS("onVideoError('"+RewardVideoAd.this.adid+"')");
                // A play failure reports the ad as not clicked and sends only the placement id,
                // without firm id or ad info.
                String str = "sendRewardVerify(true,false,'" + escapeJsString(atAdInfo.getNetworkPlacementId()) + "')";
                activity.setAdOnCloseInfo(str);

            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                Log.e(TAG,"广告关闭");
                String showingid = atAdInfo.getNetworkPlacementId();
                int firmId = atAdInfo.getNetworkFirmId();
                String rewardVerifyStr = "";
                if(curShowingAdJsonInfo != null){
                    rewardVerifyStr = parseAdInfoToString();
                    Log.e(TAG,"parseSucc");
                }else{
                    Log.e(TAG,"parse error");
                }
                Log.d(TAG,"onRewardedVideoAdClosed,isClick:"+isClick);
                // The two branches differ only in the second argument, true when a click was seen
                // during this show.
                if(isClick){
                    String str = "sendRewardVerify(true,true,'" + escapeJsString(showingid) + "','"+firmId+"','" + escapeJsString(rewardVerifyStr) + "')";
                    activity.setAdOnCloseInfo(str);
                }else{
                    String str = "sendRewardVerify(true,false,'" + escapeJsString(showingid) + "','"+firmId+"','" + escapeJsString(rewardVerifyStr) + "')";
                    activity.setAdOnCloseInfo(str);
                }

                ReportEvent.reportTransformWatchVideo();
                MpsdkApi.getInstance().reportAdColseEvent(GameDef.GAME_ID,GameDef.USER_ID,scene,RewardVideoAd.this.adid,showingid,mRewardVideoAd,isClick);
                // Cleared after reporting, so a later close without a new play start sends an
                // empty verify string.
                curShowingAdJsonInfo = null;
                // Reloads at once so the next show finds a cached ad; the listener is told
                // afterwards and so sees this ad already loading.
                mRewardVideoAd.load();
                if(mRewardVideoListener != null){
                    VideoEvent event = new VideoEvent(self);
                    mRewardVideoListener.videoAdClosed(event);
                }

            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                Tools.RunJS("onVideoComplete('"+RewardVideoAd.this.adid+"')");
                Log.e(TAG,"发放奖励");
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                isClick = true;
                Tools.RunJS("onRewardClick('"+RewardVideoAd.this.adid+"')");
                Log.d(TAG,"onRewardClick,isClick:"+isClick);
            }
        });
    }

    /**
     * Joins five ad-info fields and this wrapper's adid as name___value pairs separated by commas,
     * for example packagename___x,adName___y,...,showingId___id. If any field is missing,
     * getString throws before the assignment and the result stays empty.
     */
    public String parseAdInfoToString(){
        String rewardVerifyStr = "";
        try {
            if(curShowingAdJsonInfo !=null){
                rewardVerifyStr ="packagename___"+ curShowingAdJsonInfo.getString("packagename")
                        + ","+"adName___"+ curShowingAdJsonInfo.getString("appname")
                        + ","+"desc___"+ curShowingAdJsonInfo.getString("desc")
                        + ","+"platform___"+ curShowingAdJsonInfo.getString("platform")
                        + ","+"appicon___"+ curShowingAdJsonInfo.getString("appicon")
                        + ","+"showingId___"+adid;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rewardVerifyStr;
    }

    private static String escapeJsString(String s){
        String value = String.valueOf(s);
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for(int i = 0; i < value.length(); i++){
            char c = value.charAt(i);
            switch (c){
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if(c < 0x20 || c == '\u2028' || c == '\u2029' || c == '<' || c == '>'){
                        sb.append(String.format("\\u%04x", (int) c));
                    }else{
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    public String getSigmobInstallInfo(){
        // Empty when no ad has played yet or the last one played was not from Sigmob.
        if(adTaskId.length() == 0){
            Log.e("cocos_RewardVideoAd", "解析结果：null");
            return "";
        }
        AdTaskInfo info = MpsdkApi.getInstance().queryAdTaskInfo(adTaskId);
        Log.e("cocos_RewardVideoAd", "解析结果："+adTaskId+","+info.toString());
        return info.toString();
    }
}

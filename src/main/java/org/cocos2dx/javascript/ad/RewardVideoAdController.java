/*
 * Static coordinator for several rewarded-video placements: it keeps the ordered placement list
 * set from JS, one lazily created RewardVideoAd per placement, a list of placements whose last
 * load failed, and the id last asked to show. Through the listener it registers on each ad, a load
 * success or a show starts the next load, so chained loads run one at a time in list order,
 * skipping failed, showing, ready or loading placements. init must run before any ad is created,
 * since each ad is built with the stored activity.
 */
package org.cocos2dx.javascript.ad;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;

public class RewardVideoAdController {
    public static String TAG = "cocos_RewardVideoAdController";
    public static AppActivity activity;
    /**
     * Placement id to its ad; entries are added on first load and never removed.
     */
    public static Map<String,RewardVideoAd>  videosEntitys = new HashMap<String,RewardVideoAd>();

    //主要
    public static ArrayList<String> adids = new ArrayList<String>();

    //失败的LIst
    public static ArrayList<String> loadFialAdids = new ArrayList<String>();

    /**
     * Set by showVideoAd only when an ad object exists for the id; skipped when choosing the next
     * load and used to find install info.
     */
    public static String showingid = null;
    public static void init(AppActivity activity){
        RewardVideoAdController.activity = activity;
    }

    /**
     * Merges comma-separated ids into the list, keeping order and skipping ones already present:
     * [a,b] plus "b,c" gives [a,b,c]. The fail list is cleared so every placement may be tried
     * again.
     */
    public static void setAdids(String adids){
        Log.e(TAG,"setAdids:"+adids);
        String[] adidsArry = adids.split(",");
        for(String ele:adidsArry){
            if(RewardVideoAdController.adids.indexOf(ele) == -1){
                RewardVideoAdController.adids.add(ele);
            }
        }
        clearFailList();
        printInfo();
    }

    public static void loadVideoAd(String adid){
        Log.e(TAG,"loadVideoAd:"+adid);
        RewardVideoAd entity = videosEntitys.get(adid);
        if(entity == null){
            entity =  createRewardVideoAd(adid);
            videosEntitys.put(adid,entity);
        }
        // load itself returns early if this ad is already ready or loading.
        entity.load();
    }

    public static RewardVideoAd createRewardVideoAd(String adid){
        Log.e(TAG,"createRewardVideoAd");
        RewardVideoAd entity = new RewardVideoAd(activity,adid);
        entity.registerListener(new RewardVideoListener(){
            @Override
            public void videoLoadSucc(VideoEvent event) {
                printInfo();
                // Chains the next load only after a success.
                tryLoadLeftAdMain();
            }

            @Override
            public void videoLoadFail(VideoEvent event) {
                // A failure stops the chain; this id stays skipped until setAdids or a show clears
                // the list.
                pushIntoFailList(event.getRewardVideoAd().getAdid());
                printInfo();
            }

            @Override
            public void videoAdClosed(VideoEvent event) {
                printInfo();
            }

            @Override
            public void videoAdShow(VideoEvent event) {
                // A show resets failures and starts loading a replacement.
                clearFailList();
                printInfo();
                tryLoadLeftAdMain();
            }
        });
        return entity;
    }

    /**
     * True as soon as one cached ad reports loading, which keeps tryLoadLeftAdMain from starting a
     * second load while one is in flight.
     */
    public static boolean isExistAdLoading(){
        for(Map.Entry<String,RewardVideoAd> entry :videosEntitys.entrySet()){
            RewardVideoAd entity = entry.getValue();
            if(entity!=null) {
                if (entity.isLoading() ) {
                    Log.e(TAG, entity.getAdid() + "正在加载中，主");
                    return true;
                }
            }
        }
        return false;
    }



    /**
     * 尝试主加载广告
     * 加载第一个既不在失败列表、也不在展示中、且未准备好也未在加载的广告
     */
    public static void tryLoadLeftAdMain(){
        if(isExistAdLoading()){
            Log.e(TAG,"tryLoadOthers取消，因为存在其他正在加载的广告");
            return;
        }
        String leftAdidMain = "";
        // Example: adids [a,b,c] with a ready, b in the fail list and no object yet for c loads c.
        for(String ele:adids){
            if(isInFailList(ele)){
                continue;
            }
            if(ele.equals(showingid)){
                continue;
            }
            RewardVideoAd entity = videosEntitys.get(ele);
            if(entity == null){
                leftAdidMain = ele;
                break;
            }
            if(!entity.isReady() && !entity.isLoading()){
                leftAdidMain = ele;
                break;
            }
        }
        if(leftAdidMain.length() > 0){
            Log.e(TAG,"tryLoadOthers,adid="+leftAdidMain);
            loadVideoAd(leftAdidMain);
        }
    }

    public static void showVideoAd(String adid,String scene){
        Log.e(TAG,"showVideoAd:"+adid);
        // Cleared first so an id without an ad object leaves nothing marked as showing; it is set
        // even when show returns false.
        showingid = null;
        printInfo();
        RewardVideoAd entity = videosEntitys.get(adid);
        if(entity != null){
            entity.show(scene);
            showingid = adid;
        }
    }

    public static boolean isVideoAdCashSucc(String s) {
        return false;
    }

    public static boolean isVideoAdLoading(String adid){
        RewardVideoAd entity = videosEntitys.get(adid);
        if(entity != null){
            return entity.isLoading();
        }else{
            return  false;
        }
    }

    public static boolean isRewardAdReady(String adid) {
        RewardVideoAd entity = videosEntitys.get(adid);
        if (entity != null) {
            return entity.isReady();
        } else {
            return false;
        }
    }


    public static boolean isVideoAdEntityExist(String adid){
        RewardVideoAd entity = videosEntitys.get(adid);
        return entity!=null;
    }


    /**
     *日志显示当前状况
     */
    public static void printInfo(){
        String infoStr = "main [";
        for(String ele:adids){
            RewardVideoAd entity = videosEntitys.get(ele);
            if(entity == null){
                infoStr += "{"+ele+":null}";
            }else{
                infoStr += "{"+ele+":,isReady:"+entity.isReady()+",isLoading:"+entity.isLoading()+"},";
            }
        }
        infoStr += "]";
        Log.e(TAG,infoStr);


        String infoFail = "infoFail [";

        for(String ele:loadFialAdids){
            infoFail += ele+",";
        }
        infoFail += "]";
        Log.e(TAG,infoFail);
    }

    public static void pushIntoFailList(String adid){
        // Duplicates are allowed; isInFailList only checks presence.
        loadFialAdids.add(adid);
    }

    public static void clearFailList(){
        loadFialAdids.clear();
    }

    public static boolean isInFailList(String adid){
        int index = loadFialAdids.indexOf(adid);
        return index != -1;
    }

    /**
     * Comma-joined inverse of setAdids; an empty list gives an empty string.
     */
    public static String getAllAdids(){
        String str = "";
        int size = adids.size();
        for(int i=0;i<size;i++){
            str += adids.get(i);
            if(i < size-1){
                str += ",";
            }
        }

        return str;
    }

    /**
     * @return 返回最近一次展示的广告安装信息
     * 如果为空，则说明没有安装信息
     */
    public static String queryAdTaskInfo(){
       // Before any show, showingid is null and the HashMap lookup finds nothing, so an empty
       // string is returned.
       RewardVideoAd entity = videosEntitys.get(showingid);
        if (entity == null){
            return "";
        }
        return entity.getSigmobInstallInfo();
    }

}

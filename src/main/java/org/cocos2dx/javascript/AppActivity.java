package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.javascript.ad.RewardVideoAdController;
import org.cocos2dx.javascript.ad.SplashAd;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's launcher activity. It sets up the ad module, and hands the JS calls kept while an ad's
 * own screen was in front to the game once the game is back.
 */
public class AppActivity extends Cocos2dxActivity {
    public static AppActivity _ins;
    private String adOnShowInfo = "";
    private String adOnCloseInfo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _ins = this;
        SplashAd.creatrView();
        SplashAd.init(this);
        RewardVideoAdController.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(adOnShowInfo.length() > 0){
            Tools.RunJS(adOnShowInfo);
            adOnShowInfo = "";
        }
        if(adOnCloseInfo.length() > 0){
            Tools.RunJS(adOnCloseInfo);
            adOnCloseInfo = "";
        }
    }

    public void setAdOnShowInfo(String info){
        adOnShowInfo = info;
    }

    public void setAdOnCloseInfo(String info){
        adOnCloseInfo = info;
    }
}

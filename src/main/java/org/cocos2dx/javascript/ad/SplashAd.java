/*
 * Shows an AnyThink splash ad in a full-screen overlay over the game view, with a logo image and a
 * white background. All state is static: creatrView must build the overlay first, then init finds
 * its views and hides it. loadSplashAd replaces the SDK object, sizes the container by orientation
 * on the handler and starts the load; once loaded it shows at once or only tells JS, leaving
 * display to a later showSplashAd call. Dismissal hides the overlay and tells JS through
 * closeSplashAd.
 */
package org.cocos2dx.javascript.ad;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.api.IATSplashEyeAd;
import com.zyl.qmyjy2.R;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.GameDef;
import org.cocos2dx.javascript.Tools;

public class SplashAd {
    public static String TAG = "cocos_SplashAd";
    public static AppActivity activity ;
    public static FrameLayout container;
    public static ATSplashAd splashAd;
    public static FrameLayout mFrameLayout;
    public static ImageView view ;
    public static ImageView bgview ;
    /**
     * Created with the class, so it posts to the looper of the thread that first uses SplashAd.
     */
    public static Handler handler  = new Handler();
    /**
     * Chosen per load: true shows the ad as soon as it loads, false only notifies JS.
     */
    public static boolean immediatelyShow;
    public static void init(AppActivity activity){
        SplashAd.activity = activity;
        SplashAd.initAdView();
    }

    public static void initAdView(){
        Log.e(TAG,"initAdView");
        // Needs mFrameLayout from creatrView, so that must run first.
        container = mFrameLayout.findViewById(R.id.splash_ad_container);
        //获取屏幕的宽高
        int Height = (int) (activity.getResources().getDisplayMetrics().heightPixels*0.23);
        //设置展示图片宽高
        ViewGroup.LayoutParams params2 = null;
        view = mFrameLayout.findViewById(R.id.app_logo);
        params2 = view.getLayoutParams();
        // Logo is 23% of screen height and full screen width: a 2400 px tall screen gives 552 px.
        params2.height = Height;
        params2.width = activity.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(params2);
        view.setImageResource(R.drawable.yangyulogo);

        bgview = mFrameLayout.findViewById(R.id.bg_white);
        // The overlay stays hidden until an ad is shown.
        mFrameLayout.setVisibility(View.GONE);
    }

    ///加载ad
    public static void loadSplashAd(boolean isShowNow){
        Log.e(TAG,"loadSplashAd:"+isShowNow);
        immediatelyShow = isShowNow;
        // A new SDK object and listener for every load, so the flag just set applies to this
        // request.
        SplashAd.resetAdEntity();
        handler.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams lp = container.getLayoutParams();
                int orientation = activity.getResources().getConfiguration().orientation;
                // Landscape gives 80% of width and full height; portrait and any other value give
                // full width and 80% of height, e.g. 1080x2400 portrait gives 1080x1920. The
                // orientation is also locked to its sensor variant.
                if ( orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    lp.width = (int) (activity.getResources().getDisplayMetrics().widthPixels*0.8);
                    lp.height = activity.getResources().getDisplayMetrics().heightPixels;
                }else if(orientation == Configuration.ORIENTATION_PORTRAIT){
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    lp.width = activity.getResources().getDisplayMetrics().widthPixels;
                    lp.height = (int) (activity.getResources().getDisplayMetrics().heightPixels*0.8);
                } else{
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    lp.width = activity.getResources().getDisplayMetrics().widthPixels;
                    lp.height = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.8);
                }
                Map<String, Object> localMap = new HashMap<>();
                // setLocalExtra 设置SDK渲染广告的宽高
                localMap.put("key_width", lp.width);
                localMap.put("key_height", lp.height);

                // Set before loadAd so this request uses the computed size.
                splashAd.setLocalExtra(localMap);

                //开始拉取
                SplashAd.splashAd.loadAd();
                ATSplashAd.checkSplashDefaultConfigList(SplashAd.activity,GameDef.SPLASH_APP_ID,null);
            }
        });

    }

    //重置广告管理器
    public static void resetAdEntity(){
        // The old object is dropped without any further call on it.
        splashAd = null;
        splashAd = new ATSplashAd(activity, GameDef.SPLASH_APP_ID, null, new ATSplashAdListener() {
            @Override
            public void onAdLoaded() {
                Log.e(TAG,"load succ:");
                // Overlay views are made visible before show so the ad appears inside the
                // container.
                if(immediatelyShow){
                    view.setVisibility(View.VISIBLE);
                    bgview.setVisibility(View.VISIBLE);
                    mFrameLayout.setVisibility(View.VISIBLE);
                    splashAd.show(SplashAd.activity,SplashAd.container);
                }else{
                    Tools.RunJS("splashAdLoadSucc()");
                }
            }

            @Override
            public void onNoAdError(AdError adError) {
                Log.e(TAG,"onNoAdError:"+adError.getFullErrorInfo());
                // The overlay stays hidden; only JS is told.
                Tools.RunJS("splashAdLoadFail()");
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo, IATSplashEyeAd iatSplashEyeAd) {
                Log.e(TAG,"onAdDismiss");
                // Dismissal hides the overlay on the handler and notifies JS.
                closeAd();
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {

            }
        }, 3000);
    }

    //加载成功，则展示开屏广告
    public static void showSplashAd() {
        SplashAd.handler.post(new Runnable() {
            @Override
            public void run() {
                // With nothing cached this only logs; no overlay is shown.
                if (SplashAd.splashAd.isAdReady()) {
                    Log.i(SplashAd.TAG, "SplashAd is ready to show.");
                    mFrameLayout.setVisibility(View.VISIBLE);
                    view.setVisibility(View.VISIBLE);
                    bgview.setVisibility(View.VISIBLE);
                    splashAd.show(SplashAd.activity, SplashAd.container);
                } else {
                    Log.i(SplashAd.TAG, "SplashAd isn't ready to show, start to request.");
                }
            }
        });
    }

    public static void closeAd(){
        SplashAd.handler.post(new Runnable() {
            @Override
            public void run() {
                // Null checks let this run before init; JS gets closeSplashAd either way.
                if(view != null){
                    view.setVisibility(View.GONE);
                    bgview.setVisibility(View.GONE);
                }

                if(mFrameLayout != null){
                    mFrameLayout.setVisibility(View.GONE);
                }
                Tools.RunJS("closeSplashAd()");
            }
        });
    }


    public static void creatrView() {

        // Uses AppActivity._ins instead of the activity field, so it can run before init, which
        // depends on the overlay built here.
        View contentView = LayoutInflater.from(AppActivity._ins).inflate(R.layout.splash_ad_show, null);

        mFrameLayout = new FrameLayout(AppActivity._ins);

        mFrameLayout.addView(contentView);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        params.bottomMargin = 0;

        AppActivity._ins.addContentView(mFrameLayout, params);

    }
}

/*
 * Drives the reward video controller through its static entry points and checks, as ordered lists
 * of scripts, the calls the game's JS would receive. Each test clears the controller's static
 * lists and then launches a fresh AppActivity, whose onCreate hands the activity to the
 * controller. The fill and play results come from ATRewardVideoAd statics, which are reset after
 * each test. Loads and plays finish only when the main looper runs, so js() idles it before it
 * reads the log.
 */
package org.cocos2dx.javascript.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.qmo.game.mpsdk.base.MpsdkApi;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.GameDef;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Plays the game's JS: calls the controller's statics and reads the scripts that reached the engine. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdControllerTest {
    private ActivityController<AppActivity> app;

    @Before
    public void launch() {
        // Controller state is static and outlives the activity, so it is cleared first; otherwise
        // ids and failures from earlier tests would carry over.
        RewardVideoAdController.adids.clear();
        RewardVideoAdController.videosEntitys.clear();
        RewardVideoAdController.clearFailList();
        RewardVideoAdController.showingid = null;
        app = Robolectric.buildActivity(AppActivity.class).setup();
    }

    @After
    public void resetNetwork() {
        ATRewardVideoAd.fillingFirmId = 0;
        ATRewardVideoAd.playFails = false;
    }

    /**
     * Idles the main looper so that posted loads, plays and engine tasks run, then returns every
     * script logged so far in this test, oldest first; later calls return the earlier entries
     * again.
     */
    static List<String> js() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    @Test
    public void loadsChainOneAtATimeAndPassOverFailedIds() {
        // Loading "a" carries on to "b" without a second call, and both report success in list
        // order.
        RewardVideoAdController.setAdids("a,b");
        RewardVideoAdController.loadVideoAd("a");
        assertEquals(List.of("adLoadSucc('a')", "adLoadSucc('b')"), js());

        RewardVideoAdController.setAdids(",c,d");
        // The empty id gets no fill, so it sends a single adLoadFail and is kept in the fail list;
        // the later load of "c" then loads c and d.
        RewardVideoAdController.loadVideoAd("");
        js();
        assertTrue(RewardVideoAdController.isInFailList(""));
        RewardVideoAdController.loadVideoAd("c");
        assertEquals(List.of("adLoadSucc('a')", "adLoadSucc('b')", "adLoadFail('')", "adLoadSucc('c')",
                "adLoadSucc('d')"), js());
    }

    @Test
    public void showSendsClickRewardAndKeptCallsOnResume() throws Exception {
        MpsdkApi.getInstance().setAdInfo("a", new JSONObject(
                "{packagename:'p',appname:'n',desc:'d',platform:'f',appicon:'i'}"));
        // The string the controller is expected to build from that app info: key___value pairs
        // joined by commas, ending with the showing id.
        String verify = "packagename___p,adName___n,desc___d,platform___f,appicon___i,showingId___a";
        RewardVideoAdController.setAdids("a");
        RewardVideoAdController.loadVideoAd("a");
        js();
        RewardVideoAdController.showVideoAd("a", "shop");
        // The click has to happen while the ad is still playing, which is before js() idles the
        // looper and the play finishes.
        ATRewardVideoAd.clickPlaying();
        js();
        // The pause and resume delivers the kept videoOnShow and sendRewardVerify calls; before
        // it, the list ends at the reload that follows onVideoComplete.
        app.pause().resume();
        assertEquals(List.of("adLoadSucc('a')", "adShowSucc('a')", "onRewardClick('a')", "onVideoComplete('a')",
                "adLoadSucc('a')", "videoOnShow('a','" + verify + "')",
                "sendRewardVerify(true,true,'a','0','" + verify + "')"), js());
    }

    @Test
    public void showWhenNotReadyFailsAndTheFourthFailureReloads() {
        // The ad is never loaded, so every show finds it not ready, shows a toast and sends
        // adShowFail.
        RewardVideoAd ad = new RewardVideoAd(AppActivity._ins, "a");
        for (int i = 0; i < 3; i++) {
            ad.show("shop");
        }
        assertEquals("广告准备中...", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("adShowFail('a')", "adShowFail('a')", "adShowFail('a')"), js());
        // The fourth show fails as well and also starts a load, so adLoadSucc comes at index 4,
        // after four adShowFail entries.
        ad.show("shop");
        assertEquals("adLoadSucc('a')", js().get(4));
    }

    @Test
    public void showAfterFailedLoadFailsAndPlayFailureSendsVideoErrorAndUnclickedVerifyOnResume() {
        RewardVideoAdController.setAdids(",a");
        RewardVideoAdController.loadVideoAd("");
        js();
        RewardVideoAdController.loadVideoAd("a");
        js();
        RewardVideoAdController.showVideoAd("", "shop");
        ATRewardVideoAd.playFails = true;
        // Even when play fails, "a" sends adShowSucc first and then onVideoError; the kept verify
        // is sent only on resume, with false for no click and no app info.
        RewardVideoAdController.showVideoAd("a", "shop");
        app.pause().resume();
        assertEquals(List.of("adLoadFail('')", "adLoadSucc('a')", "adShowFail('')", "adShowSucc('a')",
                "onVideoError('a')", "sendRewardVerify(true,false,'a')"), js());
    }

    @Test
    public void statusFollowsRealLoads() {
        RewardVideoAdController.setAdids("a,b");
        // The second call adds only the new "c", so the merged list holds no duplicates and keeps
        // the order in which ids were first seen.
        RewardVideoAdController.setAdids("b,c");
        assertEquals("a,b,c", RewardVideoAdController.getAllAdids());
        assertFalse(RewardVideoAdController.isVideoAdEntityExist("a"));
        // Straight after loadVideoAd the entity exists and is loading but not yet ready; idling
        // the looper completes the load and flips both states.
        RewardVideoAdController.loadVideoAd("a");
        assertTrue(RewardVideoAdController.isVideoAdEntityExist("a"));
        assertTrue(RewardVideoAdController.isVideoAdLoading("a"));
        assertFalse(RewardVideoAdController.isRewardAdReady("a"));
        js();
        assertFalse(RewardVideoAdController.isVideoAdLoading("a"));
        assertTrue(RewardVideoAdController.isRewardAdReady("a"));
    }

    @Test
    public void sigmobInstallInfoOnlyAfterASigmobAd() {
        assertEquals("", RewardVideoAdController.queryAdTaskInfo());
        // A show filled by GameDef.SigmobFirmId leaves install info marked not installed; a later
        // show filled by firm id 0 brings it back to an empty string.
        ATRewardVideoAd.fillingFirmId = GameDef.SigmobFirmId;
        RewardVideoAdController.setAdids("a,b");
        RewardVideoAdController.loadVideoAd("a");
        js();
        RewardVideoAdController.showVideoAd("a", "shop");
        assertTrue(RewardVideoAdController.queryAdTaskInfo().contains("not installed"));
        ATRewardVideoAd.fillingFirmId = 0;
        RewardVideoAdController.loadVideoAd("c");
        js();
        RewardVideoAdController.showVideoAd("c", "shop");
        assertEquals("", RewardVideoAdController.queryAdTaskInfo());
    }
}

/*
 * Checks the splash overlay's visibility and the JS calls it sends, reusing the script reader from
 * RewardVideoAdControllerTest. Showing at once fills a container inside the overlay, while a
 * preload only tells JS that it loaded and waits for showSplashAd. Either the ad's own dismissal
 * or closeAd hides the overlay and sends closeSplashAd().
 */
package org.cocos2dx.javascript.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.GameDef;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    @Before
    public void launch() {
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    /**
     * The overlay counts as shown only when the frame, view and bgview are all visible.
     */
    static boolean overlayShown() {
        return SplashAd.mFrameLayout.getVisibility() == View.VISIBLE && SplashAd.view.getVisibility() == View.VISIBLE
                && SplashAd.bgview.getVisibility() == View.VISIBLE;
    }

    @Test
    public void showNowFillsTheContainerThenDismissesAndTellsJs() {
        SplashAd.loadSplashAd(true);
        // Showing at once sends no load script to JS.
        assertEquals(List.of(), RewardVideoAdControllerTest.js());
        assertTrue(overlayShown());
        assertEquals(1, SplashAd.container.getChildCount());
        DisplayMetrics screen = AppActivity._ins.getResources().getDisplayMetrics();
        assertEquals(screen.widthPixels, SplashAd.container.getLayoutParams().width);
        // The container spans the full screen width and 80% of its height, cut down to an int; for
        // example, a 1920-pixel-high screen gives 1536.
        assertEquals((int) (screen.heightPixels * 0.8), SplashAd.container.getLayoutParams().height);
        // Five seconds of looper time reach the ad's own dismissal, which empties the container,
        // hides the frame and sends closeSplashAd().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, SplashAd.mFrameLayout.getVisibility());
        assertEquals(0, SplashAd.container.getChildCount());
        assertEquals(List.of("closeSplashAd()"), RewardVideoAdControllerTest.js());
    }

    @Test
    public void preloadTellsJsAndShowsOnRequestOrReportsNoFill() {
        SplashAd.loadSplashAd(false);
        assertEquals(List.of("splashAdLoadSucc()"), RewardVideoAdControllerTest.js());
        assertEquals(View.GONE, SplashAd.mFrameLayout.getVisibility());
        SplashAd.showSplashAd();
        RewardVideoAdControllerTest.js();
        assertTrue(overlayShown());

        String placement = GameDef.SPLASH_APP_ID;
        // An empty placement gets no fill, so only splashAdLoadFail() is added and the overlay
        // from the earlier show stays visible; the finally block restores the shared static so
        // later tests are not affected.
        GameDef.SPLASH_APP_ID = "";
        try {
            SplashAd.loadSplashAd(false);
            assertEquals(List.of("splashAdLoadSucc()", "splashAdLoadFail()"), RewardVideoAdControllerTest.js());
            assertTrue(overlayShown());
        } finally {
            GameDef.SPLASH_APP_ID = placement;
        }
    }

    @Test
    public void closeAdHidesTheOverlayAndTellsJs() {
        SplashAd.loadSplashAd(true);
        RewardVideoAdControllerTest.js();
        SplashAd.closeAd();
        assertEquals(List.of("closeSplashAd()"), RewardVideoAdControllerTest.js());
        assertEquals(View.GONE, SplashAd.mFrameLayout.getVisibility());
    }
}

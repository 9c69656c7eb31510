/*
 * Launches AppActivity under Robolectric and checks that onCreate stores the activity in the
 * static handles that the ad code and Tools read.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import org.cocos2dx.javascript.ad.RewardVideoAdController;
import org.cocos2dx.javascript.ad.SplashAd;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void launchSetsUpTheAdModuleWithTheSplashOverlayHidden() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertSame(activity, AppActivity._ins);
        assertSame(activity, SplashAd.activity);
        assertSame(activity, RewardVideoAdController.activity);
        // The splash overlay is a child of the content view and starts hidden, so the game stays
        // in view until a splash ad is shown.
        assertSame(activity.findViewById(android.R.id.content), SplashAd.mFrameLayout.getParent());
        assertEquals(View.GONE, SplashAd.mFrameLayout.getVisibility());
    }
}

/*
 * Robolectric tests of SplashActivity's routing: after its wait it opens LoginActivity with no
 * stored user id and RepairNavigation with one, and a back press during the wait leaves no screen
 * started. The delay is checked against real time.
 */
package com.evvano.repairmyphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evvano.repairmyphone.Activity.LoginActivity;
import com.evvano.repairmyphone.Activity.RepairNavigation;
import com.evvano.repairmyphone.Activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class SplashActivityTest extends AppTestCase {

    @Test
    public void withoutUserIdOpensLoginAfterThreeSeconds() throws Exception {
        // Wall-clock time taken before launch so the wait up to isFinishing can be shown to last
        // at least 3000 ms.
        long begun = System.currentTimeMillis();
        SplashActivity splash = start(SplashActivity.class);
        waitFor(splash::isFinishing);
        assertTrue(System.currentTimeMillis() - begun >= 3000);
        assertEquals(LoginActivity.class, nextScreen(splash));
    }

    @Test
    public void withUserIdOpensRepairNavigation() throws Exception {
        prefs.edit().putString("prefuserid", "9876543210").apply();
        SplashActivity splash = start(SplashActivity.class);
        waitFor(splash::isFinishing);
        assertEquals(RepairNavigation.class, nextScreen(splash));
    }

    @Test
    public void backDuringTheWaitOpensNothing() throws Exception {
        // Built by hand instead of with start so the test can press back and then pause, stop and
        // destroy the activity itself.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // Sleeping past the three seconds and then idling the main looper runs any delayed task
        // still posted, so a null next intent shows none started a screen.
        Thread.sleep(3500);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}

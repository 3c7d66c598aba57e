/*
 * Checks the app's start-up path under Robolectric. The splash screen shows the disclaimer on a
 * first start and goes on to sign-in once it is accepted. When preferences say the disclaimer was
 * read and a sign-in is stored, it goes straight to the main screen. The activity tracker finishes
 * every tracked screen but the main one. Each test starts from the Fresh rule's cleared static
 * state. Started activities are only recorded, so a test builds the next screen itself from the
 * recorded intent.
 */
package com.kl.mintti;

import static com.kl.mintti.AppTestSupport.idle;
import static com.kl.mintti.AppTestSupport.nextStarted;
import static com.kl.mintti.AppTestSupport.shown;
import static com.kl.mintti.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.kl.common_base.base.ActivityManager;
import com.kl.common_base.data.sp.SpManager;
import com.kl.mintti.activity.LoginActivity;
import com.kl.mintti.activity.MainActivity;
import com.kl.mintti.activity.SplashActivity;
import com.kl.mintti.fragment.dialog.DisclaimerDialog;
import com.kl.mintti.fragment.login.LoginFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start job: splash, disclaimer, then the sign-in screen or the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Clears the static state left by earlier tests, and fails the test on anything an EventBus
     * subscriber threw.
     */
    @Rule
    public final AppTestSupport.Fresh fresh = new AppTestSupport.Fresh();

    @Test
    public void firstStartShowsDisclaimerThenSignIn() throws Exception {
        // The disclaimer dialog is polled for while the main looper idles, not expected right
        // after setup.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DisclaimerDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Ticks the agreement box first, then presses the button with id btn_cancel. The checks
        // that follow show that this stores the acceptance and moves on.
        dialog.findViewById(R.id.cb_disclaimer).performClick();
        dialog.findViewById(R.id.btn_cancel).performClick();
        idle();

        // The acceptance is kept in preferences, which the stored sign-in test presets to skip the
        // dialog.
        assertTrue(SpManager.getIsReadDisclaimer());
        assertTrue(splash.isFinishing());
        Intent next = nextStarted();
        // With no stored sign-in, splash finished and asked for LoginActivity, not the main
        // screen.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // The destination shown in the login nav host must be the sign-in form.
        assertTrue(shown(login, R.id.nav_login_fragment) instanceof LoginFragment);
    }

    @Test
    public void storedSignInReachesMainScreen() throws Exception {
        // Both flags are preset, so splash should go on without the disclaimer.
        SpManager.setIsReadDisclaimer(true);
        SpManager.setIsSignin(true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(splash::isFinishing);
        // The latest dialog may be null; instanceof is then false and the check still passes.
        assertFalse(ShadowDialog.getLatestDialog() instanceof DisclaimerDialog);
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The main screen opens on the measure tab of its bottom navigation.
        assertEquals(R.id.nav_measure, ((com.google.android.material.bottomnavigation.BottomNavigationView)
                main.findViewById(R.id.bottom_nav_view)).getSelectedItemId());
    }

    @Test
    public void finishingAllButTheMainScreenFinishesEveryOtherScreen() {
        // the tracked set's order follows identity hashes, so a few sets are tried
        for (int round = 0; round < 8; round++) {
            // Each round uses a new tracker and three activities that are built but not started.
            ActivityManager screens = new ActivityManager();
            Activity main = Robolectric.buildActivity(MainActivity.class).get();
            Activity login = Robolectric.buildActivity(LoginActivity.class).get();
            Activity splash = Robolectric.buildActivity(SplashActivity.class).get();
            screens.addActivity(main);
            screens.addActivity(login);
            screens.addActivity(splash);
            // Only the activity of the given class is kept. The other two get finish called, which
            // isFinishing then reports whatever order the tracker walks them in.
            screens.finishAllActivity(MainActivity.class);
            assertTrue(login.isFinishing());
            assertTrue(splash.isFinishing());
            assertFalse(main.isFinishing());
        }
    }
}

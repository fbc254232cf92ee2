/*
 * Checks where SplashActivity leads and how MainActivity's drawer and toolbar depend on the stored
 * user. nextAfterSplash first asserts that nothing has been started right after setup. It then
 * advances the main looper's clock by three seconds. After that the splash must be finishing and
 * must have started its next screen, whose class depends on whether a user was stored.
 */
package sc.gov.meteo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.widget.Toolbar;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTestBase {

    private Intent nextAfterSplash() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Shows that the next screen waits for the delay and is not started during setup.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.get().isFinishing());
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    @Test
    public void splashOpensWarningDetailWithoutUser() {
        assertEquals(WarningDetailActivity.class.getName(), nextAfterSplash().getComponent().getClassName());
    }

    @Test
    public void splashOpensMainActivityForStoredUser() {
        // Storing a user before the splash is built makes it open MainActivity instead.
        logInObserver();
        assertEquals(MainActivity.class.getName(), nextAfterSplash().getComponent().getClassName());
    }

    @Test
    public void drawerShowsItemsForLoginState() {
        assertDrawer(Robolectric.buildActivity(MainActivity.class).setup().get(), false);
        // A new activity is built after login because the drawer state is set up when an activity
        // is created.
        logInObserver();
        assertDrawer(Robolectric.buildActivity(MainActivity.class).setup().get(), true);
    }

    @Test
    public void optionsMenuInflatesMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertEquals(main.getString(R.string.action_settings), toolbar.getMenu().findItem(R.id.action_settings).getTitle());
    }
}

package sc.gov.meteo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTestBase {

    private Intent nextAfterSplash() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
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
        logInObserver();
        assertEquals(MainActivity.class.getName(), nextAfterSplash().getComponent().getClassName());
    }

    @Test
    public void drawerShowsItemsForLoginState() {
        Menu loggedOut = drawer();
        assertTrue(loggedOut.findItem(R.id.nav_home).isVisible());
        assertTrue(loggedOut.findItem(R.id.nav_login).isVisible());
        assertFalse(loggedOut.findItem(R.id.nav_rain).isVisible());
        assertFalse(loggedOut.findItem(R.id.nav_report).isVisible());
        assertFalse(loggedOut.findItem(R.id.logout).isVisible());

        logInObserver();
        Menu loggedIn = drawer();
        assertTrue(loggedIn.findItem(R.id.nav_home).isVisible());
        assertFalse(loggedIn.findItem(R.id.nav_login).isVisible());
        assertTrue(loggedIn.findItem(R.id.nav_rain).isVisible());
        assertTrue(loggedIn.findItem(R.id.nav_report).isVisible());
        assertTrue(loggedIn.findItem(R.id.logout).isVisible());
    }

    private static Menu drawer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
    }
}

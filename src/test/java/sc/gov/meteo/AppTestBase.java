package sc.gov.meteo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.provider.FirebaseInitProvider;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import meteoapi.MeteoApiStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sc.gov.meteo.data.LoginRepository;
import sc.gov.meteo.data.model.LoggedInUser;

/**
 * Does the host's part for each test: the API stand-in on 127.0.0.1 with the app pointed at it,
 * Firebase's init provider installed as at app start, and no singletons left from another test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected MeteoApiStub api;

    @Before
    public void startHost() throws Exception {
        api = start();
        // This clears the singletons so that no instance built for an earlier test is reused.
        newProcess();
    }

    /** A new app process starts without these singletons. */
    protected static void newProcess() throws Exception {
        for (Class<?> singleton : new Class<?>[] {LoginRepository.class, Dexter.class}) {
            // Both classes must keep their singleton in a static field named instance, or this
            // throws NoSuchFieldException.
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            // The receiver is null because the field is static.
            instance.set(null, null);
        }
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /** Starts the stand-in and sets what a device would: Dalvik, so Retrofit answers on the main looper. */
    static MeteoApiStub start() throws Exception {
        // This must be set before Retrofit first builds its platform, which picks the main-thread
        // callback executor from this name.
        System.setProperty("java.vm.name", "Dalvik");
        MeteoApiStub api = new MeteoApiStub(MeteoApiStub.DATA, 0);
        // This must be set before any Services is created, because the app finds the server from
        // this property.
        System.setProperty("meteo.server", api.url());
        // Robolectric does not start manifest providers, so this installs the one that initialises
        // Firebase at app start.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "sc.gov.meteo.firebaseinitprovider");
        return api;
    }

    /** Stores the observer of the stand-in's data, as a login would. */
    protected static void logInObserver() {
        // This is the user the observer's login reply gives: id 7, with stations 12 and 15 in that
        // order.
        LoginRepository.getInstance(RuntimeEnvironment.getApplication()).login(new Gson().fromJson(
                "{\"user_id\":\"7\",\"stations\":[{\"station_id\":\"12\",\"station_name\":\"Victoria\"},"
                        + "{\"station_id\":\"15\",\"station_name\":\"Anse Royale\"}]}", LoggedInUser.class));
    }

    /** Opens a drawer item as a tap on it does, and lets the new screen come up. */
    protected static void openDrawerItem(MainActivity main, int id) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        // Navigation and fragment transactions are posted to the main looper, and idling runs
        // them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home always; Login only when logged out; Rain, Report and Logout only when logged in. */
    protected static void assertDrawer(MainActivity main, boolean loggedIn) {
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        assertTrue(drawer.findItem(R.id.nav_home).isVisible());
        assertEquals(!loggedIn, drawer.findItem(R.id.nav_login).isVisible());
        assertEquals(loggedIn, drawer.findItem(R.id.nav_rain).isVisible());
        assertEquals(loggedIn, drawer.findItem(R.id.nav_report).isVisible());
        assertEquals(loggedIn, drawer.findItem(R.id.logout).isVisible());
    }

    /** Runs the main looper until the condition holds, as replies from the stand-in arrive. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 tries with a 10 ms sleep allow about 5 seconds before the test fails.
        for (int i = 0; i < 500; i++) {
            // Reply callbacks are posted to the main looper, which Robolectric runs only when
            // idled.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}

/*
 * Drives the app end to end against the MeteoApiStub that AppTestBase starts. It covers the home
 * forecast list, login and logout through the drawer, the user_info call made directly through
 * Services, and device registration when a new messaging token arrives. Network replies arrive
 * asynchronously, so the tests poll with waitFor before asserting. newProcess drops the
 * LoginRepository singleton, so a value read after it must come from what the repository stored,
 * not from memory.
 */
package sc.gov.meteo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import sc.gov.meteo.data.LoginRepository;
import sc.gov.meteo.data.model.Response;

public class ApiJobsTest extends AppTestBase {

    /**
     * A 1000dp-tall screen lets the RecyclerView lay out both forecast cards as children; a
     * shorter one could leave getChildCount below 2.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void homeShowsMorningAndTonightForecasts() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.list);
        // The wait also checks the temperatures, not just the count, so the cards are inspected
        // only after the server's data has been bound to them.
        waitFor(() -> list.getChildCount() == 2 && text(list.getChildAt(0), R.id.temp).equals("30°C")
                && text(list.getChildAt(1), R.id.temp).equals("26°C"));
        // The expected date is today in dd MMMM yyyy form with the default locale, so the card
        // must show the current day.
        String today = new SimpleDateFormat("dd MMMM yyyy").format(new Date());
        assertCard(list.getChildAt(0), "MORNING", today, "Partly cloudy.", "WIND: 20 KM/HR", "DIRECTION: South-East",
                "SEA: Moderate", "HUMIDITY: 75 %", R.drawable.ic_partly_cloudy);
        assertCard(list.getChildAt(1), "TONIGHT", today, "Isolated showers", "WIND: 15 KM/HR", "DIRECTION: South",
                "SEA: Slight", "HUMIDITY: 82 %", R.drawable.ic_scattered_showers);
    }

    private static void assertCard(View card, String time, String date, String weather, String wind, String direction,
                                   String sea, String humidity, int icon) {
        assertEquals(time, text(card, R.id.time));
        assertEquals(date, text(card, R.id.date));
        assertEquals(weather, text(card, R.id.content));
        assertEquals(wind, text(card, R.id.wind));
        assertEquals(direction, text(card, R.id.direction));
        assertEquals(sea, text(card, R.id.sea));
        assertEquals(humidity, text(card, R.id.humidity));
        // The icon is identified by the drawable resource its background was created from, read
        // through Robolectric's shadow.
        assertEquals(icon, shadowOf(card.findViewById(R.id.img_cloud).getBackground()).getCreatedFromResId());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void loginStoresUserAndSwitchesDrawer() throws Exception {
        MainActivity main = logIn("observer", "rain-gauge-7");
        // Login finishes in the asynchronous callback, so the test waits for the repository's
        // logged-in flag before checking the drawer.
        waitFor(() -> LoginRepository.getInstance(main).isLoggedIn());
        // A further idle lets the host's response to the listener call, the drawer and navigation
        // changes, run to completion.
        shadowOf(Looper.getMainLooper()).idle();
        assertDrawer(main, true);
        assertEquals(R.id.nav_home, Navigation.findNavController(main, R.id.nav_host_fragment).getCurrentDestination().getId());
        // After the singleton is cleared, getInstance must rebuild it from storage, which shows
        // that user id 7 was kept.
        newProcess();
        assertEquals("7", LoginRepository.getInstance(RuntimeEnvironment.getApplication()).getUserId());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        MainActivity main = logIn("observer", "guess");
        // This text comes from the server's reply body, which LoginFragment shows when success is
        // not "1".
        waitFor(() -> "Unknown user or wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoginRepository.getInstance(main).isLoggedIn());
        assertDrawer(main, false);
    }

    /**
     * The fields are set after the login screen is open. The click only starts the request, so
     * callers must wait for its result.
     */
    private static MainActivity logIn(String name, String password) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openDrawerItem(main, R.id.nav_login);
        ((EditText) main.findViewById(R.id.username)).setText(name);
        ((EditText) main.findViewById(R.id.password)).setText(password);
        main.findViewById(R.id.login).performClick();
        return main;
    }

    @Test
    public void logoutForgetsUserAndSwitchesDrawer() throws Exception {
        // The user is stored before the activity is built, so it starts in the logged-in state.
        logInObserver();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openDrawerItem(main, R.id.logout);
        main.findViewById(R.id.logout_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertDrawer(main, false);
        assertEquals(R.id.nav_home, Navigation.findNavController(main, R.id.nav_host_fragment).getCurrentDestination().getId());
        newProcess();
        // A fresh repository still reports logged out, so logout removed the stored user as well
        // as the in-memory one.
        assertFalse(LoginRepository.getInstance(RuntimeEnvironment.getApplication()).isLoggedIn());
    }

    @Test
    public void userInfoAnswersWithThatUsersStations() throws Exception {
        // Calls the Retrofit service synchronously with execute(), without any UI. User 7 has data
        // on the server; user 8 gets success "0".
        Response info = new Services(false).service.userInfo(7L).execute().body();
        assertEquals("1", info.getSuccess());
        assertEquals("7", info.getResponse().getUser_id());
        assertEquals("12", info.getResponse().getStations().get(0).getStation_id());
        // Station.toString returns station_name, so the second station's name is checked through
        // it.
        assertEquals("Anse Royale", info.getResponse().getStations().get(1).toString());
        assertEquals("0", new Services(false).service.userInfo(8L).execute().body().getSuccess());
    }

    @Test
    public void newTokenRegistersDevice() throws Exception {
        // ANDROID_ID is set so the registration's user_id field can be compared with a known
        // value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-1");
        // The registration reaches the server asynchronously, so the test polls until the server
        // has recorded one token.
        waitFor(() -> api.tokens.size() == 1);
        JsonObject token = api.tokens.get(0);
        assertEquals("token-1", token.get("token").getAsString());
        assertEquals("device-42", token.get("user_id").getAsString());
        assertEquals(1, token.get("device_type").getAsInt());
    }
}

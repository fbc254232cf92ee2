/*
 * Tests the rain-reading screen and the report form as the observer, user 7 with stations 12 and
 * 15. The @Before step stores this user before MainActivity is built, so the activity starts
 * logged in. Each test opens a screen through the drawer, fills fields and taps the button. It
 * then checks the toast and what MeteoApiStub recorded in its readings or reports list.
 */
package sc.gov.meteo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import sc.gov.meteo.data.LoginRepository;
import sc.gov.meteo.data.model.LoggedInUser;

public class RainfallTest extends AppTestBase {
    /**
     * Rebuilt for each test by openAsObserver.
     */
    private MainActivity main;

    @Before
    public void openAsObserver() {
        logInObserver();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Also asserts that the home forecast list is hidden, which shows the rain screen has replaced
     * it.
     */
    private EditText openRain() {
        openDrawerItem(main, R.id.nav_rain);
        assertEquals(View.GONE, main.findViewById(R.id.list).getVisibility());
        return main.findViewById(R.id.mm);
    }

    @Test
    public void readingReachesServerAndClearsField() throws Exception {
        EditText mm = openRain();
        Spinner stations = main.findViewById(R.id.spinner);
        // The spinner lists the stations in their stored order, each labelled by station_name
        // through Station.toString.
        assertEquals("Victoria", stations.getAdapter().getItem(0).toString());
        assertEquals("Anse Royale", stations.getAdapter().getItem(1).toString());
        // Index 1 is the second stored station, so the reading must carry station id 15.
        stations.setSelection(1);
        mm.setText("12.5");
        main.findViewById(R.id.button).performClick();
        waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject reading = api.readings.get(0);
        assertEquals("7", reading.get("user_id").getAsString());
        assertEquals("15", reading.get("station").getAsString());
        assertEquals("12.5", reading.get("mm").getAsString());
        // A successful send empties the field.
        assertEquals("", mm.getText().toString());
    }

    @Test
    public void refusedReadingShowsWrongAndKeepsField() throws Exception {
        // The trainee owns no station on the server, so it refuses a reading for station 12.
        LoginRepository.getInstance(main).login(new Gson().fromJson(
                "{\"user_id\":\"9\",\"stations\":[{\"station_id\":\"12\",\"station_name\":\"Victoria\"}]}", LoggedInUser.class));
        // The login above replaces the observer stored in @Before, so the rain screen and its
        // request use user 9.
        EditText mm = openRain();
        mm.setText("3");
        main.findViewById(R.id.button).performClick();
        waitFor(() -> "Wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(api.readings.isEmpty());
        assertEquals("3", mm.getText().toString());
    }

    /**
     * The empty check runs in the app before any call is made, so one idle is enough and no
     * waitFor is needed.
     */
    @Test
    public void emptyFieldSendsNothing() {
        openRain();
        main.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please Enter Rail Fall Data", ShadowToast.getTextOfLatestToast());
        assertTrue(api.readings.isEmpty());
    }

    /**
     * The field accepts at most one digit after the point. Appending a second decimal digit is
     * rejected, so "4.2" stays.
     */
    @Test
    public void fieldTakesOneDecimalOnly() {
        EditText mm = openRain();
        mm.setText("4.");
        mm.append("2");
        assertEquals("4.2", mm.getText().toString());
        mm.append("7");
        assertEquals("4.2", mm.getText().toString());
    }

    @Test
    public void reportReachesServer() throws Exception {
        // The report is sent for the same stored user, so userId must be 7; the recorded JSON uses
        // the Report field names as keys.
        openDrawerItem(main, R.id.nav_report);
        ((EditText) main.findViewById(R.id.place)).setText("Anse Royale");
        ((EditText) main.findViewById(R.id.description)).setText("Flooded road");
        ((EditText) main.findViewById(R.id.url)).setText("http://example.org/photo.jpg");
        main.findViewById(R.id.send).performClick();
        waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject report = api.reports.get(0);
        assertEquals("7", report.get("userId").getAsString());
        assertEquals("Anse Royale", report.get("place").getAsString());
        assertEquals("Flooded road", report.get("description").getAsString());
        assertEquals("http://example.org/photo.jpg", report.get("url").getAsString());
    }
}

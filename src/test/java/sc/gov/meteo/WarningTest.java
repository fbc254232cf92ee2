/*
 * Feeds Firebase data messages straight into MyFirebaseMessagingService and checks their effects.
 * These are the posted notification whose tap opens WarningDetailActivity, the warning banner in
 * MainActivity, and the detail screen's text. Warning state is kept between steps, so an activity
 * built after a message shows it, and a later inactive message clears it. The class also covers
 * the banner toggle, the detail screen's up button and MainActivity's storage permission request
 * through Dexter.
 */
package sc.gov.meteo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class WarningTest extends AppTestBase {

    /**
     * Every message carries the same short and long text; only isActive and warningType vary, both
     * passed as strings.
     */
    private static void receive(String isActive, String warningType) {
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("meteo")
                .addData("isActive", isActive).addData("warningType", warningType)
                .addData("shortMessage", "Heavy rain tonight").addData("message", "Up to 80 mm of rain over Mahe.").build());
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void activeWarningIsNotifiedAndShown() {
        // Type "2" yields the Orange Alert title and the oalert drawable, as the assertions below
        // check.
        receive("true", "2");
        android.app.Notification posted = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Heavy rain tonight", shadowOf(posted).getContentText());
        // The saved intent inside the notification's PendingIntent shows where a tap leads.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(WarningDetailActivity.class.getName(), tap.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Heavy rain tonight", text(main, R.id.warningmsg));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fullDetail).getVisibility());
        assertEquals(R.drawable.oalert, shadowOf(main.findViewById(R.id.warning).getBackground()).getCreatedFromResId());

        WarningDetailActivity detail = Robolectric.buildActivity(WarningDetailActivity.class).setup().get();
        assertEquals("Orange Alert", text(detail, R.id.alert));
        assertEquals("Up to 80 mm of rain over Mahe.", text(detail, R.id.alertMessage));
    }

    @Test
    public void inactiveWarningClearsStoredOne() {
        // A second message for the same type with isActive "false" must undo the first.
        receive("true", "1");
        receive("false", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("NO ACTIVE WARNING", text(main, R.id.warningmsg));
        assertEquals(View.GONE, main.findViewById(R.id.fullDetail).getVisibility());
        assertEquals(R.drawable.noalert, shadowOf(main.findViewById(R.id.warning).getBackground()).getCreatedFromResId());

        WarningDetailActivity detail = Robolectric.buildActivity(WarningDetailActivity.class).setup().get();
        assertEquals(main.getString(R.string.no_warning), text(detail, R.id.alert));
        assertEquals(main.getString(R.string.no_warning_message), text(detail, R.id.alertMessage));
    }

    @Test
    public void badWarningTypeIsDropped() {
        // A non-numeric type leaves no notification and no "notification" entry in the MyPrefs
        // preferences.
        receive("true", "red");
        assertEquals(0, shadowOf(notifications()).size());
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0).getString("notification", null));
    }

    @Test
    public void warningButtonTogglesPanelAndDetailButtonOpensDetail() {
        receive("true", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View panel = main.findViewById(R.id.warningmsgLayout);
        // The first tap shows the panel and the second hides it; the third opens it again before
        // the detail button is tried.
        main.findViewById(R.id.warning).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        main.findViewById(R.id.warning).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        main.findViewById(R.id.warning).performClick();
        ShadowActivity shadow = shadowOf(main);
        // Clears activities started during setup, such as the permission request, so the next
        // started one is the detail screen.
        shadow.clearNextStartedActivities();
        main.findViewById(R.id.fullDetail).performClick();
        assertEquals(WarningDetailActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Opening the detail also hides the panel.
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void upOnDetailOpensMain() {
        WarningDetailActivity detail = Robolectric.buildActivity(WarningDetailActivity.class).setup().get();
        // Home (up) on the detail screen starts MainActivity and finishes the detail screen.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void resumeAsksForStoragePermission() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setup runs the activity through resume, and the first activity it starts is Dexter's,
        // which asks only for WRITE_EXTERNAL_STORAGE.
        Intent dexter = shadowOf(main).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), dexter.getComponent().getClassName());
        DexterActivity asking = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        assertArrayEquals(new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"},
                shadowOf(asking).getLastRequestedPermission().requestedPermissions);
    }
}

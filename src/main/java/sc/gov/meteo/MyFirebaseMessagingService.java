/*
 * Takes FCM data messages, turns the key/value map into a Notification and stores it as JSON under
 * "notification" in the private "MyPrefs" preferences. It then posts a system notification that
 * opens WarningDetailActivity. A message marked inactive clears the stored entry instead. Each new
 * FCM token is sent to the server through Services.
 */
package sc.gov.meteo;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sc.gov.meteo.data.model.Notification;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only the data map is read; fields of any notification payload are not used here.
        if (remoteMessage.getData() != null) {
            addToSharedPrefrence(remoteMessage.getData());
        }
    }

    private void addToSharedPrefrence(Map<String, String> data) {
        try {
            Notification notification = new Notification();
            // A missing flag counts as active. Boolean.parseBoolean is true only for "true" in any
            // case, so a value such as "1" or "yes" counts as inactive and clears the stored
            // warning.
            String isActive = data.get("isActive");
            if (isActive == null) {
                isActive = "true";
            }
            notification.setActive(Boolean.parseBoolean(isActive));
            String shortMsg = data.get("shortMessage");
            if (shortMsg == null) {
                shortMsg = "";
            }
            notification.setShortMessage(shortMsg);
            // No default here, so the message can stay null.
            notification.setMessage(data.get("message"));
            String warningType = data.get("warningType");
            if (warningType == null) {
                warningType = "0";
            }
            // A non-numeric type such as "high" makes parseInt throw; the catch below then stores
            // nothing and shows nothing.
            notification.setWarningType(Integer.parseInt(warningType));
            SharedPreferences pref = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            if (notification.isActive()) {
                if (notification.getShortMessage() != null) {
                    editor.putString("notification", new Gson().toJson(notification));
                    // commit writes at once, so the entry is saved before the notification that
                    // leads to it is posted.
                    editor.commit();
                    sendNotification(notification);
                }
            } else {
                // Storing null for a key removes it, so later reads find no warning.
                editor.putString("notification", null);
                editor.commit();
            }
        } catch (Exception e) {
            System.out.println("Invalid Notification");
        }
    }

    private void sendRegistrationToServer(String token) {
        // Uses the plain API with basic authentication; the callback ignores both outcomes.
        Services service = new Services(false);
        service.registerDevice(token, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
            }

            @Override
            public void onFailure(Call call, Throwable t) {
            }
        }, getApplicationContext());
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        sendRegistrationToServer(token);
    }

    private void sendNotification(Notification notification) {
        Intent intentAction = new Intent(this, WarningDetailActivity.class);
        // Brings back an existing detail screen instead of stacking another.
        intentAction.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The intent can be sent once.
        PendingIntent pendingIntentAction = PendingIntent.getActivity(this, 0, intentAction, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // setAutoCancel removes the notification from the shade once it is tapped.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "").setSmallIcon(R.drawable.ic_launcher_web).setContentTitle("Warning").setContentText(notification.getShortMessage()).setAutoCancel(true).setSound(defaultSoundUri).setContentIntent(pendingIntentAction);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O, so the channel is created only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        // A fixed id of 0 means each new warning replaces the previous one rather than adding
        // another.
        notificationManager.notify(0, notificationBuilder.build());
    }
}

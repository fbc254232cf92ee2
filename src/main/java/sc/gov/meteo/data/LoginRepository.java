/*
 * Keeps the signed-in user in memory and in a private SharedPreferences file, stored as Gson JSON
 * under the "User" key, so a session survives restarts. The single instance loads any stored user
 * when it is first created. login writes the user back, and logout drops it and wipes the whole
 * file. The station and user-id getters read from the in-memory user. A notification stored under
 * "notification" is read here but never written.
 */
package sc.gov.meteo.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;

import sc.gov.meteo.data.model.LoggedInUser;
import sc.gov.meteo.data.model.Notification;
import sc.gov.meteo.data.model.Station;

public class LoginRepository {

    /**
     * Created on the first getInstance call; later calls return this instance and ignore the
     * context they pass.
     */
    private static volatile LoginRepository instance;

    private LoggedInUser user=null;
    SharedPreferences sharedpreferences;

    // private constructor : singleton access
    private LoginRepository(Context context) {
        sharedpreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String userString = sharedpreferences.getString("User", null);
        if (userString != null) {
            Gson gson = new Gson();
            // A user saved by an earlier login is restored here, so isLoggedIn is true right after
            // construction.
            user = gson.fromJson(userString, LoggedInUser.class);
        }

    }

    public static LoginRepository getInstance(Context context) {
        if (instance == null) {
            instance = new LoginRepository(context);
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return user != null;
    }



    public void logout() {
        user = null;
        // clear() removes every key, including the stored notification, not only "User"; commit
        // writes synchronously.
        sharedpreferences.edit().clear().commit();
    }

    public void login(LoggedInUser user) {
        this.user = user;
        SharedPreferences.Editor editor = sharedpreferences.edit();
        Gson gson = new Gson();
        editor.putString("User", gson.toJson(user));
        editor.commit();
    }

    public Notification getNotification(){
        String notiString = sharedpreferences.getString("notification", null);
        Notification noti = null;
        if(notiString!=null){
            try{
                Gson gson = new Gson();
                noti = gson.fromJson(notiString, Notification.class);
            }catch (Exception e){
                noti = null;
            }
        }
        return noti;
    }

    public ArrayList<Station> getStationArray(){
        // Requires a logged-in user. A null station list becomes an empty one, so callers can size
        // and index it.
        ArrayList<Station> stations = user.getStations();
        if(stations == null){
            stations = new ArrayList<>();
        }
        return stations;
    }

    public String getUserId(){
        return user.getUser_id();
    }

}

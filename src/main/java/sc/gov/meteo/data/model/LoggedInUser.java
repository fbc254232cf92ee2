package sc.gov.meteo.data.model;

import java.util.ArrayList;

/**
 * The user that user_login and user_info return, stored by LoginRepository as JSON.
 */
public class LoggedInUser {

    /**
     * The field names are the JSON keys, so renaming them breaks parsing of replies and of stored
     * users.
     */
    private String user_id;
    private ArrayList<Station> stations;

    public String getUser_id() {
        return user_id;
    }

    public ArrayList<Station> getStations() {
        return stations;
    }
}

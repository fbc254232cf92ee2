package sc.gov.meteo.data.model;

/**
 * A rain station of the user. The station spinner shows it by its name.
 */
public class Station {

    private String station_id;
    private String station_name;

    public String getStation_id() {
        return station_id;
    }

    /**
     * The station spinner shows items by toString, so this must return the name, not the id.
     */
    @Override
    public String toString() {
        return station_name;
    }
}

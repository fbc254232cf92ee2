/*
 * Plain holder for one rainfall entry: user id, station and two amount values, all kept as text;
 * getNoMM and setNoMM are the accessors for the no_mm field.
 */
package sc.gov.meteo.data.model;

public class RainFallData {

    private String user_id;
    private String station;
    private String mm;
    private String no_mm;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getStation() {
        return station;
    }

    public String getNoMM() {
        return no_mm;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public String getMm() {
        return mm;
    }

    public void setMm(String mm) {
        this.mm = mm;
    }



    public void setNoMM(String no_mm) {
        this.no_mm=no_mm;

    }
}

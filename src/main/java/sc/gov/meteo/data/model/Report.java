package sc.gov.meteo.data.model;

/**
 * Body of the save_user_data request: a report from the logged-in user.
 */
public class Report {

    /**
     * These names become the request's JSON keys. The server reads userId in camel case, unlike
     * user_id in other calls.
     */
    private String userId;
    private String place;
    private String description;
    private String url;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

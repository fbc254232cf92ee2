package sc.gov.meteo.data.model;

/**
 * success is a string; callers treat only "1" as a successful reply. response holds the user for
 * user_login and user_info, and is null for the other calls.
 */
public class Response {

    private String success;
    private String message;

    /**
     * Named response to match the JSON key. It holds the user, not the HTTP reply.
     */
    private LoggedInUser response;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public LoggedInUser getResponse() {
        return response;
    }
}

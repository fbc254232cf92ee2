/*
 * Two string fields, username and password, filled only through setters; nothing here reads them
 * back.
 */
package sc.gov.meteo.data.model;

/**
 * Body of the user_login request.
 */
public class LoginRequest {

    private String username;
    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

/*
 * Pairs a token with a user id; device_type starts at 1 and has no setter, so code here cannot
 * change it.
 */
package sc.gov.meteo.data.model;

public class TokenDetail {

    String token;
    String user_id;
    int device_type = 1;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getDevice_type() {
        return device_type;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

/*
 * One forecast period, with every value kept as a string. Most getters replace a null field with a
 * display default: empty text for weather, "0" for temperature, speed and humidity, and "NA" for
 * wind direction and sea state. A freshly constructed instance can therefore be rendered as it is.
 * The two id getters return their fields unchanged and may return null.
 */
package sc.gov.meteo.data.model;

public class WeatherForcast {

    private String weather;
    private String max_temp;
    private String wind_direction;
    private String speed;
    private String humidity;
    private String state_sea;

    private String mahe_morning_id;
    private String mahe_evening_id;

    public String getWeather() {
        // The empty default matches none of CloudImageHelper's phrases, so an unset forecast shows
        // its fallback icon.
        return weather == null ? "" : weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getMax_temp() {
        return max_temp == null ? "0" : max_temp;
    }

    public void setMax_temp(String max_temp) {
        this.max_temp = max_temp;
    }

    public String getWind_direction() {
        return wind_direction == null ? "NA" : wind_direction;
    }

    public void setWind_direction(String wind_direction) {
        this.wind_direction = wind_direction;
    }

    public String getSpeed() {
        return speed == null ? "0" : speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getHumidity() {
        return humidity == null ? "0" : humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getState_sea() {
        return state_sea == null ? "NA" : state_sea;
    }

    public void setState_sea(String state_sea) {
        this.state_sea = state_sea;
    }

    public String getMahe_evening_id() {
        return mahe_evening_id;
    }

    public void setMahe_evening_id(String mahe_evening_id) {
        this.mahe_evening_id = mahe_evening_id;
    }

    public String getMahe_morning_id() {
        return mahe_morning_id;
    }

    public void setMahe_morning_id(String mahe_morning_id) {
        this.mahe_morning_id = mahe_morning_id;
    }
}

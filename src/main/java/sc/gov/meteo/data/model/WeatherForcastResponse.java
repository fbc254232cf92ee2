/*
 * Wraps a forecast reply: a success flag kept as a string (ForecastFragment treats only "1" as
 * success), a message, and a ResponseWF body holding separate morning and evening forecast lists.
 */
package sc.gov.meteo.data.model;

import java.util.ArrayList;

public class WeatherForcastResponse {

    private String success;
    private String message;

    private ResponseWF response;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ResponseWF getResponse() {
        return response;
    }

    public void setResponse(ResponseWF response) {
        this.response = response;
    }

    /**
     * Inner, non-static class, so each instance belongs to an enclosing response. Either list may
     * be null or empty, which callers check before taking the first element.
     */
    public class ResponseWF{

        ArrayList<WeatherForcast> mahe_morning;
        ArrayList<WeatherForcast> mahe_evening;

        public ArrayList<WeatherForcast> getMahe_morning() {
            return mahe_morning;
        }

        public void setMahe_morning(ArrayList<WeatherForcast> mahe_morning) {
            this.mahe_morning = mahe_morning;
        }

        public ArrayList<WeatherForcast> getMahe_evening() {
            return mahe_evening;
        }

        public void setMahe_evening(ArrayList<WeatherForcast> mahe_evening) {
            this.mahe_evening = mahe_evening;
        }
    }

}

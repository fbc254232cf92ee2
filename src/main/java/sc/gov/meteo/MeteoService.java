/*
 * Declares the Retrofit endpoints, each relative to the base URL Services builds. POST calls send
 * their model as a JSON body through the Gson converter. GET calls send no body, and each method
 * returns a Call for the caller to run.
 */
package sc.gov.meteo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import sc.gov.meteo.data.model.LoginRequest;
import sc.gov.meteo.data.model.RainFallData;
import sc.gov.meteo.data.model.Report;
import sc.gov.meteo.data.model.Response;
import sc.gov.meteo.data.model.TokenDetail;
import sc.gov.meteo.data.model.WeatherForcastResponse;

public interface MeteoService {
    @POST("save_rail_fall_data")
    Call<Response> addRainFallData(@Body RainFallData rainFallData);

    @POST("save_user_data")
    Call<Response> addReport(@Body Report report);

    @GET("mahe_evening")
    Call<WeatherForcastResponse> getEveningForecast();

    @GET("mahe_morning")
    Call<WeatherForcastResponse> getMorningForecast();

    @POST("user_login")
    Call<Response> loginService(@Body LoginRequest loginRequest);

    @POST("update_token")
    Call<Response> registerDevice(@Body TokenDetail tokenDetail);

    /**
     * The id fills the path slot, so an id of 42 requests user_info/42.
     */
    @GET("user_info/{id}")
    Call<Response> userInfo(@Path("id") Long id);
}

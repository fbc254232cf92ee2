/*
 * Builds a Retrofit client for MeteoService and wraps each endpoint in a method that fills the
 * request model and enqueues the call, so the result reaches the caller's Callback asynchronously.
 * The constructor flag picks one of two base paths on the same server: the regular API, whose
 * requests get a Basic Authorization header from the inner interceptor, or the detail API without
 * it. Each instance holds one service proxy, and both callers shown create a new Services for each
 * registration.
 */
package sc.gov.meteo;

import android.content.Context;
import android.provider.Settings;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import sc.gov.meteo.data.model.LoginRequest;
import sc.gov.meteo.data.model.RainFallData;
import sc.gov.meteo.data.model.Report;
import sc.gov.meteo.data.model.TokenDetail;
import sc.gov.meteo.data.model.WeatherForcastResponse;

public class Services {
    private static final String SERVER = "https://www.meteo.gov.sc/meteoadmin/";
    private static final String BASE_URL = "api/";
    private static final String DETAIL_BASE_URL = "DetailApi/";
    /**
     * Set once in the constructor and used by every request method.
     */
    MeteoService service;

    public Services(boolean isDetail) {
        // The "meteo.server" setting replaces the server part, so that runs reach a local stand-in.
        String baseUrl = System.getProperty("meteo.server", SERVER) + (isDetail ? DETAIL_BASE_URL : BASE_URL);
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create());
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Only the plain API uses basic authentication; the detail API is called without it.
        if (!isDetail) {
            httpClient.addInterceptor(new BasicAuthInterceptor("admin", "API_PASSWORD_PLACEHOLDER"));
            // The client carrying the interceptor must be attached before build, otherwise
            // requests go out without the header.
            Retrofit retrofit = retrofitBuilder.client(httpClient.build()).build();
            this.service = retrofit.create(MeteoService.class);
            return;
        }
        // Without a custom client, Retrofit uses a default OkHttp client.
        this.service = retrofitBuilder.build().create(MeteoService.class);
    }

    public void registerDevice(String token, final Callback callback, final Context context) {
        TokenDetail tokenDetail = new TokenDetail();
        tokenDetail.setToken(token);
        // user_id holds the device's ANDROID_ID, so registration is tied to the device rather than
        // a signed-in account.
        tokenDetail.setUser_id(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        Call<sc.gov.meteo.data.model.Response> call = this.service.registerDevice(tokenDetail);
        // enqueue runs the request off the calling thread; on Android, Retrofit delivers the
        // callback on the main thread.
        call.enqueue(callback);
    }

    public void loginService(Callback loginCallBack, String name, String password) {
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setPassword(password);
        loginRequest.setUsername(name);
        Call<sc.gov.meteo.data.model.Response> call = this.service.loginService(loginRequest);
        call.enqueue(loginCallBack);
    }

    /**
     * The place is sent as the station, and both amounts go as the caller's strings without
     * parsing.
     */
    public void addRainFallData(String place, String mm, String noMM, Callback callback, String userId) {
        RainFallData rainFallData = new RainFallData();
        rainFallData.setMm(mm);
        rainFallData.setNoMM(noMM);
        rainFallData.setStation(place);
        rainFallData.setUser_id(userId);
        Call<sc.gov.meteo.data.model.Response> call = this.service.addRainFallData(rainFallData);
        call.enqueue(callback);
    }

    public void addReportData(String userId, String place, String description, String url, Callback callback) {
        Report report = new Report();
        report.setUserId(userId);
        report.setPlace(place);
        report.setDescription(description);
        report.setUrl(url);
        Call<sc.gov.meteo.data.model.Response> call = this.service.addReport(report);
        call.enqueue(callback);
    }

    public void getMorningForecast(Callback forecastCallBack) {
        Call<WeatherForcastResponse> call = this.service.getMorningForecast();
        call.enqueue(forecastCallBack);
    }

    public void getEveningForecast(Callback forecastCallBack) {
        Call<WeatherForcastResponse> call = this.service.getEveningForecast();
        call.enqueue(forecastCallBack);
    }

    class BasicAuthInterceptor implements Interceptor {
        private String credentials;

        BasicAuthInterceptor(String user, String password) {
            // Builds the header value "Basic " plus the Base64 of user:password once, and reuses
            // it for every request.
            this.credentials = Credentials.basic(user, password);
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            // header() replaces any Authorization header already on the request rather than adding
            // a second one.
            Request authenticatedRequest = request.newBuilder().header("Authorization", this.credentials).build();
            return chain.proceed(authenticatedRequest);
        }
    }
}

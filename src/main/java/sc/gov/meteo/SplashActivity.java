/*
 * Shows the splash layout for three seconds while it fetches the FCM instance token and registers
 * it with the server. When the delay ends, it opens MainActivity if the saved login is active, or
 * WarningDetailActivity otherwise, and then finishes. onDestroy cancels the pending launch, so
 * leaving the splash early starts nothing.
 */
package sc.gov.meteo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sc.gov.meteo.data.LoginRepository;

public class SplashActivity extends AppCompatActivity {
    private static final String TAG = "SplashActivity";
    /**
     * Kept as a field so onDestroy can cancel the delayed runnable posted in onCreate.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getToken();
        final LoginRepository loginRepository = LoginRepository.getInstance(this);
        this.handler = new Handler();
        // Runs once after 3000 ms on the main thread.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent;
                boolean isLoggedIn = loginRepository.isLoggedIn();
                if (isLoggedIn) {
                    intent = new Intent(SplashActivity.this, MainActivity.class);
                } else {
                    intent = new Intent(SplashActivity.this, WarningDetailActivity.class);
                }
                startActivity(intent);
                // Removes the splash from the back stack, so Back from the next screen does not
                // return here.
                finish();
            }
        }, 3000L);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message on this handler.
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void getToken() {
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                // A failed fetch is only logged; no registration is tried from here.
                if (!task.isSuccessful()) {
                    Log.w(TAG, "getInstanceId failed", task.getException());
                    return;
                }
                String token = task.getResult().getToken();
                sendRegistrationToServer(token);
            }
        });
    }

    private void sendRegistrationToServer(String token) {
        Services service = new Services(false);
        service.registerDevice(token, new Callback<sc.gov.meteo.data.model.Response>() {
            @Override
            public void onResponse(Call<sc.gov.meteo.data.model.Response> call, Response<sc.gov.meteo.data.model.Response> response) {
                // Success needs both an HTTP 2xx status and a success field equal to "1"; writing
                // "1".equals avoids an exception when that field is null.
                if (response.isSuccessful() && "1".equals(response.body().getSuccess())) {
                    System.out.println("Registered");
                } else {
                    System.out.println("Registration Failed");
                }
            }

            @Override
            public void onFailure(Call<sc.gov.meteo.data.model.Response> call, Throwable t) {
                System.out.println("Registration Failed" + t);
            }
        }, getApplicationContext());
    }
}

/*
 * Shows the stored warning's type text and full message. The up button, styled as a home icon,
 * returns to MainActivity.
 */
package sc.gov.meteo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import sc.gov.meteo.data.LoginRepository;
import sc.gov.meteo.data.model.Notification;

public class WarningDetailActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning_detail);
        setupNotification();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.outline_home_white_18);
        actionBar.setTitle("WARNING");
    }

    private void setupNotification() {
        LoginRepository loginRepository = LoginRepository.getInstance(this);
        Notification notification = loginRepository.getNotification();
        // With no stored notification, both views keep the text from the layout.
        if (notification != null) {
            ((TextView) findViewById(R.id.alert)).setText(notification.getWarningTypeString());
            ((TextView) findViewById(R.id.alertMessage)).setText(notification.getMessage());
        }
    }

    void navigateToHome() {
        Intent intent = new Intent(this, MainActivity.class);
        // Reuses an existing MainActivity and clears the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // Finished as well, so this screen does not stay below MainActivity when it had no
        // MainActivity under it, as after the splash.
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        navigateToHome();
        // Returning true tells the framework the up press has been handled.
        return true;
    }
}

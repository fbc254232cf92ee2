/*
 * Hosts the main screen: a navigation drawer bound to a NavController, plus a warning banner
 * filled from the notification that LoginRepository returns. Which drawer items show depends on
 * loginRepository.isLoggedIn(): login shows only when signed out, while rain, report and logout
 * show only when signed in. onCreate builds the views and sets the shared repository, and onResume
 * refreshes the banner and requests storage permission each time the screen returns. Fragments
 * call onFragmentInteraction after a login change, which re-applies the menu rule and steps back
 * one destination.
 */
package sc.gov.meteo;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import sc.gov.meteo.data.LoginRepository;
import sc.gov.meteo.data.model.Notification;
import sc.gov.meteo.data.model.WeatherForcast;
import sc.gov.meteo.ui.forecast.CloudImageHelper;
import sc.gov.meteo.ui.forecast.ForecastFragment;
import sc.gov.meteo.ui.login.LoginFragment;
import sc.gov.meteo.ui.logout.Logout;
import sc.gov.meteo.ui.viewPager.ScreenSlidePagerFragment;

public class MainActivity extends AppCompatActivity implements ScreenSlidePagerFragment.OnFragmentInteractionListener, LoginFragment.OnFragmentInteractionListener, ForecastFragment.OnListFragmentInteractionListener, Logout.OnFragmentInteractionListener {
    private AppBarConfiguration mAppBarConfiguration;
    private NavigationView navigationView;
    /**
     * Static, so it can be reached without an activity reference; it is null until the first
     * onCreate, and setupNotification and onFragmentInteraction read it, so both rely on onCreate
     * having run first.
     */
    public static LoginRepository loginRepository = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loginRepository = LoginRepository.getInstance(this);
        setSupportActionBar(findViewById(R.id.toolbar));
        Button btnShowWarning = findViewById(R.id.warning);
        RelativeLayout warningmsgLayout = findViewById(R.id.warningmsgLayout);
        btnShowWarning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the warning panel, so each tap hides or shows it.
                if (warningmsgLayout.getVisibility() == View.GONE) {
                    warningmsgLayout.setVisibility(View.VISIBLE);
                } else {
                    warningmsgLayout.setVisibility(View.GONE);
                }
            }
        });
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        this.navigationView = findViewById(R.id.nav_view);
        // These five destinations count as top level, so the toolbar shows the drawer icon on them
        // rather than an up arrow.
        this.mAppBarConfiguration = new AppBarConfiguration.Builder(R.id.nav_home, R.id.nav_rain, R.id.nav_report, R.id.nav_login, R.id.logout).setDrawerLayout(drawer).build();
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, this.mAppBarConfiguration);
        NavigationUI.setupWithNavController(this.navigationView, navController);
        // Read once here, so the menu matches the saved login state at start; later changes go
        // through navigateToHome.
        boolean isloggedIn = loginRepository.isLoggedIn();
        this.navigationView.getMenu().findItem(R.id.nav_login).setVisible(!isloggedIn);
        this.navigationView.getMenu().findItem(R.id.nav_rain).setVisible(isloggedIn);
        this.navigationView.getMenu().findItem(R.id.nav_report).setVisible(isloggedIn);
        this.navigationView.getMenu().findItem(R.id.logout).setVisible(isloggedIn);
        // Runs after setContentView, since the detail button must already be inflated.
        addListner();
    }

    private void addListner() {
        Button moredetail = findViewById(R.id.fullDetail);
        moredetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, WarningDetailActivity.class);
                startActivity(intent);
                // Collapses the banner, so it is closed when the user comes back from the detail
                // screen.
                findViewById(R.id.warningmsgLayout).setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every resume, not only on create, so a warning stored by a push while the
        // app was in the background shows on return.
        setupNotification();
        askPermission();
    }

    private void setupNotification() {
        // Any exception is swallowed, so the banner stays in whatever state it had reached when
        // the exception was thrown.
        try {
            Notification notification = loginRepository.getNotification();
            TextView msg = findViewById(R.id.warningmsg);
            Button btndetail = findViewById(R.id.fullDetail);
            Button btnShowWarning = findViewById(R.id.warning);
            if (notification != null) {
                msg.setText(notification.getShortMessage());
                btndetail.setVisibility(View.VISIBLE);
                // The button icon is chosen by CloudImageHelper from the numeric warning type.
                btnShowWarning.setBackgroundResource(CloudImageHelper.getWarningImage(notification.getWarningType()));
            } else {
                msg.setText("NO ACTIVE WARNING");
                btndetail.setVisibility(View.GONE);
                // With no stored notification, the detail button is hidden, so the user cannot
                // open an empty detail screen.
                btnShowWarning.setBackgroundResource(R.drawable.noalert);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // On a top-level destination, navigateUp opens the drawer; elsewhere it goes back, and if
        // the controller cannot navigate it falls through to the default handling.
        return NavigationUI.navigateUp(navController, this.mAppBarConfiguration) || super.onSupportNavigateUp();
    }

    public void askPermission() {
        // Asked on every resume; grant and denial are both ignored, and the rationale callback
        // continues the request, so the system dialog appears without an extra explanation.
        Dexter.withContext(this).withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                token.continuePermissionRequest();
            }
        }).check();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
        // Fragments report a login or logout through this callback, so the current state is
        // re-read rather than passed in.
        navigateToHome(loginRepository.isLoggedIn());
    }

    private void navigateToHome(boolean isloggedIn) {
        this.navigationView.getMenu().findItem(R.id.nav_login).setVisible(!isloggedIn);
        this.navigationView.getMenu().findItem(R.id.logout).setVisible(isloggedIn);
        this.navigationView.getMenu().findItem(R.id.nav_rain).setVisible(isloggedIn);
        this.navigationView.getMenu().findItem(R.id.nav_report).setVisible(isloggedIn);
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // Leaves the login or logout destination and returns to the one before it.
        navController.popBackStack();
    }

    @Override
    public void onListFragmentInteraction(WeatherForcast item) {
    }
}

/*
 * Builds the report form. Each tap of send reads the three text fields and posts them, with the
 * stored user's id, in one asynchronous call through Services. The outcome appears only as a
 * toast: "Success" when the HTTP reply is successful and its success field is "1", otherwise
 * "Wrong". The fields are left as typed in both cases.
 */
package sc.gov.meteo.ui.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import retrofit2.Call;
import retrofit2.Callback;

import sc.gov.meteo.MainActivity;
import sc.gov.meteo.R;
import sc.gov.meteo.Services;
import sc.gov.meteo.data.model.Response;

/**
 * A form whose place, description and url are sent to save_user_data for the logged-in user.
 */
public class ReportFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report, container, false);
        final EditText place = view.findViewById(R.id.place);
        final EditText description = view.findViewById(R.id.description);
        final EditText url = view.findViewById(R.id.url);
        view.findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty fields are passed on as empty strings; nothing is checked before sending.
                send(place.getText().toString(), description.getText().toString(), url.getText().toString());
            }
        });
        return view;
    }

    private void send(String place, String description, String url) {
        // The user id is read from loginRepository at send time, so a report belongs to whoever is
        // logged in when the button is tapped.
        new Services(false).addReportData(MainActivity.loginRepository.getUserId(), place, description, url, new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                // isSuccessful is checked first, so body() is only read on a 2xx reply. A "0"
                // reply and a non-2xx status both give false.
                boolean success = response.isSuccessful() && "1".equals(response.body().getSuccess());
                Toast.makeText(getActivity().getApplicationContext(), success ? "Success" : "Wrong", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                Toast.makeText(getActivity().getApplicationContext(), "Wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }
}

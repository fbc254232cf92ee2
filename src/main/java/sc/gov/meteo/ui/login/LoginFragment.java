/*
 * Builds the login form and turns a tap on the login button into one asynchronous call through
 * Services. The reply callback decides the outcome. A successful HTTP reply whose success field is
 * "1" stores the returned user in MainActivity's shared loginRepository and then calls the host
 * activity's listener, which onAttach captured. Any other reply, or a network failure, ends in a
 * short toast and leaves nothing stored.
 */
package sc.gov.meteo.ui.login;

import android.content.Context;
import android.net.Uri;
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
 * Sends the name and password to user_login. On a "1" reply the user is stored and the host is
 * told; otherwise the server's message is shown.
 */
public class LoginFragment extends Fragment {
    private OnFragmentInteractionListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        final EditText username = view.findViewById(R.id.username);
        final EditText password = view.findViewById(R.id.password);
        // The fields are read when the button is tapped, not when the view is inflated, so
        // whatever has been typed by then is what gets sent.
        view.findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(username.getText().toString(), password.getText().toString());
            }
        });
        return view;
    }

    private void login(String name, String password) {
        new Services(false).loginService(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                // This default stays when the HTTP status is not successful, so a non-2xx reply
                // shows "Wrong" rather than a server message.
                String message = "Wrong";
                if (response.isSuccessful()) {
                    Response res = response.body();
                    // Only the exact string "1" counts; "0", null or any other value falls through
                    // to the server's message.
                    if ("1".equals(res.getSuccess())) {
                        // The user is stored before the listener runs, so the login state is
                        // already in place when the host reacts.
                        MainActivity.loginRepository.login(res.getResponse());
                        mListener.onFragmentInteraction(null);
                        // Returning here skips the toast, so a successful login shows no message.
                        return;
                    }
                    // A 2xx reply with success other than "1" shows the server's own text, such as
                    // the wrong-password message the tests expect.
                    message = res.getMessage();
                }
                Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                Toast.makeText(getActivity().getApplicationContext(), "Wrong", Toast.LENGTH_SHORT).show();
            }
        }, name, password);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement the listener
        // interface.
        mListener = (OnFragmentInteractionListener) context;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}

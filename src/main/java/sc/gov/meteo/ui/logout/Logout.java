/*
 * Shows a single logout button. A tap clears the user held by MainActivity's loginRepository and
 * then calls the host activity's listener with a null Uri. The host is captured as that listener
 * in onAttach.
 */
package sc.gov.meteo.ui.logout;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import sc.gov.meteo.MainActivity;
import sc.gov.meteo.R;

/**
 * A button that forgets the stored user and tells the host.
 */
public class Logout extends Fragment {
    private OnFragmentInteractionListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_logout, container, false);
        view.findViewById(R.id.logout_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout runs before the listener call, so the host already sees no stored user
                // when it reacts.
                MainActivity.loginRepository.logout();
                mListener.onFragmentInteraction(null);
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host activity lacks this interface.
        mListener = (OnFragmentInteractionListener) context;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}

package sc.gov.meteo.ui.viewPager;

import android.net.Uri;

import androidx.fragment.app.Fragment;

/**
 * Only its listener, which MainActivity implements, is part of this app.
 */
public class ScreenSlidePagerFragment extends Fragment {

    /**
     * MainActivity implements this, so changing the signature breaks that class.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}

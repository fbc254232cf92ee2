/*
 * Shows either today's morning and tonight forecast cards or a rainfall entry form, chosen by a
 * "rain" boolean in the fragment arguments; both views live in one layout and the unused one is
 * hidden. The forecast list is built on every creation: the shared ITEMS map is seeded with two
 * empty forecasts and handed to the adapter. Each of two asynchronous requests then replaces its
 * entry and refreshes the list when a usable reply arrives. The rain form reads the logged-in
 * user's stations from the repository held by MainActivity, limits the amount field with
 * DigitFillter and submits through Services. onAttach must run first, because it sets the listener
 * passed to the adapter.
 */
package sc.gov.meteo.ui.forecast;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sc.gov.meteo.MainActivity;
import sc.gov.meteo.R;
import sc.gov.meteo.Services;
import sc.gov.meteo.data.model.Station;
import sc.gov.meteo.data.model.WeatherForcast;
import sc.gov.meteo.data.model.WeatherForcastResponse;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class ForecastFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the column count.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private OnListFragmentInteractionListener mListener;
    /**
     * Shared by reference with the adapter, which reads it at bind time. The only keys are
     * "MORNING" and "TONIGHT", so later puts replace entries and the list stays at two cards.
     */
    public final HashMap<String, WeatherForcast> ITEMS = new HashMap<>();
    private MyForecastRecyclerViewAdapter adapter;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ForecastFragment() {
    }

    /**
     * Puts only the column count in the arguments and never "rain", so a fragment made here shows
     * the forecast list.
     */
    @SuppressWarnings("unused")
    public static ForecastFragment newInstance(int columnCount) {
        ForecastFragment fragment = new ForecastFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forecast_list, container, false);
        // Set the adapter
        RecyclerView mRecycleView = view.findViewById(R.id.list);
        LinearLayout homeView = view.findViewById(R.id.homeView);

        // Runs for the rain view too, so the two forecast requests are always sent.
        createRecycleView(mRecycleView);
        // The nav_rain destination passes "rain" and gets the rain-entry view; nav_home keeps the
        // forecast list.
        boolean rain = getArguments() != null && getArguments().getBoolean("rain");
        // Only the rain view reads stations, which needs a logged-in user in the repository.
        if (rain) {
            createHomeForLoggedInUser(view);
        }
        homeView.setVisibility(rain ? View.VISIBLE : View.GONE);
        mRecycleView.setVisibility(rain ? View.GONE : View.VISIBLE);

        return view;
    }

    private void createHomeForLoggedInUser(View view){
        // The same list backs the spinner and the click handler, so a spinner position indexes it
        // directly.
        final ArrayList<Station> station = MainActivity.loginRepository.getStationArray();
        Spinner spin = view.findViewById(R.id.spinner);
        // ArrayAdapter shows each Station by its toString text.
        ArrayAdapter<Station> adapter = new ArrayAdapter<Station>(getActivity(), android.R.layout.simple_spinner_item, station);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(adapter);

        // With no stations nothing can be selected, so the button is hidden and handleClickEvent
        // cannot run without a station to pick.
        if(station.size()==0){
            view.findViewById(R.id.button).setVisibility(View.GONE);
        }

        final EditText mm = view.findViewById(R.id.mm);
	    // setFilters replaces any filters set in the layout. DigitFillter allows unsigned decimals
	    // with at most one digit after the point: typing 5 after "12." is accepted, but a second
	    // digit after "12.5" is rejected.
	    InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new DigitFillter();
	    mm.setFilters(filterArray);
        view.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleClickEvent(station, spin, mm);
            }
        });
    }

    private void handleClickEvent(ArrayList<Station> station, Spinner spin, EditText mm) {
        String mms = mm.getText().toString();
        // An empty field shows a toast and sends nothing.
        if(mms == null || "".equals(mms)){
            Toast.makeText(getActivity(), "Please Enter Rail Fall Data",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // The amount is parsed and turned back into text, so "12" is sent as "12.0" and "5.5"
        // stays "5.5".
        float mmi = Float.parseFloat(mms);
        Station selectedStation= station.get(spin.getSelectedItemPosition());

        Services services = new Services(false);
        // Sends the station id, the amount, an empty third value, the callback, and the
        // repository's user id last.
        services.addRainFallData(selectedStation.getStation_id(),"" + mmi,"",new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Only an HTTP success whose body reports "1" counts. The field is cleared only
                // then, so any other outcome leaves the typed amount for another try.
                if(response.isSuccessful()){
                    sc.gov.meteo.data.model.Response res = (sc.gov.meteo.data.model.Response)response.body();
                    if("1".equals(res.getSuccess())){
                        Toast.makeText(getActivity().getApplicationContext(), "Success",
                                Toast.LENGTH_SHORT).show();
                        mm.setText("");
                        return;
                    }
                }
                Toast.makeText(getActivity().getApplicationContext(), "Wrong",
                        Toast.LENGTH_SHORT).show();
            }


            @Override
            public void onFailure(Call call, Throwable t) {
                Toast.makeText(getActivity().getApplicationContext(), "Wrong",
                        Toast.LENGTH_SHORT).show();
            }
        }, MainActivity.loginRepository.getUserId());
    }

    /**
     * Seeds both keys before any reply arrives, so the list shows two cards at once using
     * WeatherForcast's defaults: "0" values, "NA" texts and the fallback icon.
     */
    private void createRecycleView(RecyclerView  mRecycleView){
        if (mRecycleView instanceof RecyclerView) {
            Context context = mRecycleView.getContext();

            mRecycleView.setLayoutManager(new LinearLayoutManager(context));
            ITEMS.put("MORNING", new WeatherForcast());
            ITEMS.put("TONIGHT", new WeatherForcast());
            // The adapter gets the listener set in onAttach, which runs before onCreateView.
            adapter = new MyForecastRecyclerViewAdapter(ITEMS, mListener);
            mRecycleView.setAdapter(adapter);
        }
        getForcastData();
    }

    /**
     * Morning and evening are fetched independently and may arrive in either order; each callback
     * touches only its own key.
     */
    private void getForcastData() {
        Services services = new Services(true);
        services.getMorningForecast(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if(response.isSuccessful()){
                    WeatherForcastResponse res = (WeatherForcastResponse)response.body();
                    if("1".equals(res.getSuccess()) ){
                        WeatherForcastResponse.ResponseWF responseWF = res.getResponse();
                        // Needs success "1" and a non-empty morning list, and only the first entry
                        // is used. In every other case the placeholder or earlier data stays.
                        if(responseWF != null && responseWF.getMahe_morning() != null && responseWF.getMahe_morning().size() > 0){
                            ArrayList<WeatherForcast> forecastMorning = responseWF.getMahe_morning();
                            ITEMS.put("MORNING", forecastMorning.get(0));
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Failures are only logged; the card keeps its current data.
                t.printStackTrace();
            }
        });

        services.getEveningForecast(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if(response.isSuccessful()){
                    WeatherForcastResponse res = (WeatherForcastResponse)response.body();
                    if("1".equals(res.getSuccess()) ){
                        WeatherForcastResponse.ResponseWF responseWF = res.getResponse();
                        // Same checks as the morning reply, applied to the evening list.
                        if(responseWF != null && responseWF.getMahe_evening() != null && responseWF.getMahe_evening().size() > 0){
                            // The evening list is shown under "TONIGHT".
                            ArrayList<WeatherForcast> forecastEvening = responseWF.getMahe_evening();
                            ITEMS.put("TONIGHT", forecastEvening.get(0));
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; any other context makes attaching throw.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the fragment's reference to the detached host.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to receive clicks on forecast items.
     */
    public interface OnListFragmentInteractionListener {
        /**
         * Receives the forecast bound to the tapped card.
         */
        void onListFragmentInteraction(WeatherForcast item);
    }

}

/*
 * Renders the fragment's shared forecast map as cards. Position 0 shows the "MORNING" entry and
 * every other position shows the "TONIGHT" entry, and the item count is the map's size, which is
 * two once the fragment has seeded both keys. Each bind fills labels from the forecast's defaulted
 * getters, stamps today's device date, picks the icon through CloudImageHelper and alternates card
 * colors. A tap passes the bound forecast to the listener supplied by ForecastFragment.
 */
package sc.gov.meteo.ui.forecast;

import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import sc.gov.meteo.R;
import sc.gov.meteo.data.model.WeatherForcast;

/**
 * {@link RecyclerView.Adapter} that displays the morning and tonight {@link WeatherForcast}.
 */
public class MyForecastRecyclerViewAdapter extends RecyclerView.Adapter<MyForecastRecyclerViewAdapter.ViewHolder> {

    /**
     * The same map the fragment updates; its changes show once the fragment calls
     * notifyDataSetChanged.
     */
    private final HashMap<String, WeatherForcast> mValues;
    private final ForecastFragment.OnListFragmentInteractionListener mListener;

    public MyForecastRecyclerViewAdapter(HashMap<String, WeatherForcast> items, ForecastFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_forecast, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Only two keys exist, so any position other than 0 maps to TONIGHT.
        String key="";
        if(position==0){
            key="MORNING";
        }else{
            key="TONIGHT";
        }
        // Never null here, because the fragment seeds both keys before it attaches the adapter.
        holder.mItem = mValues.get(key);
        holder.time.setText(position==0?"MORNING":"TONIGHT");
        Calendar now = Calendar.getInstance();
        // The date comes from the device clock, not from the forecast. It is formatted in the
        // default locale as a two-digit day, the full month name and a four-digit year.
        SimpleDateFormat dateFormate=new SimpleDateFormat("dd MMMM yyyy");
        String date=dateFormate.format(now.getTime());
        holder.date.setText(date);

        holder.temp.setText(holder.mItem.getMax_temp()+"°C");
        // Html.fromHtml renders the bold tag, so only the label is bold.
        holder.wind.setText(Html.fromHtml("<b>WIND:</b> "+holder.mItem.getSpeed()+" KM/HR"));
        holder.direction.setText(Html.fromHtml("<b>DIRECTION:</b> "+holder.mItem.getWind_direction()));
        holder.sea.setText(Html.fromHtml("<b>SEA:</b> "+holder.mItem.getState_sea()));
        holder.humidity.setText(Html.fromHtml("<b>HUMIDITY:</b> "+holder.mItem.getHumidity()+" %"));
        holder.mContentView.setText(holder.mItem.getWeather());
        // An empty or unmatched weather text gives the platform info icon.
        holder.img_cloud.setBackgroundResource(CloudImageHelper.getCloudImageFor(holder.mItem.getWeather()));
        // Even positions get the blue card color and odd ones the dark color.
        String color="#2994b8";
        if(position %2==1)
            color="#36383b";
        holder.card_view.setBackgroundColor(Color.parseColor(color));

        // The click reads holder.mItem at tap time, so a recycled holder reports the forecast it
        // currently shows.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onListFragmentInteraction(holder.mItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView time,date,temp,wind,direction,sea,humidity;
        public final TextView mContentView;
        public WeatherForcast mItem;
        public CardView card_view;
        public ImageView img_cloud;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            time = view.findViewById(R.id.time);
            date = view.findViewById(R.id.date);
            temp = view.findViewById(R.id.temp);
            wind = view.findViewById(R.id.wind);
            direction = view.findViewById(R.id.direction);
            sea = view.findViewById(R.id.sea);
            humidity = view.findViewById(R.id.humidity);
            img_cloud= view.findViewById(R.id.img_cloud);
            mContentView = view.findViewById(R.id.content);
            card_view = view.findViewById(R.id.card_view);
        }

        @Override
        public String toString() {
            // Appends the shown weather text, in quotes, to the default description.
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }
}

/*
 * Maps forecast text and warning codes to drawable resource ids for the forecast cards. Weather
 * descriptions are normalized and then compared against a fixed list of phrases, and unknown text
 * falls back to the platform info icon. Warning codes 1 and 2 get their own images, and every
 * other code gets the third.
 */
package sc.gov.meteo.ui.forecast;

import sc.gov.meteo.R;

public class CloudImageHelper {

    /**
     * Requires a non-null description; WeatherForcast.getWeather never returns null, so values
     * from the adapter qualify.
     */
    public static int getCloudImageFor(String description){
        // Lowercasing, trimming and dropping every dot let the text vary in case, surrounding
        // spaces and periods: "  Partly Cloudy. " becomes "partly cloudy" and matches the Partly
        // cloudy branch. A dot inside a phrase is removed as well.
        description = description.toLowerCase().trim().replace(".","");

        // Each branch is an exact whole-string match, so a phrase that contains another, such as
        // Sunny intervals with showers at times, never lands on Sunny intervals. Several phrases
        // share an icon: morning, afternoon and the combined showers text share one, and scattered
        // and isolated showers share another.
        if("sunny".equalsIgnoreCase(description))
            return R.drawable.ic_sunny;
        else if("Mostly sunny".equalsIgnoreCase(description))
            return R.drawable.ic_mostly_sunny;
        else if("Cloudy".equalsIgnoreCase(description))
            return R.drawable.ic_cloudy;
        else if("Sunny intervals with light showers".equalsIgnoreCase(description))
            return R.drawable.ic_sunny_intervals_with_light_showers;
        else if("Showers with thunderstorm".equalsIgnoreCase(description))
            return R.drawable.ic_shower_with_thunderstorm;
        else if("Sunny intervals".equalsIgnoreCase(description))
            return R.drawable.ic_sunny_intervals;
        else if("Cloudy with showers".equalsIgnoreCase(description))
            return R.drawable.ic_cloudy_with_showers;
        else if("Afternoon showers Morning showers".equalsIgnoreCase(description))
            return R.drawable.ic_afternoon_showers;
        else if("Afternoon showers".equalsIgnoreCase(description))
            return R.drawable.ic_afternoon_showers;
        else if("Morning showers".equalsIgnoreCase(description))
            return R.drawable.ic_afternoon_showers;
        else if("Scattered showers".equalsIgnoreCase(description))
            return R.drawable.ic_scattered_showers;
        else if("Isolated showers".equalsIgnoreCase(description))
            return R.drawable.ic_scattered_showers;
        else if("Light showers (Rain)".equalsIgnoreCase(description))
            return R.drawable.ic_light_showers_rain;
        else if("Partly cloudy".equalsIgnoreCase(description))
            return R.drawable.ic_partly_cloudy;
        else if("Passing showers".equalsIgnoreCase(description))
            return R.drawable.ic_passing_showers;
        else if("Fine".equalsIgnoreCase(description))
            return R.drawable.ic_fine;
        else if("Clear sky".equalsIgnoreCase(description))
            return R.drawable.ic_clear_sky;
        else if("Early morning showers".equalsIgnoreCase(description))
            return R.drawable.ic_early_morning_showers;
        else if("Windy".equalsIgnoreCase(description))
            return R.drawable.ic_windy;
        else if("Sunny intervals with showers at times".equalsIgnoreCase(description))
            return R.drawable.ic_sunny_intervals_with_showers_at_times;
        else if("Sunny intervals with thunderstorm".equalsIgnoreCase(description))
            return R.drawable.ic_sunny_intervals_with_thunderstorm;
        else if("Sunny and Windy".equalsIgnoreCase(description))
            return R.drawable.ic_sunny_and_windy;
        else if("Cloudy and Windy".equalsIgnoreCase(description))
            return R.drawable.ic_cloudy_and_windy;
        else
            return android.R.drawable.ic_dialog_info;
    }

    /**
     * 1 gives the red image, 2 the orange one, and any other value the yellow one.
     */
    public static int getWarningImage(int type){
        switch (type){
            case 1:
                return R.drawable.ralert;
            case 2:
                return R.drawable.oalert;
            default:
                return R.drawable.yalert;
        }
    }
}

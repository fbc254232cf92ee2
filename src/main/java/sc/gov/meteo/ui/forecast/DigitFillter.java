package sc.gov.meteo.ui.forecast;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

/**
 * Accepts unsigned decimals and allows at most `digits` (1) digits after the decimal point. For
 * example, "12.3" is accepted and "12.34" is rejected.
 */
public class DigitFillter extends DigitsKeyListener {

    public DigitFillter() {
        // No sign is accepted and a decimal point is, so negative values cannot be typed.
        super(false, true);
    }

    private int digits = 1 ;

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        // The parent first removes non-digits; the length checks below then run on what remains.
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);
        // if changed, replace the source
        if (out != null) {
            source = out;
            start = 0;
            end = out.length();
        }

        int len = end - start;

        // if deleting, source is empty
        // and deleting can't break anything
        if (len == 0)
        {
            return source;
        }

        int dlen = dest.length();

        // Find the position of the decimal .
        for (int i = 0; i < dstart; i++) {
            // Counts the digits already after the dot plus the new ones. With "5.|" and "7" typed,
            // the count is 3-2+1=2, which is more than 1, so the input is rejected.
            if (dest.charAt(i) == '.') {
                // being here means, that a number has
                // been inserted after the dot
                // check if the amount of digits is right
                return (dlen-(i+1) + len <= digits) ?
                        new SpannableStringBuilder(source, start, end) :
                        "";   // return empty string (nothing changes)
            }
        }

        for (int i = start; i < end; ++i) {
            if (source.charAt(i) == '.') {
                // being here means, dot has been inserted
                // check if the amount of digits is right
                return ((dlen-dend) + (end-(i+1)) <= digits) ?
                        new SpannableStringBuilder(source, start, end) :
                        "";    // return empty string (nothing changes)
            }
        }

        // if the dot is after the inserted part,
        // nothing can break
        return new SpannableStringBuilder(source, start, end);
    }
}

package app.filter.ui;

import com.shawnlin.numberpicker.NumberPicker;

import java.util.Locale;

/**
 * Zero-pads numbers to two digits: 5 → "05", 12 → "12", and wider values stay unchanged.
 */
public final class TwoDigitFormatter implements NumberPicker.Formatter
{
    public final int kind;

    public TwoDigitFormatter(int kind)
    {
        this.kind = kind;
    }

    @Override
    public String format(int fromValue) {
        // Uses the default locale, so the digits follow that locale's numbering system.
        return String.format(Locale.getDefault(), "%02d", fromValue);
    }
}

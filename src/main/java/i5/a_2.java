/*
 * invoke has only a default branch, so every kind reaches it. That branch treats the target as the
 * one-time-fee fragment and the value as the milliseconds left, writes them as a clock time into
 * the offer text view and returns Unit.
 */
package i5;

import android.widget.TextView;

import app.pro.upgrade.ProUpgradeOneTimeFeeFragment;

import com.lannero.eyeshieldpro.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.Unit;

/**
 * The app's one-argument callbacks, told apart by kind. Kind 1 (target
 * ProUpgradeOneTimeFeeFragment) receives the timed offer's remaining milliseconds.
 */
public final class a_2 {
    public final int kind;
    public final Object target;

    public a_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final Object invoke(Object value) {
        switch (this.kind) {
            default:
                ProUpgradeOneTimeFeeFragment fragment = (ProUpgradeOneTimeFeeFragment) this.target;
                // The value must be a Number; anything else throws ClassCastException.
                long remainingMillis = ((Number) value).longValue();
                // The remaining time shows as minutes and seconds in the screen's offer-ends text.
                // UTC keeps a zone offset from shifting the minutes.
                SimpleDateFormat format = new SimpleDateFormat(fragment.timeFormat, Locale.getDefault());
                // With a pattern of mm:ss, 125000 ms formats as 02:05 in UTC; in a zone with a
                // half-hour offset, the minutes would be 30 off.
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                ((TextView) fragment.requireActivity().findViewById(R.id.offerEndsTextView)).setText(format.format(new Date(remainingMillis)));
                return Unit.INSTANCE;
        }
    }
}

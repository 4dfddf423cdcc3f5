/*
 * Builds the star rating dialog, passes rating changes to RatingChangeListener, and stores the
 * creation time under ratingLastShownTime.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.widget.AbsSeekBar;
import android.widget.RatingBar;

import app.filter.PrefsStore;

import com.lannero.eyeshieldpro.R;

import i.e0_2;

import java.lang.reflect.Field;

public class RatingDialog extends e0_2 {

    public PrefsStore settings;

    @Override
    public Dialog createDialog() {
        // Must be set here because RatingChangeListener writes the chosen rating through
        // dialog.settings.
        settings = PrefsStore.getInstance(i());

        View rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_rate, null);
        // adjust the touch progress offset on 7.0
        RatingBar ratingBar = rootView.findViewById(R.id.ratingBar);
        // Only on API 24 is the private AbsSeekBar field set by reflection to 0.6; if the field is
        // missing or not accessible, the stack trace is printed and the bar keeps its default.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            try {
                Field touchProgressOffset = AbsSeekBar.class.getDeclaredField("mTouchProgressOffset");
                touchProgressOffset.setAccessible(true);
                touchProgressOffset.set(ratingBar, 0.6f);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));

        // Written each time the dialog is created, not when the user answers it.
        settings.source.edit().putLong("ratingLastShownTime", System.currentTimeMillis()).apply();

        a4.f extended = new a4.f(getActivity());
        i.c_2 builder = (i.c_2) extended.b;
        builder.view = rootView;
        return extended.b();
    }


}

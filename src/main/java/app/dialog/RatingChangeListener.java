/*
 * Reacts to a star rating in RatingDialog: while the main activity is visible it dismisses the
 * rating dialog, opens RateDialog for exactly 5 stars or SuggestionsDialog for anything lower, and
 * stores the rating as an integer.
 */
package app.dialog;

import android.widget.RatingBar;

import com.lannero.nightshift.activity.MainActivity;

public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

    public final RatingDialog dialog;

    public RatingChangeListener(RatingDialog dialogRating) {
        this.dialog = dialogRating;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Changes that arrive while the main activity is not visible are ignored entirely,
        // including the stored rating.
        if (MainActivity.activityVisible) {
            dialog.dismissInternal(false, false);
            if (rating == 5.0f) {
                if(dialog.getActivity() != null && !dialog.getActivity().isFinishing()){
                    RateDialog rateDialog = new RateDialog();
                    rateDialog.showDialog(dialog.getActivity().getSupportFragmentManager(), null);
                }
            } else {
                if(dialog.getActivity() != null && !dialog.getActivity().isFinishing()){
                    SuggestionsDialog suggestionsDialog = new SuggestionsDialog();
                    suggestionsDialog.showDialog(dialog.getActivity().getSupportFragmentManager(), null);
                }
            }

            // The int cast truncates, so a rating of 4.5 is stored as 4 after opening
            // SuggestionsDialog, since 4.5 is below 5.0.
            dialog.settings.source.edit().putInt("starRating", (int) rating).apply();
        }
    }
}

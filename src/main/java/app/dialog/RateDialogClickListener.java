/*
 * Acts on the rating dialog buttons by action number. 0 only dismisses, and 1 stores
 * ratingDialogNeverButtonPressed. Every other value stores googlePlayDialogPositiveButtonPressed,
 * opens this app's store page and dismisses.
 */
package app.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import app.filter.PrefsStore;
import app.prefs.PrefUtils;

public final class RateDialogClickListener implements View.OnClickListener {
    public final int action;
    public final RateDialog owner;

    public RateDialogClickListener(RateDialog rateDialog, int i) {
        this.action = i;
        this.owner = rateDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.owner.dismissInternal(false, false);
                return;
            case 1:
                PrefUtils.putBoolean((SharedPreferences) this.owner.preferences.source, "ratingDialogNeverButtonPressed", true);
                this.owner.dismissInternal(false, false);
                return;
            default:
                RateDialog rateDialog = this.owner;
                // The positive flag is written before the store launch, so it is kept even if
                // neither store link can be opened.
                PrefUtils.putBoolean((SharedPreferences) PrefsStore.getInstance(this.owner.getContext()).source, "googlePlayDialogPositiveButtonPressed", true);
                try {
                    // The package name comes from the context, so the link follows the package the
                    // app is installed as. The market: link falls back to the web page, and errors
                    // there are only printed.
                    rateDialog.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.owner.getContext().getPackageName())));
                } catch (ActivityNotFoundException unused) {
                    try {
                        this.owner.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + this.owner.getContext().getPackageName())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Dismissal runs after the launch attempts whether or not one succeeded.
                this.owner.dismissInternal(false, false);
                return;
        }
    }
}

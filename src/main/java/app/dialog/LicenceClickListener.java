/*
 * Handles the two licence dialog buttons. Both clear LicenceDialog.isShowing before dismissing.
 * Action 0 opens the store page of the app whose id is held in a string resource, and any other
 * action posts the retry action to the overlay controller.
 */
package app.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.filter.OverlayController;

import com.lannero.eyeshieldpro.R;

public final class LicenceClickListener implements View.OnClickListener {
    public final int action;
    public final LicenceDialog owner;

    public LicenceClickListener(LicenceDialog licenceDialog, int i) {
        this.action = i;
        this.owner = licenceDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // The flag is cleared before dismissal, so it is already false when the store
                // activity opens.
                LicenceDialog.isShowing = false;
                this.owner.dismissInternal(false, false);
                try {
                    // The market: link is tried first. When no activity can handle it, the web
                    // store page is opened instead, and any failure there is only printed.
                    this.owner.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.owner.getString(R.string.eyeshieldpro))));
                    return;
                } catch (ActivityNotFoundException unused) {
                    try {
                        this.owner.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + this.owner.getString(R.string.eyeshieldpro))));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
            default:
                LicenceDialog.isShowing = false;
                OverlayController.getInstance().notifyAction("com.lannero.screenfilterlibrary.util.PRO_LICENCE_RETRY_PRESSED");
                this.owner.dismissInternal(false, false);
                return;
        }
    }
}

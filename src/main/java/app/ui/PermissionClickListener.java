/*
 * The context must be IntroActivity for action 0, because it is cast in order to finish the intro.
 * The other action only needs a context that can start activities. Continue writes
 * privacyAccepted, which MainActivity reads on a fresh start to decide whether to open the intro.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import app.filter.CompatHelper;
import app.filter.OverlayController;
import app.filter.PrefsStore;

import com.lannero.nightshift.activity.IntroActivity;

/**
 * Buttons of the permissions slide: action 0 is continue (accepts, starts the overlay and closes the intro), any other
 * action opens the accessibility settings.
 */
public final class PermissionClickListener implements View.OnClickListener {
    public final Context context;
    public final int action;

    public PermissionClickListener(Context context, int action) {
        this.context = context;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                // Continue is only clickable once the permissions are granted. Accepting is what
                // lets skip and back close the intro from now on.
                PrefsStore.getInstance(context).source.edit().putBoolean("privacyAccepted", true).apply();
                // The permission may just have been granted: draw what the stored state says.
                if (CompatHelper.canDrawOverlays(context)) {
                    OverlayController.startOverlay(context);
                }
                ((IntroActivity) context).finish();
                break;
            default:
                // The generic accessibility list opens; no service is preselected.
                context.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                break;
        }
    }
}

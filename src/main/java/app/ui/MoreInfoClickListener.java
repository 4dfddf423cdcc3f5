/*
 * On click, it finds IntroActivity through the items layout's context and shows one explanation
 * dialog through AppDialogFragment.showDialog, which records the tag. Each click creates a new
 * dialog instance, and the tag names which explanation it is.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import app.dialog.AccessibilityPermissionDialog;
import app.dialog.HuaweiProtectedAppsDialog;
import app.dialog.HuaweiProtectedAppsOreoDialog;
import app.dialog.OppoFloatingWindowDialog;
import app.dialog.ProtectedAppsDialog;

import com.lannero.nightshift.activity.IntroActivity;

/**
 * The info icon of a permission row: shows the dialog that explains it. 0 Huawei protected apps
 * (below Android 8), 1 Huawei protected apps (Android 8 and later), 2 accessibility service,
 * 3 Oppo floating windows, 4 Wiko protected apps.
 */
public final class MoreInfoClickListener implements View.OnClickListener {
    public final LinearLayout itemsLayout;
    public final int dialog;

    public MoreInfoClickListener(LinearLayout itemsLayout, int dialog) {
        this.itemsLayout = itemsLayout;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        IntroActivity activity = (IntroActivity) itemsLayout.getContext();
        // Any value not matched below, including negatives and values above 4, falls through to
        // the Wiko dialog.
        switch (dialog) {
            case 0:
                new HuaweiProtectedAppsDialog().showDialog(activity.getSupportFragmentManager(), "huawei");
                break;
            case 1:
                new HuaweiProtectedAppsOreoDialog().showDialog(activity.getSupportFragmentManager(), "huawei_oreo");
                break;
            case 2:
                // This is the same dialog class as the draw-over-apps info icon uses, but with the
                // tag accessibility, so it shows the accessibility text.
                new AccessibilityPermissionDialog().showDialog(activity.getSupportFragmentManager(), "accessibility");
                break;
            case 3:
                new OppoFloatingWindowDialog().showDialog(activity.getSupportFragmentManager(), "oppo");
                break;
            default:
                new ProtectedAppsDialog().showDialog(activity.getSupportFragmentManager(), "wiko");
                break;
        }
    }
}

/*
 * Needs IntroActivity as its context. A click removes this row from the items layout, sets the
 * activity's otherPermissionGranted flag and then asks the activity to refresh its buttons. The
 * flag is set before the refresh so that the refresh sees it.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.lannero.nightshift.activity.IntroActivity;

/**
 * Skip on the accessibility row: removes the row and counts the step as done the other way, so
 * continue is enabled once drawing over apps is granted.
 */
public final class SkipPermissionClickListener implements View.OnClickListener {
    public final Context context;
    public final View itemView;
    public final LinearLayout itemsLayout;

    public SkipPermissionClickListener(Context context, View itemView, LinearLayout itemsLayout) {
        this.context = context;
        this.itemView = itemView;
        this.itemsLayout = itemsLayout;
    }

    @Override
    public void onClick(View view) {
        IntroActivity activity = (IntroActivity) context;
        itemsLayout.removeView(itemView);
        activity.otherPermissionGranted = true;
        activity.refreshPermissionButtons();
    }
}

/*
 * Shows a permission explanation dialog built from one inflated layout, whose content depends on
 * the fragment tag it was shown with.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import app.ui.AlertDialogBuilder;
import app.ui.AppDialogFragment;
import app.ui.DialogParams;

import com.lannero.eyeshieldpro.R;

public class AccessibilityPermissionDialog extends AppDialogFragment {

    @Override
    public final Dialog onCreateDialog() {
        View view = this.requireActivity().getLayoutInflater().inflate(R.layout.dialog_accessibility, null);

        // Only the tag "draw_over_other_apps" swaps in the overlay-permission title and message
        // and replaces the static image with the animation. Any other tag keeps the layout's
        // default content. The tag must be non-null when the dialog is built.
        if (this.tag.equals("draw_over_other_apps")) {
            ((TextView) view.findViewById(R.id.accessibility_dialog_title)).setText(R.string.permission_draw_over_apps);
            ((TextView) view.findViewById(R.id.accessibility_dialog_subtitle)).setText(R.string.dialog_draw_permission_message);
            view.findViewById(R.id.accessibility_dialog_image).setVisibility(View.GONE);
            view.findViewById(R.id.accessibility_dialog_animation).setVisibility(View.VISIBLE);
        }

        AlertDialogBuilder builder = new AlertDialogBuilder(this.requireActivity());
        ((DialogParams) builder.params).view = view;
        return builder.create();
    }
}

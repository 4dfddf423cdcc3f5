/*
 * One listener class serves several screens: kind picks the branch, and target is cast to what
 * that branch needs, so a wrong pairing throws ClassCastException on click. The dialog kinds close
 * or open AppDialogFragments. Kind 7 hands out an id, makes an unsaved filter current and posts
 * events through OverlayController. Kind 10 turns the tapped button into the current filter's
 * mode. Kinds not listed do nothing.
 */
package com.google.android.material.datepicker;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

import com.lannero.eyeshieldpro.R;

import app.color.ColorItem;
import app.dialog.FilterSaveDialog;
import app.dialog.SaveScheduleDialog;
import app.filter.FilterManager;
import app.filter.OverlayController;
import app.filter.PrefsStore;
import app.filter.ui.EditFilterFragment;
import app.filter.ui.EditScheduleFragment;
import app.filter.ui.FiltersFragment;
import app.ui.AppDialogFragment;

/**
 * The app's click listeners, told apart by kind: 2 and 3 close their dialog
 * (ExtremeDimDialog, OverlappingSchedulesDialog), 5 asks FilterSaveDialog, 6 asks
 * SaveScheduleDialog, 7 adds a filter and opens the editor, 10 is a mode button of the editor.
 */
public final class k_2 implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public k_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 2:
            case 3:
                ((AppDialogFragment) target).dismissInternal(false, false);
                break;
            case 5: {
                EditFilterFragment fragment = (EditFilterFragment) target;
                // The dialog is shown with a null tag. requireActivity throws if the fragment is
                // not attached.
                new FilterSaveDialog().showDialog(fragment.requireActivity().getSupportFragmentManager(), null);
                break;
            }
            case 6: {
                EditScheduleFragment fragment = (EditScheduleFragment) target;
                // Like kind 5, but from the schedule editor.
                new SaveScheduleDialog().showDialog(fragment.requireActivity().getSupportFragmentManager(), null);
                break;
            }
            case 7: {
                FiltersFragment fragment = (FiltersFragment) target;
                Context context = view.getContext();
                FilterManager filterManager = FilterManager.getInstance(context);
                SharedPreferences preferences = PrefsStore.getInstance(context).source;
                // New ids follow the highest one handed out so far ("lastId", 8 after seeding).
                long id = preferences.getLong("lastId", 8L) + 1;
                // The id is stored with apply before the filter exists, so a filter that is later
                // dropped still uses up its id. For example, a stored lastId of 12 gives 13, and
                // 13 is stored.
                preferences.edit().putLong("lastId", id).apply();
                // Not stored yet: the editor's save stores it, and its negative button drops it.
                ColorItem filter = new ColorItem(id, false, false, fragment.getString(R.string.new_filter_name), 2, 42, 0);
                // A listed filter left unsaved in the editor must not take this one's values.
                filterManager.pendingFilter = null;
                // This runs after pendingFilter is cleared, so the new filter becomes current with
                // nothing left over from an earlier edit.
                filterManager.setCurrentFilter(filter);
                // FILTER_CREATED is sent first and EDIT_PRESSED second; MainActivity.update
                // answers EDIT_PRESSED by opening EditFilterFragment.
                OverlayController.getInstance().startOverlayAction(filterManager.getCurrentLevel(), context, "com.lannero.screenfilterlibrary.util.FILTER_CREATED");
                OverlayController.getInstance().startOverlayAction(filterManager.getCurrentLevel(), context, "com.lannero.screenfilterlibrary.util.EDIT_PRESSED");
                break;
            }
            case 10: {
                LinearLayout[] modeButtons = (LinearLayout[]) target;
                Context context = view.getContext();
                FilterManager filterManager = FilterManager.getInstance(context);
                // With no current filter the tap is ignored and no event is sent.
                if (!filterManager.hasCurrentFilter()) {
                    break;
                }
                ColorItem filter = (ColorItem) filterManager.currentFilter;
                // The mode is the index of the tapped button, so the buttons must be in mode
                // order. For example, the third button gives mode 2, and a view not in the array
                // leaves the mode unchanged.
                for (int i = 0; i < modeButtons.length; i++) {
                    if (modeButtons[i] == view) {
                        filter.mode = i;
                    }
                }
                // Modes 0 and 1 take their colour from the palette tile, intensity and dim; the
                // RGB mode keeps the colour as it is.
                if (filter.mode != 2) {
                    // Runs after the mode is set, so the colours follow the new mode.
                    filter.adjustColors();
                }
                // The event goes out for every handled tap, even when the mode did not change.
                OverlayController.getInstance().startOverlayAction(filterManager.getCurrentLevel(), context, "com.lannero.screenfilterlibrary.util.CONTROLS_MODE_CHANGED");
                break;
            }
            default:
                break;
        }
    }
}

/*
 * A click listener keyed by kind, with an untyped target cast in each branch: kind 1 expects an
 * AppDialogFragment and kind 2 a FiltersFragment. Any other kind does nothing.
 */
package com.google.android.material.datepicker;

import android.view.View;

import app.filter.OverlayController;
import app.filter.ui.FiltersFragment;
import app.ui.AppDialogFragment;

/**
 * The app's click listeners, told apart by kind: 1 closes
 * BetterExperienceDialog, 2 is the undo action of the removed-filter snackbar.
 */
public final class m_2 implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public m_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1:
                ((AppDialogFragment) target).dismissInternal(false, false);
                break;
            case 2:
                ((FiltersFragment) target).undoPending = true;
                OverlayController.getInstance().notifyAction("com.lannero.screenfilterlibrary.util.UNDO_REMOVE_PRESSED");
                break;
            default:
                break;
        }
    }
}

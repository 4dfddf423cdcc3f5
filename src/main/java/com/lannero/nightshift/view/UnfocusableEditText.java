/*
 * Focus decides when typing edits the current filter: text changes are written to the filter's
 * name only while the field is focused. Closing the keyboard with the back key or the done action
 * clears focus. The focus-loss callback then hides the soft keyboard and notifies
 * KEYBOARD_DISMISSED.
 */
package com.lannero.nightshift.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import app.color.ColorItem;
import app.filter.FilterManager;
import app.filter.OverlayController;

/**
 * The editor's name field. It gives up its focus when the keyboard is closed (back key or the done
 * action); losing focus posts KEYBOARD_DISMISSED. Typed text goes into the current filter's name.
 */
public class UnfocusableEditText extends AppCompatEditText {

    public UnfocusableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the release of the back key counts, and the event still goes to the superclass,
        // whose result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            clearFocus();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public void onEditorAction(int actionCode) {
        // clearFocus leads to onFocusChanged, which does the hiding and the notifying; other
        // actions pass through untouched.
        if (actionCode == EditorInfo.IME_ACTION_DONE) {
            clearFocus();
        }
        super.onEditorAction(actionCode);
    }

    /** What the user types goes into the current filter at once, so that a refresh of the screen keeps it. */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Changes made while the field is unfocused, such as text set from code, are not written
        // to the filter.
        if (!isFocused()) {
            return;
        }
        FilterManager filterManager = FilterManager.getInstance(getContext());
        if (filterManager.hasCurrentFilter()) {
            ((ColorItem) filterManager.currentFilter).name = String.valueOf(text);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            return;
        }
        // This runs on every loss of focus, not only after back or done, so any focus change away
        // from the field also notifies.
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        OverlayController.getInstance().notifyAction("com.lannero.screenfilterlibrary.util.KEYBOARD_DISMISSED");
    }
}

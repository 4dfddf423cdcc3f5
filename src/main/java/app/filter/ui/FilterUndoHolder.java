package app.filter.ui;

import app.color.ColorItem;

/**
 * Pairs the fragment with the removed filter; one instance is added to the undo snackbar's s list.
 */
public final class FilterUndoHolder {

    public final FiltersFragment fragment;
    public final ColorItem filter;

    public FilterUndoHolder(FiltersFragment fragment, ColorItem filter) {
        this.fragment = fragment;
        this.filter = filter;
    }
}

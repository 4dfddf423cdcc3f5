/*
 * Edits the filter manager's current filter through mode buttons, an eight-tile palette, six
 * sliders, a name field and a floating save button. onAttached fetches the shared stores and sizes
 * the view arrays, and onCreateView builds and wires the views. onStarted registers with the
 * controller and refreshes every control, after which controller events reach update, which calls
 * the matching refresh methods. Each refresh reads the current filter from the shared
 * FilterManager rather than keeping its own copy. saveFilter stores the filter, folds it into any
 * pending filter, adds it to the filter list and leaves the screen.
 */
package app.filter.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.color.Event;
import app.color.ColorItem;
import app.filter.FilterManager;
import app.filter.OverlayController;
import app.filter.PrefsStore;
import app.filter.ScreenFilterHelper;
import app.loader.TooltipHelper;

import com.lannero.eyeshieldpro.R;
import com.lannero.nightshift.view.UnfocusableEditText;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import listener.PaletteClickListener;
import listener.SliderChangeListener;
import palette.PaletteHelper;
import slider.SliderHelper;
import widget.ColorSlider;

public class EditFilterFragment extends e1.r_2
        implements Observer
{
    public OverlayController events;
    public FilterManager filterStore;
    public PrefsStore settings;
    /**
     * Created in onCreateView and shared with DelayedScrollListener, which removes all of this
     * handler's pending callbacks and messages on every scroll; anything posted here must be able
     * to survive that.
     */
    public Handler handler;
    public boolean suppressed;

    //ui
    public ImageView overlayPreview;
    public UnfocusableEditText nameField;
    public FloatingActionButton saveButton;
    /**
     * Index 0 is the temperature button, 1 the color button and 2 the RGB button, matching the
     * filter's mode value.
     */
    public LinearLayout[] modeButtons;
    public PaletteHelper paletteHelper;
    public CardView paletteCard;
    public LinearLayout paletteView;
    public TextView paletteLabel;
    /**
     * Slider i carries tag i: 0 intensity, 1 dim, 2 red, 3 green, 4 blue, 5 alpha.
     */
    public ColorSlider[] sliders;
    public SliderHelper sliderHelper;

    @Override
    public final void onStarted()
    {
        J = true;

        suppressed = false;

        //forward events
        events = OverlayController.getInstance();
        // Paired with deleteObserver in onStopped, so events arrive only while the screen is
        // started.
        events.addObserver(this);

        //update ui
        updateModeButtons();
        // These refreshes use saveButton and the mode buttons without null checks, so onStarted
        // must run after onCreateView has filled them.
        updateSliders();
        updateOverlayPreview();
        updateSaveButton();
    }

    @Override
    public final void onStopped()
    {
        //stop observing
        events.deleteObserver(this);

        J = true;
    }

    @Override
    public final void onAttached(Context context)
    {
        // super runs first; the stores are then fetched with the attaching context.
        super.onAttached(context);

        filterStore = FilterManager.getInstance(context);
        settings = PrefsStore.getInstance(context);
        paletteHelper = new PaletteHelper(context, 25);
        // These sizes must match the loops in onCreateView and updateSliders (six sliders) and the mode
        // indexes used by updateModeButtons (three buttons).
        sliders = new ColorSlider[6];
        modeButtons = new LinearLayout[3];
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container)
    {
        // Inflated without attaching; the caller adds the returned view to the container.
        View view = inflater.inflate(R.layout.fragment_edit_filter, container, false);
        // The no-argument Handler binds to the looper of the thread running onCreateView.
        // DelayedScrollListener posts the save-button task on it.
        handler = new Handler();

        /*  "SAVE" button  */
        ScrollView localScrollView = view.findViewById(R.id.edit_filter_scroll_layout);
        // Kind 0 makes the listener use its EditFilterFragment branch, which reads filterStore,
        // saveButton and handler; handler is already set above.
        localScrollView.getViewTreeObserver().addOnScrollChangedListener(
                new DelayedScrollListener(0, this));
        saveButton = view.findViewById(R.id.fab_save);
        saveButton.setOnClickListener(new com.google.android.material.datepicker.k_2(5, this));
        TooltipHelper.setTooltip(saveButton, getString(R.string.tooltip_save_filter));




        overlayPreview = view.findViewById(R.id.overlay_preview);
        nameField = view.findViewById(R.id.edit_filter_text_name);

        /*  MODE BUTTONS  */

        modeButtons[0] = view.findViewById(R.id.button_temperature);
        modeButtons[1] = view.findViewById(R.id.button_color);
        modeButtons[2] = view.findViewById(R.id.button_rgb);

        for (int i = 0; i < modeButtons.length; ++i) {
            if (i != 0) {
                // Reads the raw preferences behind settings; a missing key counts as false.
                final boolean isNewUser = ((SharedPreferences) settings.source).getBoolean("isNewUser", false);
                if (isNewUser) {
                    settings.getClass();
                }
                // Buttons 1 and 2 hide their first child, so their name is child 1.
                // updateModeButtons relies on this when it picks the text view.
                modeButtons[i].getChildAt(0).setVisibility(View.GONE);
            }
            modeButtons[i].setOnClickListener(new com.google.android.material.datepicker.k_2(10, modeButtons));
            // A false tag means not selected. updateModeButtons sets true on the button for the
            // current mode.
            modeButtons[i].setTag(false);
        }

        /*  COLOR PALETTE  */

        paletteCard = view.findViewById(R.id.palette);
        paletteLabel = view.findViewById(R.id.text_palette);
        paletteView = view.findViewById(R.id.view_palette);

        ViewGroup.LayoutParams layoutParams = paletteView.getLayoutParams();

        // The screen width minus two card paddings, two margins and seven divider widths is split
        // into eight, and that width becomes the palette height. Example: width 1080, padding 16,
        // margin 8 and divider 4 give (1080 - 32 - 16 - 28) / 8 = 1004 / 8 = 125. The division is
        // integer, so it truncates before Math.round sees it.
        layoutParams.height = Math.round((getResources().getDisplayMetrics().widthPixels
                - getResources().getDimensionPixelSize(com.lannero.eyeshieldpro.R.dimen.card_view_padding) * 2
                - getResources().getDimensionPixelSize(com.lannero.eyeshieldpro.R.dimen.palette_left_right_margin) * 2
                - getResources().getDimensionPixelSize(com.lannero.eyeshieldpro.R.dimen.palette_divider_width) * 7) / 8);
        PaletteHelper paletteHelper = this.paletteHelper;
        CardView paletteCard = this.paletteCard;
        LinearLayout paletteView = this.paletteView;
        // Fills the palette from the current state once its height is set.
        paletteHelper.updatePalette(paletteCard, paletteView, paletteLabel);

        // Only even children (0, 2, …, 14) get a listener, and each listener receives the tile
        // number i, not the child index.
        for (int i = 0; i < 8; ++i)
            ((CardView) paletteView.getChildAt(i * 2)).setOnClickListener(new PaletteClickListener(paletteView,/*index*/i));

        /*  SLIDERS  */

        ViewGroup slidersView = (LinearLayout) view.findViewById(R.id.sliders);

        sliderHelper = new SliderHelper();
        for (int i = 0; i < 6; ++i) {
            ColorSlider[] sliders = this.sliders;
            // Each slider is built in code: view_slider is inflated into it, and its seek bar and
            // two text views are bound before any setter is called.
            ColorSlider slider = new ColorSlider(getContext());
            slider.index = i;
            View.inflate(slider.getContext(), R.layout.view_slider, slider);
            slider.setClickable(true);
            slider.setOrientation(LinearLayout.VERTICAL);
            slider.seekBar = slider.findViewById(R.id.seekBar);
            slider.titleView = slider.findViewById(R.id.text_slider);
            slider.progressView = slider.findViewById(R.id.text_progress);
            sliders[i] = slider;
            // The index selects label and maximum: intensity and dim go to 100, red, green and
            // blue to 255, and alpha to 230.
            if (i != 0) {
                if (i != 1) {
                    if (i != 2) {
                        if (i != 3) {
                            if (i != 4) {
                                if (i == 5) {
                                    slider.setTag(5);
                                    slider.setText(R.string.text_alpha);
                                    slider.setMax(230);
                                }
                            } else {
                                slider.setTag(4);
                                slider.setText(R.string.text_blue);
                                slider.setMax(255);
                            }
                        } else {
                            slider.setTag(3);
                            slider.setText(R.string.text_green);
                            slider.setMax(255);
                        }
                    } else {
                        slider.setTag(2);
                        slider.setText(R.string.text_red);
                        slider.setMax(255);
                    }
                } else {
                    slider.setTag(1);
                    slider.setText(R.string.text_dim);
                    slider.setMax(100);
                }
            } else {
                slider.setTag(0);
                slider.setText(R.string.text_intensity);
                slider.setMax(100);
            }
            slider.setOnSeekBarChangeListener(new SliderChangeListener(slider, i));
            // Starts at 0; updateSlider then loads values only when a current filter exists.
            slider.setValue(0);
            if (FilterManager.getInstance(slider.getContext()).hasCurrentFilter())
                SliderHelper.updateSlider(slider, /*index*/i);
            // Added in index order, so the on-screen order follows the indexes above.
            slidersView.addView(this.sliders[i]);
        }

        return view;
    }

    public final void saveFilter()
    {
        nameField.clearFocus();

        FilterManager filterManager = filterStore;
        // Assumes a current filter exists. In the check below, mode 0 with alpha 197 sets proOnly,
        // mode 0 with alpha 196 does not, and any mode other than 0 sets it. This method only sets
        // the flag and never clears it.
        ColorItem currentFilter = (ColorItem)filterManager.currentFilter;

        // mark the filter when a non-default mode is used or alpha is above 196
        if (currentFilter.mode != 0 || currentFilter.color.alpha > 196)
            currentFilter.proOnly = true;

        ((PrefsStore)filterManager.store).saveFilter(currentFilter);

        // The edited fields are copied into the pending object rather than swapping objects, so
        // the pending filter keeps its identity. It then becomes current and the pending slot is
        // emptied.
        if (filterStore.hasPendingFilter())
        {
            ColorItem pendingFilter = (ColorItem)filterManager.pendingFilter;
            ColorItem editedFilter = (ColorItem)filterManager.currentFilter;
            pendingFilter.staticId = editedFilter.staticId;
            pendingFilter.factory = editedFilter.factory;
            pendingFilter.name = editedFilter.name;
            pendingFilter.mode = editedFilter.mode;
            pendingFilter.tile = editedFilter.tile;
            pendingFilter.intensity = editedFilter.intensity;
            pendingFilter.alpha = editedFilter.alpha;
            // The color is copied through its ARGB int instead of sharing the color object between
            // both filters.
            pendingFilter.color.setFromColor(editedFilter.color.toArgb());
            filterManager.setCurrentFilter((ColorItem) filterManager.pendingFilter);
            filterManager.pendingFilter = null;
        }
        saveButton.hide();
        ScreenFilterHelper.showSnackbar(requireActivity().findViewById(R.id.fab_layout), R.string.snackbar_filter_saved_message);

        // contains relies on ColorItem equality, so a filter already in the list is not added
        // twice.
        if (!((ArrayList)filterManager.filters).contains((ColorItem)filterManager.currentFilter))
            ((ArrayList)filterManager.filters).add((ColorItem)filterManager.currentFilter);

        // Marks the saved filter as pressed only when the app is active.
        if (settings.isAppActive())
            ((ColorItem)filterStore.currentFilter).pressed = true;

        // Leaving the screen comes last, after the store, the filter list and the snackbar are
        // handled.
        requireActivity().onBackPressed();
    }

    public final void updateSliders()
    {
        // Skips the refresh when the fragment is detached or no current filter exists; the sliders
        // then keep their old values.
        if (isAdded() && filterStore.hasCurrentFilter())
        {
            nameField.setText(((ColorItem) filterStore.currentFilter).name);

            //update all sliders
            for (int i = 0; i < 6; i++) {
                ColorSlider slider = sliders[i];
                // updateSlider runs first, and setProgress below then sets the position computed
                // from the filter.
                SliderHelper.updateSlider(slider, i);
                FilterManager filterManager = FilterManager.getInstance(slider.getContext());
                int sat;
                // Sliders 2 to 4 show the color channels and slider 5 the color's alpha directly.
                // Slider 0 shows intensity / 1.66 and slider 1 the filter's own alpha / 2.42, both
                // rounded. Example: intensity 166 gives 100 and alpha 121 gives 50.
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            if (i != 3) {
                                if (i != 4) {
                                    if (i != 5) {
                                        // Reached only for an index above 5, which the loop bound
                                        // of 6 never produces.
                                        throw new InvalidParameterException();
                                    }
                                    sat = ((ColorItem) filterManager.currentFilter).color.alpha;
                                } else {
                                    sat = ((ColorItem) filterManager.currentFilter).color.blue;
                                }
                            } else {
                                sat = ((ColorItem) filterManager.currentFilter).color.green;
                            }
                        } else {
                            sat = ((ColorItem) filterManager.currentFilter).color.red;
                        }
                    } else {
                        sat = Math.round(((ColorItem) filterManager.currentFilter).alpha / 2.42F);
                    }
                }
                else
                    sat = Math.round(((ColorItem) filterManager.currentFilter).intensity / 1.66F);
                slider.setProgress(sat);
            }
        }
    }

    /**
     * Highlights the button for the current filter's mode, or button 0 when there is no filter. mode
     * indexes modeButtons directly, so a value outside 0..2 throws.
     */
    public final void updateModeButtons()
    {
        // Clears every selection tag before the current mode's button is marked.
        for (LinearLayout button : modeButtons)
            button.setTag(false);

        int index;

        if (filterStore.hasCurrentFilter())
            index = ((ColorItem) filterStore.currentFilter).mode;
        else
            index = 0;

        //selected button
        modeButtons[index].setTag(true);

        //reset all buttons
        for (int i : new int[]{0, 1, 2}) {
            // The name is child 1 for buttons 1 and 2 and child 0 for button 0.
            index = (i != 0) ? 1 : 0;
            ((TextView) modeButtons[i].getChildAt(/*text view*/index))
                    .setTextColor(ScreenFilterHelper.getThemeAttributeValue(requireContext(), R.attr.text_color_secondary));
            // Each button gets a fresh background from the theme's options_button_bg attribute,
            // tinted with itemBackground, which drops the orange tint from any earlier call.
            Context context = requireContext();
            TypedValue value = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.options_button_bg, value, true);
            modeButtons[i].setBackgroundResource(value.resourceId);
            modeButtons[i].getBackground().setColorFilter(ScreenFilterHelper.getThemeAttributeValue(requireContext(), R.attr.itemBackground),
                    PorterDuff.Mode.SRC_ATOP);
        }

        // index is recomputed because the loop above reused the variable for child positions.
        if (filterStore.hasCurrentFilter())
            index = ((ColorItem) filterStore.currentFilter).mode;
        else
            index = 0;

        LinearLayout button = modeButtons[index];
        Drawable bg = button.getBackground();
        // The selected button's new background gets an orange tint, and its name turns white
        // below.
        bg.setColorFilter(getResources().getColor(R.color.orangeA400), PorterDuff.Mode.SRC_ATOP);
        button.setBackground(bg);
        ((TextView) button.getChildAt(/*text view*/index != 0 ? 1 : 0)).setTextColor(Color.WHITE);

    }

    public final void updateOverlayPreview()
    {
        // Stays null until onCreateView has run.
        if (overlayPreview != null)
        {
            // The preview shows the filter level only while the app is not active and a filter
            // exists; otherwise it animates to 0, with 50 instead of 550 as the second argument.
            if (!settings.isAppActive()
                    && filterStore.hasCurrentFilter())
                ScreenFilterHelper.animateBackground(overlayPreview, 550, filterStore.getCurrentLevel());
            else
                ScreenFilterHelper.animateBackground(overlayPreview, 50, 0);
        }
    }

    public final void updateSaveButton()
    {
        if (filterStore.shouldShowFilter())
            saveButton.show();
        else
            saveButton.hide();
    }

    @Override
    public final void update(Observable observable, Object data)
    {
        // data must be an Event; names not listed below are ignored.
        final Event event = (Event) data;
        final Object value = event.value;

        switch (event.name)
        {
            case "com.lannero.screenfilterlibrary.util.KEYBOARD_DISMISSED":
                updateSliders();
                break;

            case "com.lannero.screenfilterlibrary.util.NOTIFICATION_PAUSE_FILTER":
            case "com.lannero.screenfilterlibrary.util.NOTIFICATION_PLAY_FILTER":
                updateOverlayPreview();
                break;

            case "com.lannero.screenfilterlibrary.util.FILTER_REVERTED":
                // Shows the restore snackbar, then falls through to the full refresh below.
                ScreenFilterHelper.showSnackbar(requireActivity().findViewById(R.id.fab_save_layout), R.string.snackbar_filter_restored_message);
                // fall through: refresh the whole screen
            case "com.lannero.screenfilterlibrary.util.CONTROLS_MODE_CHANGED": {
                updateOverlayPreview();
                updateSliders();
                updateModeButtons();
                updateSaveButton();
                paletteHelper.updatePalette(paletteCard, paletteView, paletteLabel);
                break;
            }

            // A tile change refreshes preview, palette and save button but leaves sliders and mode
            // buttons as they are.
            case "com.lannero.screenfilterlibrary.util.PALETTE_TILE_CHANGED": {
                updateOverlayPreview();
                paletteHelper.updatePalette(paletteCard, paletteView, paletteLabel);
                updateSaveButton();
                break;
            }

            case "com.lannero.screenfilterlibrary.util.SLIDER_PROGRESS_CHANGED":
                // The value is unboxed as a color int, so a null value throws. While the app is
                // active the preview stays transparent, as in updateOverlayPreview.
                int transparency = (int)value;
                if (overlayPreview != null) {
                    if (settings.isAppActive())
                        overlayPreview.setBackgroundColor(Color.TRANSPARENT);
                    else
                        overlayPreview.setBackgroundColor(transparency);
                }
                break;

            case "com.lannero.screenfilterlibrary.util.SLIDER_RELEASED":
                // Save button visibility is rechecked when a slider is released, not on each
                // progress step.
                updateSaveButton();
                break;

            case "com.lannero.screenfilterlibrary.util.SAVE_DIALOG_POSITIVE":
                saveFilter();
                break;

            // Each slider gets a new SliderChangeListener, built the same way as in onCreateView.
            case "com.lannero.screenfilterlibrary.util.SAFE_FILTER_VALUES_EXCEEDED_DIALOG_CLOSED": {

                //reset the slider listeners
                for (int i = 0; i < 6; ++i) {
                    // Replaces every slider's listener with a new one for the same index.
                    final ColorSlider colorSlider = sliders[i];
                    colorSlider.setOnSeekBarChangeListener(new SliderChangeListener(colorSlider,/*index*/i));
                }
                break;
            }
        }
    }
}

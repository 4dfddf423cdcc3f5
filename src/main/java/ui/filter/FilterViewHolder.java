/*
 * Base holder for filter cards. The constructor sizes the card and its thumbnail from the screen
 * width. bind stores the filter, lets the subclass show its buttons, and then sets the name and
 * background color. It also holds the shared preferences, filter manager and overlay controller
 * instances, which subclasses and their listeners use.
 */
package ui.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.lannero.eyeshieldpro.R;

import app.color.ColorItem;
import app.filter.FilterManager;
import app.filter.OverlayController;
import app.filter.PrefsStore;
import o1.e1_2;

/**
 * Custom base view holder for filter card views.
 *
 */
public abstract class FilterViewHolder extends e1_2 {

    public final TextView filterNameView;
    public final RelativeLayout filterView;
    public final CardView filterCardView;
    public final PrefsStore preferences;
    public final FilterManager filterManager;
    public final OverlayController eventBus;
    /**
     * Null until the first bind, then replaced on each rebind.
     */
    public ColorItem filter;

    public FilterViewHolder(final View cardView, final Bitmap backgroundBitmap) {
        super(cardView);
        preferences = PrefsStore.getInstance(cardView.getContext());
        filterManager = FilterManager.getInstance(cardView.getContext());
        eventBus = OverlayController.getInstance();
        filterCardView = cardView.findViewById(R.id.filter_card_view);
        filterNameView = cardView.findViewById(R.id.filter_name);
        final ImageView thumbnailView = cardView.findViewById(R.id.card_image);
        filterView = cardView.findViewById(R.id.filter_view);
        // The thumbnail shows the passed bitmap, but its height is taken from the aspect ratio of
        // R.drawable.filter.
        thumbnailView.setImageBitmap(backgroundBitmap);
        final int displayWidth = cardView.getResources().getDisplayMetrics().widthPixels;
        final int columnCount = cardView.getResources().getInteger(R.integer.num_columns);
        // Splits the screen width, less one padding per column, evenly between the columns and
        // rounds up. Example: 1080 px, 16 px padding and 2 columns give ceil((1080 - 32) / 2) =
        // 524.
        final int cardWidth = (int) Math.ceil((double) (displayWidth - (cardView.getResources().getDimensionPixelSize(R.dimen.card_view_padding) * columnCount)) / (double) columnCount);
        cardView.getLayoutParams().width = cardWidth;
        // The card is a square of cardWidth plus room for the toolbar.
        cardView.getLayoutParams().height = cardWidth + cardView.getResources().getDimensionPixelSize(R.dimen.filter_toolbar_height);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so no bitmap is allocated, yet outWidth and outHeight are
        // filled.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(cardView.getResources(), R.drawable.filter, options);
        // The division is on ints, so the value is already truncated before round. Example: 524 *
        // 300 / 400 = 393.
        final int thumbnailHeight = Math.round((cardWidth * options.outHeight / options.outWidth));
        thumbnailView.getLayoutParams().height = thumbnailHeight;
    }

    /**
     * The filter is stored before showActions runs, so subclasses can read it there. A null filter
     * throws at the name.
     */
    public void bind(final ColorItem filter) {
        this.filter = filter;
        showActions();
        filterNameView.setText(filter.name);
        // The filter's color is turned into one ARGB int for the card background.
        final int filterBackgroundColor = filter.color.toArgb();
        filterView.setBackgroundColor(filterBackgroundColor);
    }

    public abstract void showActions();

}

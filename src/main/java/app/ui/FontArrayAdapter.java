/*
 * ArrayAdapter whose behaviour is fixed at construction by the final mode field. The list
 * constructor sets mode 0, which restyles every closed and drop-down row as a light sans-serif
 * TextView and reports every position enabled. The four-argument constructor sets mode 1, which
 * keeps the stock views but uses each item's position as a stable id.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lannero.eyeshieldpro.R;

import java.util.List;

import app.filter.ScreenFilterHelper;

/**
 * {@link ArrayAdapter} that, in mode 0, styles its views with the secondary text color
 * and the sans-serif-light typeface.
 */

public final class FontArrayAdapter extends ArrayAdapter
{
    /**
     * Only 0 or 1 is ever assigned, so the default branches below are never reached; in the view
     * methods they fold into case 1, but in the id methods they fold into case 0.
     */
    public final int mode;

    public FontArrayAdapter(int resId, Context context, List objects)
    {
        super(context, resId, objects);
        mode = 0;
    }

    public FontArrayAdapter(Context context, int layoutId, int displayedValuesId, Object[] values)
    {
        super(context, layoutId, displayedValuesId, values);
        mode = 1;
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent)
    {
        switch (mode)
        {
            default:
            case 1:
            {
                View v = super.getView(position, convertView, parent);
                return v;
            }
            case 0:
            {
                // Mode 0 casts the row to TextView, so the layout passed as resId must have a
                // TextView as its root; the secondary text color is read from the theme each time
                // a row is bound.
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTextSize(28.0f);
                ((TextView) v).setTextColor(ScreenFilterHelper.getThemeAttributeValue(v.getContext(), R.attr.text_color_secondary));
                ((TextView) v).setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                v.setEnabled(true);

                return v;
            }
        }
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent)
    {
        switch (mode) {
            default:
            case 1: {
                View v = super.getDropDownView(position, convertView, parent);
                return v;
            }
            case 0: {
                // Drop-down rows get size 20 instead of the 28 used for the closed view, and keep
                // the layout's own text color.
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setTextSize(20.0f);
                ((TextView) v).setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                v.setEnabled(true);

                return v;
            }
        }
    }

    @Override
    public boolean isEnabled(int position) {
        switch (mode) {
            default:
            case 1: {
                return super.isEnabled(position);
            }
            case 0: {
                return true;
            }
        }
    }

    @Override
    public boolean hasStableIds() {
        switch (mode) {
            default:
            case 0: {
                return super.hasStableIds();
            }
            case 1: {
                return true;
            }
        }
    }

    @Override
    public long getItemId(int position) {
        switch (mode) {
            default:
            case 0: {
                return super.getItemId(position);
            }
            case 1: {
                // Together with hasStableIds returning true, the id is simply the index, so an
                // item keeps its id only while items are not inserted, removed or reordered.
                return position;
            }
        }
    }


}

/*
 * Draws one diagonal line over the view's own text, from the bottom-left corner to the top-right,
 * in the theme's secondary text color. The paint is built once in the constructor, and onDraw lets
 * the superclass draw the text first so the line lands on top.
 */
package com.lannero.nightshift.proUpgrade;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lannero.eyeshieldpro.R;

import app.filter.ScreenFilterHelper;

public final class ObliqueStrikeTextView extends AppCompatTextView {
    public final int textColor;
    public final Paint paint;

    public ObliqueStrikeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.textColor = ScreenFilterHelper.getThemeAttributeValue(context, R.attr.text_color_secondary);
        this.paint = new Paint();
        this.paint.setColor(this.textColor);

        // Stroke width is in canvas pixels, so the line keeps the same pixel thickness on every
        // screen density.
        this.paint.setStrokeWidth(7.0F);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.paint != null) {
            float height = (float)this.getHeight();
            float width = (float)this.getWidth();
            // Going from (0, height) to (width, 0) makes the line rise left to right; on a 200×50
            // view it runs from (0,50) to (200,0).
            canvas.drawLine(0.0F, height, width, 0.0F, this.paint);
        }

    }
}

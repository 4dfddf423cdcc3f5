/*
 * Static one-line wrappers around platform calls, each taking the object to act on as a parameter,
 * so every call lives in its own small method. Icon arguments arrive as Object and are cast
 * inside.
 */
package scheduler;

import android.app.job.JobParameters;
import android.icu.text.DecimalFormatSymbols;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.PrecomputedText;
import android.view.DisplayCutout;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public abstract class CompatApiHelper {

    public static Handler createAsyncHandler(Looper looper) {
        return Handler.createAsync(looper);
    }

    /**
     * Makes the same Handler.createAsync call as createAsyncHandler, so both give the same kind of
     * handler.
     */
    public static Handler createAsyncHandlerFallback(Looper looper) {
        return Handler.createAsync(looper);
    }

    public static String[] getDigitStrings(DecimalFormatSymbols decimalFormatSymbols) {
        return decimalFormatSymbols.getDigitStrings();
    }

    /**
     * Calls getNetwork and returns nothing, so the network value is not passed back.
     */
    public static void getJobNetwork(JobParameters params) {
        params.getNetwork();
    }

    public static int getIconResId(Object icon) {
        // A non-Icon argument makes the cast throw ClassCastException; the same holds for the
        // other Icon helpers.
        return ((android.graphics.drawable.Icon) icon).getResId();
    }

    public static String getIconResPackage(Object icon) {
        return ((android.graphics.drawable.Icon) icon).getResPackage();
    }

    /**
     * Returns the cutout's safe inset at the bottom edge, in pixels; the three helpers that follow
     * do the same for the left, right and top edges.
     */
    public static int getCutoutBottomInset(DisplayCutout cutout) {
        return cutout.getSafeInsetBottom();
    }

    public static int getCutoutLeftInset(DisplayCutout cutout) {
        return cutout.getSafeInsetLeft();
    }

    public static int getCutoutRightInset(DisplayCutout cutout) {
        return cutout.getSafeInsetRight();
    }

    public static int getCutoutTopInset(DisplayCutout cutout) {
        return cutout.getSafeInsetTop();
    }

    public static int getScaledHoverSlop(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledHoverSlop();
    }

    public static PrecomputedText.Params getTextMetricsParams(AppCompatTextView textView) {
        return textView.getTextMetricsParams();
    }

    public static Uri getIconUri(Object icon) {
        return ((android.graphics.drawable.Icon) icon).getUri();
    }

    public static void setFirstBaselineToTopHeight(
            TextView textView, int firstBaselineToTopHeight) {
        textView.setFirstBaselineToTopHeight(firstBaselineToTopHeight);
    }

    public static boolean shouldShowMenuShortcuts(ViewConfiguration viewConfiguration) {
        // Returns the platform setting for showing menu shortcuts while a keyboard is present.
        return viewConfiguration.shouldShowMenuShortcutsWhenKeyboardPresent();
    }

}

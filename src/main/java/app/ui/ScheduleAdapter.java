/*
 * Binds a list of FilterSchedule objects to ReminderHelper holders in a RecyclerView. One
 * background bitmap is decoded when the adapter is attached, mirrored for right-to-left locales
 * and shared by every holder. Each bind shows the schedule's times, filter name and active icon,
 * then fades the card background from the holder's current color to the filter's color.
 * releaseBitmap recycles the shared bitmap.
 */
package app.ui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lannero.eyeshieldpro.R;

import anim.EvaluatorWrapper;
import app.color.ColorItem;
import app.color.FilterSchedule;
import app.filter.ScreenFilterHelper;
import app.loader.TooltipHelper;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;
import ui.filter.AnimatorUpdateListener;
import ui.filter.ReminderHelper;

import java.util.ArrayList;
import java.util.Locale;

public final class ScheduleAdapter extends BaseRecyclerAdapter
{
    public final ArrayList schedules;
    public Bitmap scaledBitmap;

    public ScheduleAdapter(ArrayList schedules)
    {
        this.schedules = schedules;
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty.
        return schedules != null ? schedules.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        Context context = recyclerView.getContext();

        BitmapFactory.Options dims = new BitmapFactory.Options();
        // Bounds-only decoding reads the image's size without loading its pixels.
        dims.inJustDecodeBounds = true;

        BitmapFactory.decodeResource(context.getResources(), R.drawable.timed, dims);
        int scaledBitmapHeight = context.getResources().getDimensionPixelSize(R.dimen.filter_schedule_card_height);
        // The product is divided as integers, so the width is truncated before Math.round sees it.
        // A 200 px card height with a 300 by 250 image gives 60000 / 250 = 240.
        int scaledBitmapWidth = Math.round(scaledBitmapHeight * dims.outWidth / dims.outHeight);

        scaledBitmap = ScreenFilterHelper.decodeSampledBitmap(context.getResources(), R.drawable.timed, scaledBitmapWidth, scaledBitmapHeight);

        // In right-to-left locales the bitmap is flipped horizontally by scaling x by -1, and the
        // field is replaced by the flipped copy.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL)
        {
            Matrix matrix = new Matrix();
            matrix.postScale(-1f, 1f);
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_schedule, parent, false);
        // Every holder receives the same shared bitmap, so onAttachedToRecyclerView must already
        // have run.
        return new ReminderHelper(view, scaledBitmap);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position)
    {
        ReminderHelper reminderHelper = (ReminderHelper) holder;
        reminderHelper.schedule = (FilterSchedule) schedules.get(position);

        // Without any color items the default times and a '-' name are shown
        if (!((ArrayList) reminderHelper.filterManager.filters).isEmpty())
        {
            // Hours and minutes are zero padded, so 7 and 5 show as 07:05.
            reminderHelper.startTimeView.setText(String.format(Locale.getDefault(), "%02d" + ":" + "%02d", reminderHelper.schedule.hoursOn, reminderHelper.schedule.minutesOn));
            reminderHelper.endTimeView.setText(String.format(Locale.getDefault(), "%02d" + ":" + "%02d", reminderHelper.schedule.hoursOff, reminderHelper.schedule.minutesOff));

            // The schedule's filterId is rewritten to the staticId of the entry at the found index, so
            // the stored id matches the name shown.
            int listIndex = reminderHelper.filterManager.indexOfFilterId(reminderHelper.schedule.filterId);
            reminderHelper.schedule.filterId = ((ColorItem) ((ArrayList) reminderHelper.filterManager.filters).get(listIndex)).staticId;
            reminderHelper.nameView.setText(((ColorItem) ((ArrayList) reminderHelper.filterManager.filters).get(listIndex)).name);

            TooltipHelper.styleScheduleCard(reminderHelper.card, reminderHelper.schedule, reminderHelper.itemView.getContext(), true);
        }
        else
        {
            // With no filters, the row shows fixed times of 20:00 to 05:00.
            reminderHelper.startTimeView.setText(String.format(Locale.getDefault(), "%02d" + ":" + "%02d", 20, 0));
            reminderHelper.endTimeView.setText(String.format(Locale.getDefault(), "%02d" + ":" + "%02d", 5, 0));
            reminderHelper.nameView.setText("-");
        }

        reminderHelper.refreshState();

        if (reminderHelper.schedule.isActive)
        {
            reminderHelper.enabledIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            reminderHelper.enabledIcon.setVisibility(View.GONE);
        }

        reminderHelper.refreshCard();

        if (!((ArrayList) reminderHelper.filterManager.filters).isEmpty())
        {
            // The lookup repeats after filterId was rewritten above, so it lands on the same entry
            // whose name is shown.
            int scheduleColorIndex = reminderHelper.filterManager.indexOfFilterId(reminderHelper.schedule.filterId);
            int startColor = reminderHelper.currentColor;
            int targetColor = ((ColorItem) ((ArrayList) reminderHelper.filterManager.filters).get(scheduleColorIndex)).color.toArgb();

            // A transparent end takes the other color's RGB so the fade keeps its hue
            if (startColor == 0)
            {
                // For example, a start of 0 and a target of 0xFF3366CC make the start 0x003366CC,
                // so only alpha changes; if both are 0, both stay 0.
                startColor = Color.argb(0, Color.red(targetColor), Color.green(targetColor), Color.blue(targetColor));
            }

            if (targetColor == 0)
            {
                targetColor = Color.argb(0, Color.red(startColor), Color.green(startColor), Color.blue(startColor));
            }

            EvaluatorWrapper colorAnimation = new EvaluatorWrapper(2);
            colorAnimation.delegate = new ArgbEvaluator();

            // The fade lasts 800 ms, and each frame goes to an AnimatorUpdateListener built around
            // this holder.
            ValueAnimator colorAnimator = ValueAnimator.ofObject(colorAnimation, startColor, targetColor);
            colorAnimator.setDuration(800);
            colorAnimator.addUpdateListener(new AnimatorUpdateListener(0, reminderHelper));
            colorAnimator.start();
        }
        else
        {
            // Without filters the row is set fully transparent and is not animated.
            reminderHelper.rootView.setBackgroundColor(0x00000000);
        }
    }
    @Override
    public void releaseBitmap()
    {
        // After recycling, the bitmap shared by all holders can no longer be drawn.
        scaledBitmap.recycle();
    }
}

/*
 * Builds the pages of an intro ViewPager. Each position inflates a slide, sizes its image to the
 * screen width and places the text block below it. Positions 0 to 4 then set a background color,
 * image, title and description, while position 5 replaces the slide with a permissions page. That
 * page lists a draw-over-apps row, an accessibility row, and at most one floating-window row, one
 * protected-apps row and one further vendor row. Whether each row appears, and the state of its
 * button, depends on granted permissions, on which settings activities resolve, and on flags
 * stored in PrefsStore. The pager's context must be an IntroActivity, which receives the grant
 * flags and a final refreshPermissionButtons call.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.lannero.eyeshieldpro.R;
import com.lannero.nightshift.activity.IntroActivity;
import com.lannero.nightshift.service.OverlayService;

import app.filter.CompatHelper;
import app.filter.PrefsStore;
import app.filter.ScreenFilterHelper;
import pager.BasePagerAdapter;

public final class IntroSlideAdapter extends BasePagerAdapter
{
    /**
     * Number of pages reported to the pager; positions 0 to 5 get content, and any other position
     * keeps the plain slide layout with nothing filled in.
     */
    public final int pageCount;
    /**
     * These view fields are overwritten on each instantiateItem call and hold the page built most
     * recently; applySlideContent and fitImageToWidth read them, so those methods only work during
     * or after that call.
     */
    public View slideView;
    public ImageView imageView;
    public TextView titleView;
    public TextView descriptionView;
    public PrefsStore prefStore;

    public IntroSlideAdapter(int pageCount)
    {
        this.pageCount = pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Pages are keyed by their root view, which instantiateItem both adds and returns as the
        // page object.
        return view == object;
    }

    @Override
    public int getCount()
    {
        return this.pageCount;
    }

    @Override
    public Object instantiateItem(ViewPager container, int position)
    {
        LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Fetched here so the permissions page can read its stored boolean flags; a missing flag
        // reads as false.
        prefStore = PrefsStore.getInstance(container.getContext());
        slideView = inflater.inflate(R.layout.view_intro_slide, container, false);

        titleView = (TextView) slideView.findViewById(R.id.intro_text_title);
        descriptionView = (TextView) slideView.findViewById(R.id.intro_text_description);
        imageView = (ImageView) slideView.findViewById(R.id.intro_image);
        LinearLayout textContainer = (LinearLayout) slideView.findViewById(R.id.intro_text_layout);

        Resources res = container.getResources();

        // The text block is laid out against the fourth image's fitted height on every page, so
        // the text starts at the same height on each slide; each case below then refits the image
        // to its own drawable.
        int marginTop = fitImageToWidth(R.drawable.intro4);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textContainer.getLayoutParams();
        // The top margin is the image height plus the text margin; the bottom margin is the text
        // margin alone.
        params.setMargins(0, marginTop + res.getDimensionPixelSize(R.dimen.intro_text_top_margin), 0, res.getDimensionPixelSize(R.dimen.intro_text_top_margin));
        // The block fills the rest of the screen. For example, a 1920 px tall display, a 600 px
        // image, a 24 px margin, no top padding and a 112 px button bar give 1920 - 600 - 48 - 0 -
        // 112 = 1160 px.
        int viewHeight = res.getDisplayMetrics().heightPixels - marginTop
                - 2 * res.getDimensionPixelSize(R.dimen.intro_text_top_margin)
                - slideView.getPaddingTop()
                - res.getDimensionPixelSize(R.dimen.intro_button_bar_height);
        params.height = viewHeight;
        textContainer.setLayoutParams(params);

        switch (position)
        {
            case 0:
                // fitImageToWidth must run before decoding, because decodeSampledBitmap takes its
                // target size from the layout params that the fit call writes; every slide case
                // repeats this order.
                fitImageToWidth(R.drawable.intro1);
                imageView.setImageBitmap(ScreenFilterHelper.decodeSampledBitmap(res, R.drawable.intro1, imageView.getLayoutParams().width, imageView.getLayoutParams().height));
                // Fills the slide background and the white title and description on the views
                // found above.
                applySlideContent(res.getColor(R.color.slide1color), R.string.slide_1_title, R.string.slide_1_desc);

                break;
            case 1:
                fitImageToWidth(R.drawable.intro2);
                imageView.setImageBitmap(ScreenFilterHelper.decodeSampledBitmap(res, R.drawable.intro2, imageView.getLayoutParams().width, imageView.getLayoutParams().height));
                applySlideContent(res.getColor(R.color.slide2color), R.string.slide_2_title, R.string.slide_2_desc);
                break;
            case 2:
                fitImageToWidth(R.drawable.intro3);
                imageView.setImageBitmap(ScreenFilterHelper.decodeSampledBitmap(res, R.drawable.intro3, imageView.getLayoutParams().width, imageView.getLayoutParams().height));
                applySlideContent(res.getColor(R.color.slide3color), R.string.slide_3_title, R.string.slide_3_desc);
                break;
            case 3:
                fitImageToWidth(R.drawable.intro4);
                imageView.setImageBitmap(ScreenFilterHelper.decodeSampledBitmap(res, R.drawable.intro4, imageView.getLayoutParams().width, imageView.getLayoutParams().height));
                applySlideContent(res.getColor(R.color.slide4color), R.string.slide_4_title, R.string.slide_4_desc);
                break;
            case 4:
                fitImageToWidth(R.drawable.intro5);
                imageView.setImageBitmap(ScreenFilterHelper.decodeSampledBitmap(res, R.drawable.intro5, imageView.getLayoutParams().width, imageView.getLayoutParams().height));
                applySlideContent(res.getColor(R.color.slide5color), R.string.slide_5_title, R.string.slide_5_desc);
                break;
            case 5:
                // The context is taken before slideView is replaced. The plain slide inflated
                // above is never added to the pager; only the permissions layout is.
                Context context = slideView.getContext();
                slideView = inflater.inflate(R.layout.view_intro_grant_permissions, container, false);

                TextView privacyPolicyTextView = (TextView) slideView.findViewById(R.id.privacy_policy);
                // Makes links in the privacy policy text respond to taps.
                privacyPolicyTextView.setMovementMethod(LinkMovementMethod.getInstance());

                ((IntroActivity) slideView.getContext()).drawOverAppsGranted = false;

                // Clicks on the overlay info and on the overlay button both go through
                // DrawOverAppsClickListener, with 0 and 1 as the second argument.
                slideView.findViewById(R.id.draw_over_apps_info).setOnClickListener(new DrawOverAppsClickListener(slideView, 0));

                slideView.findViewById(R.id.draw_over_apps_button).setTag(slideView.getContext().getString(R.string.permission_draw_over_apps));
                slideView.findViewById(R.id.draw_over_apps_button).setOnClickListener(new DrawOverAppsClickListener(slideView, 1));

                // drawOverAppsGranted was just reset to false, so it ends up true only when
                // CompatHelper reports that overlays are allowed at this moment, and the button
                // then shows the granted text.
                if (CompatHelper.canDrawOverlays(slideView.getContext()))
                {
                    ((IntroActivity) slideView.getContext()).drawOverAppsGranted = true;

                    ((IntroActivity) slideView.getContext()).setPermissionButtonState((Button) slideView.findViewById(R.id.draw_over_apps_button),
                            slideView.getContext().getString(R.string.permission_granted), true);
                }

                LinearLayout grantPermissionItemsLayout = (LinearLayout) slideView.findViewById(R.id.permission_grant_items);
                Context permissionsContext = grantPermissionItemsLayout.getContext();
                // Permission rows are inflated without a parent and appended to the items layout,
                // so the order on screen follows the order of the addView calls below.
                View grantAccessibilityView = ((IntroActivity) permissionsContext).getLayoutInflater().inflate(R.layout.view_intro_grant_permission_item, null);
                ((TextView) grantAccessibilityView.findViewById(R.id.permission_grant_item_tittle)).setText(R.string.dialog_accessibility_title);
                ((TextView) grantAccessibilityView.findViewById(R.id.permission_grant_item_text)).setText(R.string.dialog_accessibility_message);
                ((Button) grantAccessibilityView.findViewById(R.id.permission_grant_item_button)).setText(R.string.dialog_huawei_protected_apps_positive_button_text);
                ((Button) grantAccessibilityView.findViewById(R.id.permission_skip_item_button)).setText(R.string.skip);

                // The accessibility row is clickable only on Android 8.0 and later while
                // OverlayService is off. With the service on, the row is shown in its enabled
                // state on any version. Below 8.0 with the service off, the row is not added at
                // all.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !OverlayService.isServiceEnabled(permissionsContext))
                {
                    grantAccessibilityView.findViewById(R.id.permission_grant_item_button).setTag(permissionsContext.getString(R.string.dialog_accessibility_title));
                    grantAccessibilityView.findViewById(R.id.permission_grant_item_button).setOnClickListener(new PermissionClickListener(permissionsContext, 1));

                    grantAccessibilityView.findViewById(R.id.permission_skip_item_button).setOnClickListener(new SkipPermissionClickListener(permissionsContext, grantAccessibilityView, grantPermissionItemsLayout));
                    grantAccessibilityView.findViewById(R.id.permission_grant_more_info).setOnClickListener(new MoreInfoClickListener(grantPermissionItemsLayout, 2));

                    grantPermissionItemsLayout.addView(grantAccessibilityView);
                }
                else if (OverlayService.isServiceEnabled(permissionsContext))
                {
                    ((IntroActivity) permissionsContext).setPermissionButtonState((Button) grantAccessibilityView.findViewById(R.id.permission_grant_item_button),
                            grantPermissionItemsLayout.getContext().getString(R.string.permission_enabled), true);
                    grantPermissionItemsLayout.addView(grantAccessibilityView);
                }

                // Because of the break, only the first floating-window intent that resolves to an
                // activity produces a row; if none resolves, no row is added.
                for (Intent intent : CompatHelper.floatingWindowIntents)
                {
                    if (grantPermissionItemsLayout.getContext().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null)
                    {
                        View grantOppoFloatingWindow = ((IntroActivity) grantPermissionItemsLayout.getContext()).getLayoutInflater().inflate(R.layout.view_intro_grant_permission_item, null);
                        ((TextView) grantOppoFloatingWindow.findViewById(R.id.permission_grant_item_tittle)).setText(R.string.dialog_oppo_floating_window_settings_title);
                        ((TextView) grantOppoFloatingWindow.findViewById(R.id.permission_grant_item_text)).setText(R.string.dialog_oppo_floating_window_settings_subtitle);
                        ((Button) grantOppoFloatingWindow.findViewById(R.id.permission_grant_item_button)).setText(R.string.dialog_huawei_protected_apps_positive_button_text);

                        // Once the stored clicked flag is true, the row shows the enabled text
                        // instead of getting click listeners.
                        if (!prefStore.source.getBoolean("oppoFloatingWindowSettingsClicked", false))
                        {
                            grantOppoFloatingWindow.findViewById(R.id.permission_grant_item_button).setTag("floating window filtering");
                            grantOppoFloatingWindow.findViewById(R.id.permission_grant_item_button).setOnClickListener(new ProtectedAppsClickListener(this, 1));
                            grantOppoFloatingWindow.findViewById(R.id.permission_grant_more_info).setOnClickListener(new MoreInfoClickListener(grantPermissionItemsLayout, 3));
                        }
                        else
                        {
                            ((IntroActivity) grantPermissionItemsLayout.getContext()).setPermissionButtonState((Button) grantOppoFloatingWindow.findViewById(R.id.permission_grant_item_button),
                                    grantPermissionItemsLayout.getContext().getString(R.string.permission_enabled), true);
                        }
                        grantPermissionItemsLayout.addView(grantOppoFloatingWindow);
                        break;
                    }
                }

                // The whole protected-apps row is left out once the stored never flag is set.
                if (!prefStore.source.getBoolean("huaweiDialogNeverButtonPressed", false))
                {
                    // As with the floating-window row, at most one row is added, for the first
                    // intent that resolves.
                    for (Intent intent : CompatHelper.protectedAppsIntents)
                    {
                        if (grantPermissionItemsLayout.getContext().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null)
                        {
                            View grantHuaweiView = ((IntroActivity) grantPermissionItemsLayout.getContext()).getLayoutInflater().inflate(R.layout.view_intro_grant_permission_item, null);
                            ((TextView) grantHuaweiView.findViewById(R.id.permission_grant_item_tittle)).setText(grantPermissionItemsLayout.getContext().getString(R.string.permission_protected_apps));
                            ((Button) grantHuaweiView.findViewById(R.id.permission_grant_item_button)).setText(R.string.dialog_huawei_protected_apps_positive_button_text);

                            if (!prefStore.source.getBoolean("huaweiEnableProtectionClicked", false))
                            {
                                grantHuaweiView.findViewById(R.id.permission_grant_item_button).setOnClickListener(new ProtectedAppsClickListener(this, 0));

                                // Text, tag and more-info code depend on the Android version.
                                // Below 8.0 the row uses the title string and code 0. From 9.0 it
                                // uses the pie subtitle, and on 8.x the oreo subtitle; both of
                                // these use code 1.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                                {
                                    ((TextView) grantHuaweiView.findViewById(R.id.permission_grant_item_text)).setText(R.string.dialog_huawei_protected_apps_title);

                                    grantHuaweiView.findViewById(R.id.permission_grant_item_button).setTag("huawei");
                                    grantHuaweiView.findViewById(R.id.permission_grant_more_info).setOnClickListener(new MoreInfoClickListener(grantPermissionItemsLayout, 0));
                                }
                                else
                                {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                                    {
                                        ((TextView) grantHuaweiView.findViewById(R.id.permission_grant_item_text)).setText(grantPermissionItemsLayout.getContext().getString(R.string.dialog_huawei_protected_apps_subtitle_pie));
                                    }
                                    else
                                    {
                                        ((TextView) grantHuaweiView.findViewById(R.id.permission_grant_item_text)).setText(grantPermissionItemsLayout.getContext().getString(R.string.dialog_huawei_protected_apps_subtitle_oreo));
                                    }

                                    grantHuaweiView.findViewById(R.id.permission_grant_item_button).setTag("Huawei protected apps oreo");
                                    grantHuaweiView.findViewById(R.id.permission_grant_more_info).setOnClickListener(new MoreInfoClickListener(grantPermissionItemsLayout, 1));
                                }
                            }
                            else
                            {
                                ((IntroActivity) grantPermissionItemsLayout.getContext()).setPermissionButtonState((Button) grantHuaweiView.findViewById(R.id.permission_grant_item_button),
                                        grantPermissionItemsLayout.getContext().getString(R.string.permission_enabled), true);
                            }

                            grantPermissionItemsLayout.addView(grantHuaweiView);
                            break;
                        }
                    }
                }

                // This last vendor row does not depend on an intent list. CompatHelper decides
                // whether it shows, and the stored clicked flag chooses between a clickable button
                // and the enabled state.
                if (CompatHelper.hasWikoProtectedApps(grantPermissionItemsLayout.getContext()))
                {
                    View grantWikoView = ((IntroActivity) grantPermissionItemsLayout.getContext()).getLayoutInflater().inflate(R.layout.view_intro_grant_permission_item, null);
                    ((TextView) grantWikoView.findViewById(R.id.permission_grant_item_tittle)).setText(grantPermissionItemsLayout.getContext().getString(R.string.permission_protected_apps));
                    ((TextView) grantWikoView.findViewById(R.id.permission_grant_item_text)).setText(R.string.dialog_huawei_protected_apps_title);

                    if (!prefStore.source.getBoolean("wikoEnableProtectionClicked", false))
                    {
                        ((Button) grantWikoView.findViewById(R.id.permission_grant_item_button)).setText(R.string.dialog_huawei_protected_apps_positive_button_text);

                        grantWikoView.findViewById(R.id.permission_grant_item_button).setTag("wiko");
                        grantWikoView.findViewById(R.id.permission_grant_item_button).setOnClickListener(new ProtectedAppsClickListener(this, 2));
                        grantWikoView.findViewById(R.id.permission_grant_more_info).setOnClickListener(new MoreInfoClickListener(grantPermissionItemsLayout, 4));
                    }
                    else if (prefStore.source.getBoolean("wikoEnableProtectionClicked", false))
                    {
                        ((IntroActivity) grantPermissionItemsLayout.getContext()).setPermissionButtonState((Button) grantWikoView.findViewById(R.id.permission_grant_item_button),
                                grantPermissionItemsLayout.getContext().getString(R.string.permission_enabled), true);
                    }

                    grantPermissionItemsLayout.addView(grantWikoView);
                }

                CardView continueButton = (CardView) slideView.findViewById(R.id.button_continue);
                continueButton.setTag("permissions_granted");

                // Continue is enabled only when drawing over apps is granted and either the
                // accessibility flag or the other-permission flag is set on the activity. For
                // example, true, false, true enables it, while false, true, true does not.
                boolean allPermissionsGranted = ((IntroActivity) context).drawOverAppsGranted &&
                        (((IntroActivity) context).accessibilityGranted || ((IntroActivity) context).otherPermissionGranted);

                if (allPermissionsGranted)
                {
                    continueButton.setEnabled(true);
                    // An enabled continue card also gets the accent background; a disabled one
                    // keeps the layout's color.
                    continueButton.setCardBackgroundColor(context.getResources().getColor(R.color.orangeA400, context.getTheme()));
                }
                else
                {
                    continueButton.setEnabled(false);
                }

                // The listener is attached whatever the enabled state. Afterwards, once every row
                // exists, the activity refreshes its permission buttons.
                continueButton.setOnClickListener(new PermissionClickListener(context, 0));

                ((IntroActivity) container.getContext()).refreshPermissionButtons();
                break;
        }

        // Whichever view slideView holds now, the slide or the permissions page, is the one added
        // and returned as the page key.
        container.addView(slideView);

        return slideView;
    }

    public void applySlideContent(int bgColor, int titleRes, int descRes)
    {
        // Acts on whatever views the latest instantiateItem stored; the title and description are
        // always white, whatever background is given.
        slideView.setBackgroundColor(bgColor);
        titleView.setTextColor(Color.WHITE);
        titleView.setText(titleRes);
        descriptionView.setTextColor(Color.WHITE);
        descriptionView.setText(descRes);
    }

    /**
     * Fits given image to screen's width and returns the resulting height
     */
    public int fitImageToWidth(int drawableId)
    {
        // The target width is the full display width in pixels, and the height keeps the
        // drawable's aspect ratio. A 540 by 400 intrinsic drawable on a 1080 px wide screen gives
        // round(1080 * 400 / 540) = 800.
        Resources res = imageView.getContext().getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        float targetImageWidth = metrics.widthPixels;

        Drawable drawable = res.getDrawable(drawableId, imageView.getContext().getTheme());
        float originalWidth = drawable.getIntrinsicWidth();
        int targetImageHeight = Math.round(targetImageWidth * drawable.getIntrinsicHeight() / originalWidth);

        // The size is written into imageView's existing layout params object, which later decodes
        // and the layout read; the params object itself is not replaced.
        imageView.getLayoutParams().width = (int) targetImageWidth;
        imageView.getLayoutParams().height = targetImageHeight;

        return targetImageHeight;
    }

    @Override
    public void destroyItem(ViewPager container, Object object)
    {
        // Removes the view that instantiateItem added, since that view is also the page object.
        container.removeView((View) object);
    }
}

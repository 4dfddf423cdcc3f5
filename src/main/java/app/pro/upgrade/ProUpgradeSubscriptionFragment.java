/*
 * Builds the three option cards (years, month, one-time fee) and keeps exactly one highlighted.
 * onCreateView gathers the cards and two dividers into lists, fills each card's texts from two
 * typed-array resources indexed by card position, attaches an OptionClickListener to each card,
 * and selects the first. selectOption shows the chosen card's background and discount text, hides
 * those of the other cards, and sets the dividers from the chosen index. Every card position used
 * by the listener, the resources and selectOption is the position of that card in the cards list.
 */
package app.pro.upgrade;

import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import e1.r_2;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ProUpgradeSubscriptionFragment extends r_2 {
    /**
     * Numbers printed on the first two cards' period rows, in card order; the third card has no
     * number.
     */
    public final int yearMonths;
    public final int monthValue;
    /**
     * Null until onCreateView; its order (years, month, one-time fee) is the index that
     * selectOption, both resource arrays and OptionClickListener rely on.
     */
    public ArrayList cards;
    /**
     * Two entries, read by position in selectOption; null until onCreateView fills it.
     */
    public ArrayList dividers;

    public ProUpgradeSubscriptionFragment() {
        this.yearMonths = 12;
        this.monthValue = 1;
    }

    public final ArrayList getCards() {
        ArrayList arrayList = this.cards;
        if (arrayList != null) {
            return arrayList;
        }
        Intrinsics.throwUninitializedPropertyAccessException("cards");
        throw null;
    }

    /**
     * i is a card index from 0 to 2; any other value, e.g. -1 from a view not in cards, hides
     * every highlight and both dividers.
     */
    public final void selectOption(int i) {
        ArrayList arrayList = this.dividers;
        if (arrayList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dividers");
            throw null;
        }
        ((View) arrayList.get(0)).setVisibility(i == 2 ? 0 : 4);
        ArrayList dividerList = this.dividers;
        if (dividerList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dividers");
            throw null;
        }
        ((View) dividerList.get(1)).setVisibility(i == 0 ? 0 : 4);
        int size = getCards().size();
        for (int cardIndex = 0; cardIndex < size; cardIndex++) {
            TextView textView = (TextView) ((View) getCards().get(cardIndex)).findViewById(com.lannero.eyeshieldpro.R.id.subscription_discount);
            int discountVisibility;
            if (i == cardIndex) {
                ((ImageView) ((View) getCards().get(cardIndex)).findViewById(com.lannero.eyeshieldpro.R.id.option_chosen_background)).setVisibility(0);
                discountVisibility = 0;
            } else {
                ((ImageView) ((View) getCards().get(cardIndex)).findViewById(com.lannero.eyeshieldpro.R.id.option_chosen_background)).setVisibility(8);
                discountVisibility = 8;
            }
            textView.setVisibility(discountVisibility);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View inflate = inflater.inflate(com.lannero.eyeshieldpro.R.layout.view_pro_upgrade_subscription, container, false);
        View findViewById = inflate.findViewById(com.lannero.eyeshieldpro.R.id.optionYears);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        View monthOption = inflate.findViewById(com.lannero.eyeshieldpro.R.id.optionMonth);
        Intrinsics.checkNotNullExpressionValue(monthOption, "findViewById(...)");
        View oneTimeFeeOption = inflate.findViewById(com.lannero.eyeshieldpro.R.id.optionOneTimeFee);
        Intrinsics.checkNotNullExpressionValue(oneTimeFeeOption, "findViewById(...)");
        this.cards = CollectionsKt.arrayListOf(new View[]{findViewById, monthOption, oneTimeFeeOption});

        View firstDivider = inflate.findViewById(com.lannero.eyeshieldpro.R.id.dividerFirst);
        Intrinsics.checkNotNullExpressionValue(firstDivider, "findViewById(...)");
        View secondDivider = inflate.findViewById(com.lannero.eyeshieldpro.R.id.dividerSecond);
        Intrinsics.checkNotNullExpressionValue(secondDivider, "findViewById(...)");
        this.dividers = CollectionsKt.arrayListOf(new View[]{firstDivider, secondDivider});

        // Only two entries: index 2 is never read, because the loop sends the third card down its
        // own branch.
        ArrayList numbers = CollectionsKt.arrayListOf(new Integer[]{this.yearMonths, this.monthValue});
        // Both arrays need at least three entries: getResourceId returns -1 for a missing entry,
        // and setText(-1) throws Resources.NotFoundException.
        TypedArray obtainTypedArray = requireContext().getResources().obtainTypedArray(com.lannero.eyeshieldpro.R.array.pro_upgrade_fragment_subscription);
        Intrinsics.checkNotNullExpressionValue(obtainTypedArray, "obtainTypedArray(...)");
        TypedArray subtextArray = requireContext().getResources().obtainTypedArray(com.lannero.eyeshieldpro.R.array.pro_upgrade_fragment_subscription_subtexts);
        Intrinsics.checkNotNullExpressionValue(subtextArray, "obtainTypedArray(...)");
        int size = getCards().size();
        for (int i = 0; i < size; i++) {
            // The one-time-fee card shows a single label in place of the number-and-name row,
            // which becomes INVISIBLE so its space stays reserved.
            if (i == 2) {
                ((TextView) ((View) getCards().get(i)).findViewById(com.lannero.eyeshieldpro.R.id.timePeriodLifeUpgrade)).setVisibility(View.VISIBLE);
                ((LinearLayout) ((View) getCards().get(i)).findViewById(com.lannero.eyeshieldpro.R.id.subsPeriod)).setVisibility(View.INVISIBLE);
                ((TextView) ((View) getCards().get(i)).findViewById(com.lannero.eyeshieldpro.R.id.timePeriodLifeUpgrade)).setText(obtainTypedArray.getResourceId(i, -1));
            } else {
                ((TextView) ((View) getCards().get(i)).findViewById(com.lannero.eyeshieldpro.R.id.timePeriodNumber)).setText(String.valueOf(((Number) numbers.get(i)).intValue()));
                ((TextView) ((View) getCards().get(i)).findViewById(com.lannero.eyeshieldpro.R.id.timePeriodName)).setText(obtainTypedArray.getResourceId(i, -1));
            }
            ((TextView) ((View) getCards().get(i)).findViewById(com.lannero.eyeshieldpro.R.id.perPeriodText)).setText(subtextArray.getResourceId(i, -1));
        }
        // Recycled only after the loop has finished reading; neither array may be used after this.
        obtainTypedArray.recycle();
        subtextArray.recycle();
        // Listener indices 0 to 2 follow card order, but selection comes from the clicked view's
        // position in cards.
        inflate.findViewById(com.lannero.eyeshieldpro.R.id.optionYears).setOnClickListener(new OptionClickListener(this, 0));
        inflate.findViewById(com.lannero.eyeshieldpro.R.id.optionMonth).setOnClickListener(new OptionClickListener(this, 1));
        inflate.findViewById(com.lannero.eyeshieldpro.R.id.optionOneTimeFee).setOnClickListener(new OptionClickListener(this, 2));
        // Starts with the first card chosen; this needs cards and dividers assigned above.
        selectOption(0);
        return inflate;
    }
}

/*
 * Click handler for the subscription option cards: it asks the fragment to select whichever card
 * was clicked, found by the view's position in getCards().
 */
package app.pro.upgrade;

import android.view.View;

public final class OptionClickListener implements View.OnClickListener {
    public final int optionIndex;
    public final ProUpgradeSubscriptionFragment fragment;

    public OptionClickListener(ProUpgradeSubscriptionFragment fragment, int optionIndex) {
        this.optionIndex = optionIndex;
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        // All three branches do the same work, so optionIndex does not change the outcome; the
        // selection comes from the view's index, e.g. clicking the second card in the list selects
        // 1.
        switch (this.optionIndex) {
            case 0:
                ProUpgradeSubscriptionFragment fragment = this.fragment;
                // A view missing from the list gives indexOf -1, which selectOption treats as no
                // selection.
                fragment.selectOption(fragment.getCards().indexOf(view));
                return;
            case 1:
                ProUpgradeSubscriptionFragment fragment2 = this.fragment;
                fragment2.selectOption(fragment2.getCards().indexOf(view));
                return;
            default:
                ProUpgradeSubscriptionFragment fragment3 = this.fragment;
                fragment3.selectOption(fragment3.getCards().indexOf(view));
                return;
        }
    }
}

/*
 * Immutable page data plus a factory for the fixed three-page list.
 */
package app.color;

import android.content.Context;

import com.lannero.eyeshieldpro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the pro upgrade screen's feature pager: an image, a title and a text.
 */
public final class IntroPage {
    /**
     * All three fields are resource ids: a drawable for the image and string resources for title
     * and text.
     */
    public final int imageResId;
    public final int title;
    public final int text;

    public IntroPage(int imageResId, int title, int text) {
        this.imageResId = imageResId;
        this.title = title;
        this.text = text;
    }

    /**
     * The pager's pages in order. Each call builds a new list, and IntroPage has no equals, so
     * indexOf finds a page only in the list it came from.
     */
    public static List<IntroPage> getPages(Context context) {
        // Pages are added in pager order, so intro1 comes first and a new page's position is set
        // by where it is added here.
        List<IntroPage> pages = new ArrayList<>();
        pages.add(new IntroPage(R.drawable.intro1, R.string.pro_page_1_title, R.string.pro_page_1_text));
        pages.add(new IntroPage(R.drawable.intro2, R.string.pro_page_2_title, R.string.pro_page_2_text));
        pages.add(new IntroPage(R.drawable.intro3, R.string.pro_page_3_title, R.string.pro_page_3_text));
        return pages;
    }
}

/*
 * Supplies the pro upgrade intro pages to a ViewPager and builds one page view for each position
 * from IntroPage.getPages. getCount and instantiateItem each call getPages again, so the page
 * count and content follow whatever that call returns at the time.
 */
package app.pro.upgrade

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.PagerAdapter
import app.color.IntroPage
import com.lannero.eyeshieldpro.R
import com.lannero.nightshift.activity.ProUpgradeActivity

class IntroPagerAdapter(val activity: ProUpgradeActivity) : PagerAdapter() {

    /**
     * Holds only the page built most recently, because each instantiateItem call overwrites it.
     */
    lateinit var pageView: View

    override fun getCount() = IntroPage.getPages(activity).size

    /**
     * instantiateItem returns the page view itself as the key object, so plain equality matches a
     * view to its key.
     */
    override fun isViewFromObject(view: View, `object`: Any) = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        pageView = inflater.inflate(R.layout.fragment_pro_pager_item, container, false)

        val page = IntroPage.getPages(activity)[position]
        pageView.findViewById<AppCompatImageView>(R.id.image)!!.setImageResource(page.imageResId)
        pageView.findViewById<TextView>(R.id.title)!!.setText(page.title)
        pageView.findViewById<TextView>(R.id.text)!!.setText(page.text)

        container.addView(pageView)
        return pageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}

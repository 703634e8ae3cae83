package paging

import androidx.viewpager2.widget.ViewPager2

/** Holds the pager whose pages a page button advances. */
interface PagerHolder {
    val pager: ViewPager2
}

/*
 * Supplies the comics reader's pager with one ComicPageFragment per comic, and no pages when the
 * list is null. Only the page on screen is resumed.
 */
package adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import comics.ComicPageFragment
import feed.Comic

/**
 * Pages of the comics reader: one [ComicPageFragment] per comic.
 */
class ArticleSection(
    @Suppress("UNUSED_PARAMETER") context: Context?,
    fragmentManager: FragmentManager,
    private val comics: List<Comic>?
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = comics?.size ?: 0

    override fun getItem(position: Int): Fragment = ComicPageFragment.newInstance(comics?.get(position))

    /**
     * The tab title is the comic's feature name when it has one, else its title.
     */
    override fun getPageTitle(position: Int): CharSequence? =
        comics?.get(position)?.let { it.name?.featureName ?: it.title }
}

package com.misavel

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 *
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
private  val TAB_TITLES = arrayOf(
    R.string.server,
    R.string.client
)
/**
 * Two pages: server at position 0 and client at 1. TAB_TITLES must stay in that order and match
 * getCount().
 */
class SectionsPagerAdapter(private val context: Context, fm: FragmentManager) :
    FragmentPagerAdapter(fm) {

    // Any position other than 0 yields the client page, so a third page would need its own branch.
    override fun getItem(position: Int): Fragment {
        // getItem is called to instantiate the fragment for the given page.
        return if(position==0){
            TcpServerFragment()
        } else
            TcpClientFragment()
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Indexes TAB_TITLES directly, so a position past the array end throws.
        return context.resources.getString(TAB_TITLES[position])
    }

    override fun getCount(): Int {
        // Show 2 total pages.
        return 2
    }
}

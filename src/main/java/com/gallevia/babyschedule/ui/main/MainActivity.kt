/*
 * Hosts five bottom tabs, each switching fragments through selectTab. A tab's fragment is added
 * the first time it is chosen, under the tag "tab_<id>". After that it is only shown or hidden, so
 * fragments keep their state and receive onHiddenChanged instead of being recreated. The selected
 * tab is saved in the instance state and restored in onCreate. Fragments restored by the system
 * are found by tag, so they are not added twice.
 */
package com.gallevia.babyschedule.ui.main

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.gallevia.babyschedule.R
import com.gallevia.babyschedule.ui.album.AlbumFragment
import com.gallevia.babyschedule.ui.growth.GrowthFragment
import com.gallevia.babyschedule.ui.home.HomeFragment
import com.gallevia.babyschedule.ui.mine.MineFragment
import com.gallevia.babyschedule.ui.record.RecordsFragment

/** The main window: five tabs along the bottom, each holding one fragment that is kept while hidden. */
class MainActivity : AppCompatActivity() {

    /**
     * The order here is the order of the selection loop. Any id without its own case in
     * fragmentFor gets a HomeFragment.
     */
    private val tabs = listOf(R.id.tab_home, R.id.tab_record, R.id.tab_growth, R.id.tab_album, R.id.tab_mine)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        tabs.forEach { id -> findViewById<TextView>(id).setOnClickListener { selectTab(id) } }
        // With no saved state, the app opens on home.
        selectTab(savedInstanceState?.getInt(KEY_TAB) ?: R.id.tab_home)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // selectTab marks exactly one tab as selected, so first finds the current one.
        outState.putInt(KEY_TAB, tabs.first { findViewById<TextView>(it).isSelected })
    }

    /** Shows the tab's fragment; the extra "scroll_ledger" scrolls the mine tab to its ledger. */
    fun selectTab(tabId: Int, extra: String? = null) {
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        tabs.forEach { id ->
            val existing = manager.findFragmentByTag(tagOf(id))
            // Selected and missing means add; selected and present means show; any other existing
            // fragment is hidden; a tab never opened is left alone.
            when {
                id == tabId && existing == null -> transaction.add(R.id.fragment_container, fragmentFor(id), tagOf(id))
                id == tabId -> transaction.show(existing!!)
                existing != null -> transaction.hide(existing)
            }
            findViewById<TextView>(id).apply {
                isSelected = id == tabId
                setTextColor(ContextCompat.getColor(context, if (id == tabId) R.color.tab_selected else R.color.tab_unselected))
            }
        }
        // commitNow applies the change synchronously, so the tag lookup on the next line sees a
        // just-added fragment.
        transaction.commitNow()
        // The cast yields null for every tab but mine, so the extra does nothing there.
        if (extra == EXTRA_SCROLL_LEDGER) (manager.findFragmentByTag(tagOf(tabId)) as? MineFragment)?.scrollToLedger()
    }

    /**
     * Tags are built from resource ids, so they stay the same when the activity is recreated.
     */
    private fun tagOf(tabId: Int) = "tab_$tabId"

    private fun fragmentFor(tabId: Int): Fragment = when (tabId) {
        R.id.tab_record -> RecordsFragment()
        R.id.tab_growth -> GrowthFragment()
        R.id.tab_album -> AlbumFragment()
        R.id.tab_mine -> MineFragment()
        else -> HomeFragment()
    }

    private companion object {
        const val KEY_TAB = "tab"
        const val EXTRA_SCROLL_LEDGER = "scroll_ledger"
    }
}

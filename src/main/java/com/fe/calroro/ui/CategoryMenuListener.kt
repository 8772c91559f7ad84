/*
 * Reacts to the home category filter. Choosing "all" opens the search screen. Choosing a menu
 * opens the product group list at that menu's next level and records a "view_category" tracking
 * event with the menu id.
 */
package com.fe.calroro.ui

import android.content.Intent
import com.fe.calroro.contract.ProductGroupListActivityContract
import com.fe.calroro.model.AiMenu
import com.fe.calroro.ui.viewholder.AiMenuFilterViewHolder
import com.fe.calroro.util.TrackingEvents

class CategoryMenuListener(private val activity: HomePageActivity) : AiMenuFilterViewHolder.MenuSelectionListener {
    override fun onAllSelected() {
        val intent = Intent(activity, SearchActivity::class.java)
        activity.startActivity(intent)
    }

    override fun onMenuSelected(data: AiMenu) {
        // The level is decoded from the menu's nextLevel code, and no supplier id is passed to the
        // group list.
        val nextLevel = ProductGroupListActivityContract.AiMenuLevel.fromCode(data.nextLevel)
        // A menu without an id opens nothing and logs nothing.
        data.id?.let {
            activity.homeLauncherForActivity.launchProductGroupList(nextLevel, it, data.shortName, null)
            TrackingEvents.trackClickEvent("view_category", it)
        }
    }
}

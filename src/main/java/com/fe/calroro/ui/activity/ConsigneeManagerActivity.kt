/*
 * Hosts ConsigneeManagerFragment and turns its callbacks into the activity result. A selection
 * returns RESULT_OK with the consignee and its id, while a close request finishes without setting
 * a result.
 */
package com.fe.calroro.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fe.calroro.contract.ConsigneeManagerActivityContract.ConsigneeManagerInput
import com.fe.calroro.model.Consignee
import com.fe.calroro.ui.fragment.ConsigneeManagerFragment
import com.calroro.mobileapp.R
import app.binding.ActivityConsigneeManagerBinding

/**
 * Hosts ConsigneeManagerFragment for ConsigneeManagerActivityContract: a selected consignee is
 * returned under the contract's extras, a close request ends the screen without one.
 */
class ConsigneeManagerActivity : AppCompatActivity(), ConsigneeManagerFragment.ConsigneeListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityConsigneeManagerBinding.inflate(layoutInflater).root)
        // A missing input falls back to SELECTOR mode with no preselected consignee.
        val input = intent.getParcelableExtra<ConsigneeManagerInput>("input")
        // After recreation the fragment manager restores the fragment, so it is reused instead of
        // being added again.
        val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? ConsigneeManagerFragment
            ?: ConsigneeManagerFragment.newInstance(
                input?.mode ?: ConsigneeManagerFragment.ManagementMode.SELECTOR,
                input?.defaultSelectedConsigneeId
            ).also {
                // commitNow attaches the fragment synchronously, before the listener is set.
                supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, it).commitNow()
            }
        // Runs on every onCreate, because a restored fragment does not keep its listener.
        fragment.setListener(this)
    }

    override fun onConsigneeSelected(consigneeId: String?, consignee: Consignee) {
        setResult(RESULT_OK, Intent()
            .putExtra("select_consignee", consignee)
            .putExtra("output", consigneeId))
        finish()
    }

    override fun onCloseRequested() {
        finish()
    }
}

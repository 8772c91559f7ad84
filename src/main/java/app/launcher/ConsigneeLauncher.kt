/*
 * Registers two result launchers, one for the message center and one for consignee management, and
 * offers a call that opens consignee management in manager mode. Both registrations happen in
 * onCreate, when the observed lifecycle is created. Launching earlier fails on the uninitialized
 * lateinit field. Results from both screens are ignored.
 */
package app.launcher

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.fe.calroro.contract.ConsigneeManagerActivityContract
import com.fe.calroro.ui.fragment.ConsigneeManagerFragment
import contract.MessageCenterActivityContract

class ConsigneeLauncher(
    private val registry: ActivityResultRegistry
) : DefaultLifecycleObserver {

    private lateinit var messageCenterLauncher: ActivityResultLauncher<*>
    private lateinit var consigneeManagerLauncher: ActivityResultLauncher<ConsigneeManagerActivityContract.ConsigneeManagerInput>

    /**
     * Each key is the class simple name plus a suffix, for example
     * "ConsigneeLauncher_consigneeManager", so the two registrations use different strings in the
     * registry.
     */
    private val messageCenterKey = ConsigneeLauncher::class.java.simpleName + "_messageCenter"
    private val consigneeManagerKey = ConsigneeLauncher::class.java.simpleName + "_consigneeManager"

    /**
     * Registration belongs here, before the owner reaches STARTED, because ActivityResultRegistry
     * rejects owner-bound registrations made later.
     */
    override fun onCreate(owner: LifecycleOwner) {
        messageCenterLauncher = registry.register(
            messageCenterKey,
            owner,
            MessageCenterActivityContract()
        ) { _ -> }

        consigneeManagerLauncher = registry.register(
            consigneeManagerKey,
            owner,
            ConsigneeManagerActivityContract()
        ) { _ -> }
    }

    /**
     * The id, null by default, is forwarded as the second constructor argument after MANAGER mode.
     */
    fun launchConsigneeManager(defaultSelectedConsigneeId: String? = null) {
        consigneeManagerLauncher.launch(
            ConsigneeManagerActivityContract.ConsigneeManagerInput(
                ConsigneeManagerFragment.ManagementMode.MANAGER,
                defaultSelectedConsigneeId
            )
        )
    }
}

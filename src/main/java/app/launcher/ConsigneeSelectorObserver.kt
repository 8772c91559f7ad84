/*
 * Opens the consignee manager in selector mode through an activity-result launcher and republishes
 * the picked consignee to observers. Registration happens in onCreate, so the observer must be
 * added to a lifecycle before any launch. Each result comes back through handleConsigneeSelected,
 * which updates both LiveData streams.
 */
package app.launcher

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.fe.calroro.contract.ConsigneeManagerActivityContract
import com.fe.calroro.contract.ConsigneeManagerActivityContract.ConsigneeManagerInput
import com.fe.calroro.model.SelectConsigneeResult
import com.fe.calroro.ui.fragment.ConsigneeManagerFragment

class ConsigneeSelectorObserver(
        private val registry: ActivityResultRegistry
) : DefaultLifecycleObserver {

    /**
     * Assigned in onCreate; launchConsigneeManager before that throws.
     */
    private lateinit var consigneeManagerLauncher: ActivityResultLauncher<ConsigneeManagerInput>
    /**
     * The registry key is the class's simple name, so two instances on one registry use the same
     * key.
     */
    private val uniqueId: String = ConsigneeSelectorObserver::class.java.simpleName
    private val consigneeIdSrc = MutableLiveData<String>()
    private val resultSrc = MutableLiveData<SelectConsigneeResult>()
    /**
     * These are read-only views of the mutable sources, so outside code can observe them but not
     * set them.
     */
    val consigneeIdLiveData = consigneeIdSrc as LiveData<String>
    val resultLiveData = resultSrc as LiveData<SelectConsigneeResult>

    private fun handleConsigneeSelected(it: SelectConsigneeResult) {
        // Builds a fresh result from the four fields and posts it before the id, so resultLiveData
        // observers are notified first. Setting value requires the main thread.
        resultSrc.value = SelectConsigneeResult(
                consignee = it.consignee,
                toSave = it.toSave,
                consigneeId = it.consigneeId,
                isAddressSupport = it.isAddressSupport,
        )
        // Posted even when the id equals the previous one, because LiveData does no equality
        // check; observers are notified again.
        consigneeIdSrc.value = it.consigneeId
    }

    /**
     * A null id is passed through to the manager opened in selector mode, as the preselected one.
     */
    fun launchConsigneeManager(defaultSelectedConsigneeId: String?) {
        consigneeManagerLauncher.launch(
                ConsigneeManagerInput(
                        mode = ConsigneeManagerFragment.ManagementMode.SELECTOR,
                        defaultSelectedConsigneeId = defaultSelectedConsigneeId)
        )
    }

    override fun onCreate(owner: LifecycleOwner) {
        // Binds the launcher to owner's lifecycle. The trailing lambda receives each result the
        // contract parses.
        consigneeManagerLauncher = registry.register(
                uniqueId, owner, ConsigneeManagerActivityContract()
        ) {
            handleConsigneeSelected(it)
        }
    }
}

/*
 * Embeds a Flutter screen for choosing or managing consignees, running on a cached engine inside a
 * child FlutterFragment. onCreate calls App.getFlutterEngine with FLUTTER_ENGINE_NAME and reads
 * the mode and selected id from the arguments. onCreateView then sends the page request over a
 * method channel, carrying the token, environment, selected id and a manager flag, and adds the
 * FlutterFragment. The Dart side answers on the same channel, and onMethodCall turns selections
 * into Consignee objects and close requests into listener calls.
 */
package com.fe.calroro.ui.fragment

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.fe.calroro.App
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.model.Address
import com.fe.calroro.model.Consignee
import com.fe.calroro.model.ConsigneeManagerCallBackData
import com.fe.calroro.model.ConsigneeManagerData
import com.fe.calroro.model.FlutterModuleExceptionLog
import com.fe.calroro.util.TrackingEvents
import com.calroro.mobileapp.R
import com.google.gson.Gson
import app.binding.ConsigneeManagerBinding
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class ConsigneeManagerFragment : Fragment() {

    /**
     * Throws if read before onCreateView has inflated the layout.
     */
    private val requireBinding: ConsigneeManagerBinding get() = binding!!

    /**
     * Used as the child transaction tag, so an already added FlutterFragment can be found again.
     */
    private val tag = ConsigneeManagerFragment::class.simpleName
    private var managementMode: ManagementMode? = null
    private var selectedConsigneeId: String? = null

    private val gson: Gson by lazy { Gson() }
    private var binding: ConsigneeManagerBinding? = null

    /**
     * Builds against the engine cached under FLUTTER_ENGINE_NAME, so the engine must be in
     * FlutterEngineCache by the time the fragment attaches; onCreate calls App.getFlutterEngine
     * first for that reason.
     */
    private val flutterFragment: FlutterFragment by lazy {
        FlutterFragment.withCachedEngine(FLUTTER_ENGINE_NAME).build()
    }

    /**
     * Evaluated on first access; if no engine is cached then, lazy keeps the null, and later page
     * requests are skipped for this fragment instance.
     */
    private val methodChannel: MethodChannel? by lazy {
        FlutterEngineCache.getInstance().get(FLUTTER_ENGINE_NAME)?.dartExecutor?.let {
            MethodChannel(it.binaryMessenger, METHOD_CHANNEL_NAME).apply {
                setMethodCallHandler { call, result ->
                    onMethodCall(call, result)
                }
            }
        }
    }

    /**
     * Implemented by the host to receive a chosen consignee or the Dart side's request to close.
     */
    interface ConsigneeListener {
        fun onConsigneeSelected(consigneeId: String?, consignee: Consignee)
        fun onCloseRequested()
    }

    /**
     * When unset, selection and close calls from Dart are dropped.
     */
    private var listener: ConsigneeListener? = null

    fun setListener(listener: ConsigneeListener?) {
        this.listener = listener
    }

    companion object {
        private const val FLUTTER_ENGINE_NAME = "tw.friday.shopping.consignee_manager"
        private const val METHOD_CHANNEL_NAME = "com.friday.shopping.consignee_manager.MethodChannel"
        private const val METHOD_CALL_SELECTOR_PAGE = "selectorPage"
        private const val METHOD_CALL_MANAGER_PAGE = "managerPage"

        // Build flavor the environment is derived from
        private const val FLAVOR = "storeProduct"
        private const val UAT2 = "uat2"
        private const val STAGE = "stage"
        private const val PRODUCTION = "production"

        fun newInstance(
            mode: ManagementMode,
            selectedConsigneeId: String?
        ) = ConsigneeManagerFragment().apply {
            arguments = Bundle().apply {
                putParcelable("management_mode", mode)
                putString("selected_consignee_id", selectedConsigneeId)
            }
        }
    }

    /**
     * FLAVOR is compared case-insensitively; "storeProduct" matches neither "uat2" nor "stage", so
     * this yields "production".
     */
    private val environment: String
        get() = when {
            FLAVOR.equals(UAT2, true) -> UAT2
            FLAVOR.equals(STAGE, true) -> STAGE
            else -> PRODUCTION
        }

    /**
     * Method names not listed here are ignored.
     */
    private fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "ExceptionLog" -> {
                (call.arguments as? String)
                    ?.let {
                        // Malformed JSON yields null, so nothing is logged; non-String arguments
                        // are skipped the same way.
                        try {
                            gson.fromJson(it, FlutterModuleExceptionLog::class.java)
                        } catch (e: Exception) {
                            null
                        }
                    }
                    ?.let(::logFlutterException)
            }
            "selectConsignee" -> {
                // A non-String argument leaves data null, yet a Consignee with null fields and
                // zero codes is still delivered.
                val data = (call.arguments as? String)?.let {
                    gson.fromJson(it, ConsigneeManagerCallBackData::class.java)
                }
                val consignee = Consignee().also {
                    it.id = data?.id
                    it.name = data?.name
                    it.phone = data?.cellPhone
                    // Both phone fields take cellPhone.
                    it.telephone = data?.cellPhone
                    it.address = Address().also { a ->
                        a.zip = data?.zip
                        // A missing city or district code becomes 0L.
                        a.city = data?.cityCode ?: 0L
                        a.cityName = data?.cityName
                        a.county = data?.districtCode ?: 0L
                        a.countyName = data?.districtName
                        a.text = data?.address
                    }
                }
                listener?.onConsigneeSelected(data?.id, consignee)
            }
            "closeWindow" -> listener?.onCloseRequested()
        }
    }

    private fun logFlutterException(log: FlutterModuleExceptionLog) {
        // The page from the Dart log becomes the first tracking field, under a fixed source label.
        TrackingEvents.trackAbnormalCornerCase(
            log.page,
            "flutter_module",
            log.toLog()
        )
    }

    private fun showFlutterPage(mode: ManagementMode, param: ConsigneeManagerData) {
        // Sent before the FlutterFragment is added; with a null channel, the request is skipped
        // but the fragment is still added.
        methodChannel?.invokeMethod(
            when (mode) {
                ManagementMode.SELECTOR -> METHOD_CALL_SELECTOR_PAGE
                ManagementMode.MANAGER -> METHOD_CALL_MANAGER_PAGE
            },
            gson.toJson(param)
        )

        // After recreation the child manager has already restored the tagged fragment, so the
        // lookup stops a second copy being added.
        if (childFragmentManager.findFragmentByTag(tag) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.flFlutterViewContainer, flutterFragment, tag)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        App.getFlutterEngine("consigneeManager", FLUTTER_ENGINE_NAME)

        arguments?.let {
            managementMode = it.getParcelable("management_mode")
            selectedConsigneeId = it.getString("selected_consignee_id")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ConsigneeManagerBinding.inflate(layoutInflater, container, false)

        // A missing mode opens the selector page, and because the flag below checks managementMode
        // itself, a null mode also sends false.
        val mode = managementMode ?: ManagementMode.SELECTOR
        showFlutterPage(
            mode,
            ConsigneeManagerData(
                EncryptedPrefs.getToken(App.appContext),
                environment,
                selectedConsigneeId,
                managementMode == ManagementMode.MANAGER
            )
        )

        return requireBinding.root
    }

    /**
     * Parcels itself as its constant name; renaming a constant makes valueOf throw for parcels
     * that hold the old name.
     */
    enum class ManagementMode() : Parcelable {
        SELECTOR,
        MANAGER;

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ManagementMode> {
                override fun createFromParcel(parcel: Parcel): ManagementMode {
                    // A null string in the parcel makes this throw a NullPointerException.
                    return valueOf(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<ManagementMode?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
        }
    }
}

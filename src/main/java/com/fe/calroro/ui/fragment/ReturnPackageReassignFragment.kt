/*
 * Shows a form for rearranging a return pickup: it collects a name, phone number and a city,
 * county and street address, checks them when the reassign button is tapped, and sends them
 * through ReturnPackageViewModel. The order and shipment ids come from the arguments that
 * newInstance stores. City and county are picked through CityPickerDialog, and picking a different
 * city resets the county. Each result that consume() yields hides the loading view and opens a
 * pop-up whose OK button depends on success.
 */
package com.fe.calroro.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.binding.ReassignPackageBinding
import com.fe.calroro.model.City
import com.fe.calroro.model.CityInfo
import com.fe.calroro.model.County
import com.fe.calroro.model.ReverseLogisticsBody
import com.fe.calroro.ui.ReturnPackageActivity
import com.fe.calroro.ui.customview.CityPickerDialog
import com.fe.calroro.ui.customview.LoadingView
import com.fe.calroro.viewmodel.ReturnPackageViewModel
import com.calroro.mobileapp.R

class ReturnPackageReassignFragment : Fragment() {
  private var _binding: ReassignPackageBinding? = null
  /**
   * Throws if read before onCreateView assigns _binding.
   */
  private val binding get() = _binding!!
  private lateinit var loadingView: LoadingView
  private var cityInfo: CityInfo? = null
  private var selectedCity: City? = null
  private var selectedCounty: County? = null
  /**
   * Read from the arguments on first access; null when the key is absent.
   */
  private val orderId: String? by lazy { arguments?.getString("orderId") }
  private val shipmentId: String? by lazy { arguments?.getString("shipmentId") }
  private val viewModel by lazy { ViewModelProvider(this)[ReturnPackageViewModel::class.java] }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    _binding = ReassignPackageBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onResume() {
    super.onResume()
    (activity as? ReturnPackageActivity)?.setTitleText(getString(R.string.return_page_reassign_title))
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // setupViews must run first because the observer calls loadingView.hide(), and loadingView is
    // lateinit.
    setupViews()
    observeViewModel()
  }

  private fun setupViews() {
    loadingView = LoadingView(binding.loadingView)
    loadingView.setupClick()

    binding.textCity.setOnClickListener {
      showCityDialog()
    }

    binding.textCounty.setOnClickListener {
      showCountyDialog()
    }

    binding.tvReassign.setOnClickListener {
      // All three checks run without an early exit, so every missing field shows its alert in the
      // same tap.
      var isDataCompleted = true

      if (binding.editName.text.toString().isBlank()) {
        binding.textAlertName.text = "請輸入姓名"
        isDataCompleted = false
      } else {
        binding.textAlertName.text = ""
      }

      if (binding.editMobilePhone.text.toString().isBlank()) {
        binding.textAlertMobile.text = "請輸入手機號碼"
        isDataCompleted = false
      } else {
        binding.textAlertMobile.text = ""
      }

      // A missing city or county takes priority over an empty street, so only one address alert is
      // shown.
      if (selectedCity == null || selectedCounty == null) {
        binding.textAlertAddress.text = "請選擇縣市"
        isDataCompleted = false
      } else if (binding.editAddress.text.toString().isBlank()) {
        binding.textAlertAddress.text = "請填寫地址"
        isDataCompleted = false
      } else {
        binding.textAlertAddress.text = ""
      }

      if (isDataCompleted) {
        loadingView.show()
        // For example, city "A", county "B" and street "C1" give "ABC1". Both names are non-null
        // here because of the check above.
        val address = (selectedCity?.name + selectedCounty?.name + binding.editAddress.text).toString()
        viewModel.postReverseLogistics(ReverseLogisticsBody(
          dealId = orderId,
          supplierCode = shipmentId,
          name = binding.editName.text.toString(),
          phone = binding.editMobilePhone.text.toString(),
          address = address,
          postalCode = selectedCounty?.zip))
      }
    }
  }

  private fun showCityDialog() {
    val dialog = CityPickerDialog(context, R.style.AppDialog, cityInfo, true)
    dialog.setListener { position, text ->
      if (!TextUtils.equals(selectedCity?.name, text)) {
        selectedCounty = null
      }

      val city = dialog.getCity(position)
      // A newly chosen city gets its first county (index 0) preselected when one exists. Picking
      // the same city again leaves the county as it was.
      if (selectedCity != city) {
        dialog.getCounty(city.id, 0)?.let {
          setSelectedCounty(it)
        }
      }

      selectedCity = city
      binding.textCity.text = city.name

      true
    }
    dialog.showCities()
  }

  private fun showCountyDialog() {
    // With no city chosen yet, tapping the county field does nothing.
    selectedCity?.let { city ->
      val dialog = CityPickerDialog(context, R.style.AppDialog, cityInfo, true)
      dialog.setListener { position, _ ->
        dialog.getCounty(city.id, position).let {
          selectedCounty = it
          binding.textCounty.text = it.name
        }

        true
      }
      dialog.selectCity(city.id)
    }
  }

  private fun setSelectedCounty(newCounty: County?) {
    selectedCounty = newCounty
    newCounty?.let { binding.textCounty.text = it.name }
  }

  private fun observeViewModel() {
    viewModel.getReverseLogistics().observe(viewLifecycleOwner) { result ->
      result.consume()?.let {
        loadingView.hide()
        binding.popUpView.visibility = View.VISIBLE

        // A null isSuccess is treated as a failure.
        if (it.isSuccess == true) {
          val message = it.message ?: "資料已更新！請保持手機暢通，物流人員將於 1-2 個工作天內依新資訊聯絡取件。"
          binding.tvStatus.text = "🚛"
          binding.tvTitle.text = "已重新安排派收"
          binding.tvHint.text = message

          // On success OK closes the activity. On failure OK only hides the pop-up, so the form
          // stays filled for another try.
          binding.btnOK.setOnClickListener { _ ->
            (activity as? ReturnPackageActivity)?.close()
          }
        } else {
          val message = it.message ?: "已重新安排派收發生錯誤，請稍後再試。"
          binding.tvStatus.text = "⚠️"
          binding.tvTitle.text = "已重新安排派收失敗"
          binding.tvHint.text = message
          binding.btnOK.setOnClickListener { _ ->
            binding.popUpView.visibility = View.GONE
          }
        }
      }
    }
  }

  companion object {
    fun newInstance(orderId: String?, shipmentId: String?) = ReturnPackageReassignFragment().also {
      // Uses the same keys that the lazy orderId and shipmentId properties read back.
      it.arguments = Bundle().apply { putString("orderId", orderId); putString("shipmentId", shipmentId) }
    }
  }
}

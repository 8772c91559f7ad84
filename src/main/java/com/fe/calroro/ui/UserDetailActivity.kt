/*
 * Runs the screen where a member edits their profile: name, mobile, email, SMS and EDM opt-ins,
 * terms agreement, and city, county and street address. onCreate builds a blank MemberInfoDetail
 * that holds the member id, wires click handlers and LiveData observers, shows the loading state,
 * and asks the view model for the city list and the member detail. Every handler writes into the
 * shared memberInfo object: the arriving detail, the pickers, the toggles and, on save, the text
 * fields. A result code of "1" stores that object in the session and leaves the screen.
 */
package com.fe.calroro.ui

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.fe.calroro.api.UrlFactory
import com.fe.calroro.helper.CartToolbarController
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.City
import com.fe.calroro.model.CityInfo
import com.fe.calroro.model.County
import com.fe.calroro.model.MemberAddressInfo
import com.fe.calroro.model.MemberInfoDetail
import com.fe.calroro.state.UserSessionManager
import com.fe.calroro.ui.activity.ActivityFactory
import com.fe.calroro.ui.customview.CityPickerDialog
import com.fe.calroro.ui.customview.StatePanel
import com.fe.calroro.viewmodel.UserDetailViewModel
import com.calroro.mobileapp.R
import app.binding.UserDetailBinding as ActUserDetailBinding
import util.setSystemBarColors

class UserDetailActivity : AppCompatActivity() {

    /**
     * Lazy because it reads binding, which is only assigned in onCreate; the first access comes
     * from setupViews, after inflation.
     */
    private val toolbarHelper by lazy { CartToolbarController(binding.toolBar) }

    private val userState by lazy { UserSessionManager.getInstance() }

    /**
     * Built with this activity as owner, so the view model and its LiveData outlive configuration
     * changes of this screen.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(UserDetailViewModel::class.java) }

    private lateinit var binding: ActUserDetailBinding

    /**
     * Must be assigned in setupViews before any observer or click handler runs, since they all
     * read or mutate it.
     */
    private lateinit var memberInfo: MemberInfoDetail

    private lateinit var statePanel: StatePanel

    /**
     * Stays null until the city list arrives; a picker opened earlier is constructed with null.
     */
    private var cityInfo: CityInfo? = null

    /**
     * The city and county picked on this screen; both are null until a picker is used, even when
     * the fetched detail already has an address.
     */
    private var city: City? = null
    private var county: County? = null

    private fun bindObservers() {
        viewModel.cityInfoLive.observe(this) {
            cityInfo = it
        }

        // Success is decided on the string form of code, so a null result becomes "null" and takes
        // the error branch.
        viewModel.memberUpdateResultLive.observe(this) { result ->
            if (result?.code.toString() == "1") {
                // Saves the locally edited memberInfo, not any data in the result.
                userState.saveMemberDetail(memberInfo)
                this@UserDetailActivity.onBackPressed()
            } else {
                // Falls back to the generic error text when resultData is null.
                Toast.makeText(this, result?.resultData as String? ?: getString(R.string.response_error), Toast.LENGTH_SHORT).show()
            }
        }

        viewModel.memberDetailLive.observe(this) {
            // The panel switches to content even when the detail is null, so the blank form stays
            // editable.
            showContentState()
            it?.let {
                // memberInfo becomes the result of clone with the fetched detail, so later edits
                // and the save request start from that object.
                memberInfo = memberInfo.clone(it)
                // A blank or missing id hides the id line instead of showing an empty label.
                it.idNumber?.takeUnless { it.isBlank() }?.let {
                    binding.detailHeader.textMemberIdNumber.text = getString(R.string.member_id_number, it)
                    binding.detailHeader.textMemberIdNumber.visibility = View.VISIBLE
                } ?: run {
                    binding.detailHeader.textMemberIdNumber.visibility = View.GONE
                }
                it.name?.takeUnless { it.isBlank() }?.let {
                    binding.detailHeader.textNameTitle.text = getString(R.string.memberregist_name)
                    binding.detailHeader.editName.setText(it)
                } ?: let {
                    binding.detailHeader.editName.hint = getString(R.string.common_enter_name_hint)
                }
                it.mobile?.takeUnless { it.isBlank() }?.let {
                    binding.detailHeader.editMobilePhone.setText(it)
                } ?: let {
                    binding.detailHeader.editMobilePhone.hint = getString(R.string.register_enter_mobile_phone_hint)
                }
                it.email?.takeUnless { it.isBlank() }?.let {
                    binding.detailHeader.editEmail.setText(it)
                } ?: let {
                    binding.detailHeader.editEmail.hint = getString(R.string.common_enter_email_hint)
                }
                // A null flag leaves the selection set in setupViews (SMS and EDM off).
                it.sendSms?.let {
                    binding.detailHeader.imgReceiveSms.isSelected = it
                }
                it.sendEdm?.let {
                    binding.detailHeader.imgReceiveEdm.isSelected = it
                }
                // With no address detail the city, county and address views keep their layout
                // defaults and get no hints.
                it.addressDetail?.let {
                    it.cityName?.takeUnless { it.isBlank() }?.let {
                        binding.detailHeader.textCity.text = it
                    } ?: let {
                        binding.detailHeader.textCity.hint = getString(R.string.common_enter_city_hint)
                    }
                    it.countyName?.takeUnless { it.isBlank() }?.let {
                        binding.detailHeader.textCounty.text = it
                    } ?: let {
                        binding.detailHeader.textCounty.hint = getString(R.string.common_enter_county_hint)
                    }
                    it.partialAddress?.takeUnless { it.isBlank() }?.let {
                        binding.detailHeader.editAddress.setText(it)
                    } ?: let {
                        binding.detailHeader.editAddress.hint = getString(R.string.memberregist_address)
                    }
                }
            }
        }
    }

    private fun showContentState() {
        statePanel.onPageEvent(52, null)
    }

    private fun showLoadingState() {
        statePanel.onPageEvent(51, null)
    }

    /**
     * Web pages open through the Web target of ActivityFactory; the extras carry the title, the
     * tracking screen name, the URL and a flag for a transparent progress view.
     */
    private fun openWebPage(title: String, trackingScreenName: String, url: String) {
        val intent = ActivityFactory.getLaunchIntent(this, ActivityFactory.Target.Web).apply {
            putExtra("com.fe.calroro.pagename", title)
            putExtra("com.fe.calroro.gascreenname", trackingScreenName)
            putExtra("com.fe.calroro.weburl", url)
            putExtra("isTurnProgressTransparent", true)
        }
        startActivity(intent)
    }

    private fun setClickListeners() {
        binding.detailHeader.textCity.setOnClickListener(this@UserDetailActivity::onCityClick)
        binding.detailHeader.textCounty.setOnClickListener(this@UserDetailActivity::onCountyClick)
        binding.detailHeader.imgAgreeMemberTerm.setOnClickListener(this@UserDetailActivity::onAgreeTermClick)
        binding.detailHeader.imgReceiveSms.setOnClickListener(this@UserDetailActivity::onSmsClick)
        binding.detailHeader.imgReceiveEdm.setOnClickListener(this@UserDetailActivity::onEdmClick)
        binding.detailHeader.textFridayMemberServiceTerm.setOnClickListener(this@UserDetailActivity::onServiceTermsClick)
        binding.detailHeader.textFridayMemberPrivacyTerm.setOnClickListener(this@UserDetailActivity::onPrivacyPolicyClick)
        binding.detailHeader.textNext.setOnClickListener(this@UserDetailActivity::onSaveClick)
    }

    /**
     * Text is copied into memberInfo first, because fields are only read at save time; nothing is
     * checked here, and the agree-term flag travels inside memberInfo.
     */
    private fun onSaveClick(v: View) {
        readInputFields()
        viewModel.updateMemberDetail(memberInfo)
    }

    private fun onCityClick(v: View) {
        showCityPicker()
    }

    private fun onCountyClick(v: View) {
        showCountyPicker()
    }

    /**
     * The view's selected state is the source of truth; each tap flips it and mirrors the new
     * value into memberInfo, and the SMS and EDM handlers work the same way.
     */
    private fun onAgreeTermClick(v: View) {
        val nextSelect = !binding.detailHeader.imgAgreeMemberTerm.isSelected
        binding.detailHeader.imgAgreeMemberTerm.isSelected = nextSelect
        memberInfo.sendAgreeTerm = nextSelect
    }

    private fun onSmsClick(v: View) {
        val nextSelect = !binding.detailHeader.imgReceiveSms.isSelected
        binding.detailHeader.imgReceiveSms.isSelected = nextSelect
        memberInfo.sendSms = nextSelect
    }

    private fun onEdmClick(v: View) {
        val nextSelect = !binding.detailHeader.imgReceiveEdm.isSelected
        binding.detailHeader.imgReceiveEdm.isSelected = nextSelect
        memberInfo.sendEdm = nextSelect
    }

    private fun onServiceTermsClick(v: View) {
        val title = getString(R.string.official_service_terms)
        openWebPage(title, title, UrlFactory.getUrl(UrlFactory.Target.ServiceRules))
    }

    private fun onPrivacyPolicyClick(v: View) {
        val title = getString(R.string.official_privacy_policy)
        // Unlike the service terms, the tracking name here is a fixed string rather than the
        // title.
        openWebPage(title, "隱私權說明", UrlFactory.getUrl(UrlFactory.Target.PrivacyRules))
    }

    private fun setupViews() {
        // Gives 0 when the user is not logged in or the stored id is not numeric; "0042" parses to
        // 42, so the id string sent becomes "42".
        val memberId = if (userState.isLoggedIn2()) userState.memberId?.toIntOrNull() ?: 0 else 0
        // Starts from empty strings and zero ids so address writes through addressDetail?. have a
        // target even before the detail arrives.
        memberInfo = MemberInfoDetail(0, MemberAddressInfo("", 0, "", 0, "", "", ""), "", "", "", 0, memberId.toString(), "", "", "", "")

        setupToolbar(toolbarHelper)
        statePanel = binding.detailHeader.statePanel
        // The layout is shared with other profile screens; the picture and nickname rows are
        // hidden here.
        binding.detailHeader.textSelectPic.visibility = View.GONE
        binding.detailHeader.rlSelectPicture.visibility = View.GONE
        binding.detailHeader.imgProfilePicture.visibility = View.GONE
        binding.detailHeader.viewRegisterNickname.visibility = View.GONE
        binding.detailHeader.textNicknameTitle.visibility = View.GONE
        binding.detailHeader.editNickname.visibility = View.GONE
        binding.detailHeader.viewLine.visibility = View.GONE

        // The ?: defaults apply wherever the fresh object leaves a flag null: terms agreed, SMS
        // and EDM off.
        binding.detailHeader.imgAgreeMemberTerm.isSelected = memberInfo.sendAgreeTerm ?: true
        binding.detailHeader.imgReceiveSms.isSelected = memberInfo.sendSms ?: false
        binding.detailHeader.imgReceiveEdm.isSelected = memberInfo.sendEdm ?: false
        // The term links come from string resources containing HTML markup, rendered as styled
        // text.
        binding.detailHeader.textFridayMemberServiceTerm.text = Html.fromHtml(getString(R.string.friday_shopping_service_term))
        binding.detailHeader.textFridayMemberPrivacyTerm.text = Html.fromHtml(getString(R.string.friday_shopping_privacy_term))
        binding.detailHeader.textNext.text = getString(R.string.dialog_alert_button_confirm)
    }

    private fun setupToolbar(helper: CartToolbarController) {
        helper.setTitleText(getString(R.string.page_edit_profile))
            .setSearchVisible(false)
            .setMoreVisible(false)
            .setShareVisible(false)
            .setCartVisible(false)
            .setBackListener(this@UserDetailActivity::onToolbarBackClick)
    }

    private fun onToolbarBackClick(v: View) {
        this@UserDetailActivity.onBackPressed()
    }

    private fun showCityPicker() {
        val dialog = CityPickerDialog(this, R.style.AppDialog, cityInfo, true)
        // The listener returns true after each pick.
        dialog.setListener { selectedCityIndex, selectedCityName ->
            if (!TextUtils.equals(city?.name, selectedCityName)) {
                county = null
            }

            val cityInfo = dialog.getCity(selectedCityIndex)
            // On the first pick city is null, so this always runs. Switching from city A to city B
            // applies B's county at index 0, updating county name, id and zip; if that lookup
            // returns null, county stays null and the old county fields in memberInfo are left as
            // they were.
            if (city != cityInfo) {
                // 選擇不同的縣市，則重選鄉鎮市區
                dialog.getCounty(cityInfo.id, 0)?.let {
                    applyCounty(it)
                }
            }
            city = cityInfo
            memberInfo.addressDetail?.cityId = city!!.id
            memberInfo.addressDetail?.cityName = city!!.name
            binding.detailHeader.textCity.text = city!!.name
            true
        }
        dialog.showCities()
    }

    private fun showCountyPicker() {
        // Uses the city picked on this screen, or else the city held by the fetched detail, and
        // does nothing when neither is known.
        (city?.id ?: memberInfo.addressDetail?.takeUnless { it.cityName.isNullOrBlank() }?.cityId)?.let { cityId ->
            val dialog = CityPickerDialog(this, R.style.AppDialog, cityInfo, true)
            // The index is resolved against the cityId captured above, and the zip is written both
            // to the address and to memberInfo.zipCode.
            dialog.setListener { selectedCountyIndex, selectedCountyName ->
                county = dialog.getCounty(cityId, selectedCountyIndex)
                memberInfo.addressDetail?.countyId = county!!.id
                memberInfo.addressDetail?.countyName = county!!.name
                memberInfo.addressDetail?.zipCode = county!!.zip
                memberInfo.zipCode = county!!.zip
                binding.detailHeader.textCounty.text = county!!.name
                true
            }
            // Opened through selectCity with the resolved id rather than showCities as in the city
            // picker.
            dialog.selectCity(cityId)
        }
    }

    /**
     * A null argument clears county but leaves memberInfo's county fields and the label unchanged.
     */
    private fun applyCounty(newCounty: County?) {
        county = newCounty
        county?.let {
            memberInfo.addressDetail?.countyId = county!!.id
            memberInfo.addressDetail?.countyName = county!!.name
            memberInfo.addressDetail?.zipCode = county!!.zip
            memberInfo.zipCode = county!!.zip
            binding.detailHeader.textCounty.text = county!!.name
        }
    }

    /**
     * Empty fields are skipped, so clearing a field on screen keeps the earlier value in
     * memberInfo.
     */
    private fun readInputFields() {
        binding.detailHeader.editAddress.text?.takeIf { it.isNotEmpty() }?.let {
            memberInfo.addressDetail?.partialAddress = it.toString()
            // The full address joins city name, county name and the typed text with no separator:
            // "A" + "B" + "C" gives "ABC".
            val fullAddress = memberInfo.addressDetail?.cityName + memberInfo.addressDetail?.countyName + it
            memberInfo.addressDetail?.fullAddress = fullAddress
            memberInfo.address = fullAddress
        }
        binding.detailHeader.editEmail.text?.takeIf { it.isNotEmpty() }?.let {
            memberInfo.email = it.toString()
        }
        binding.detailHeader.editMobilePhone.text?.takeIf { it.isNotEmpty() }?.let {
            memberInfo.mobile = it.toString()
        }
        binding.detailHeader.editName.text?.takeIf { it.isNotEmpty() }?.let {
            memberInfo.name = it.toString()
        }
    }

    /**
     * Order matters: binding must exist before setupViews touches toolbarHelper, and setupViews
     * must assign memberInfo and statePanel before observers can fire or the loading state is
     * shown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActUserDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSystemBarColors(binding.statusBarBg, binding.navBarBg, binding.mainView, true)

        setupViews()
        setClickListeners()
        bindObservers()

        showLoadingState()
        viewModel.fetchAddressCity()
        viewModel.fetchMemberDetail()
    }

    override fun onDestroy() {
        super.onDestroy()
        // statePanel is assigned in setupViews during onCreate, so it is initialized here.
        statePanel.release()
    }
}

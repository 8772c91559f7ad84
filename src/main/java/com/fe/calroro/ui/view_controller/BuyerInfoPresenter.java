/*
 * Drives the editable buyer form at checkout. bind fills the inputs once from the order's member,
 * first copying an O2O address from the first order when the member has no address text. The city,
 * county and date pickers update both the inputs and the cached ids and zip. buildMember turns the
 * current input text plus those cached ids back into a new Member. cityIndex, countyIndex, cityId,
 * countyId and zip are state shared by bind, the picker callbacks and buildAddress, so the county
 * picker relies on a city having been chosen or restored first, and both dialogs are created
 * lazily and reused.
 */
package com.fe.calroro.ui.view_controller;

import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.fe.calroro.helper.CheckoutOrderHelper;
import com.fe.calroro.model.Address;
import com.fe.calroro.model.City;
import com.fe.calroro.model.CityInfo;
import com.fe.calroro.model.County;
import com.fe.calroro.model.Member;
import com.fe.calroro.model.Phone;
import com.fe.calroro.model2.Deal;
import com.fe.calroro.state.CheckoutDealData;
import com.fe.calroro.ui.customview.AlertDialog2;
import com.fe.calroro.ui.customview.CityPickerDialog;
import com.fe.calroro.ui.customview.DatePickerDialog;
import com.fe.calroro.ui.viewholder.BuyerInputViewHolder;
import com.calroro.mobileapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 購買人資訊輸入表單
 */
public class BuyerInfoPresenter extends BaseViewController<BuyerInputViewHolder> {

    /**
     * Answers whether the deal has an O2O branch and gives the first order; it is used only while
     * binding.
     */
    private final CheckoutOrderHelper dataHelper = new CheckoutOrderHelper();

    private View.OnClickListener clickListener;

    private final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy/MM/dd", Locale.getDefault());

    /**
     * Positions in the picker lists, where -1 means nothing is selected. They are set from the
     * stored address in bind and updated by the picker callbacks, and cityIndex picks which county
     * list showCountyPicker opens.
     */
    private int cityIndex = -1;
    private int countyIndex = -1;

    private String cityName = "";
    private String countyName = "";

    /**
     * Ids and zip are kept outside the views because the inputs only show names. buildAddress
     * copies them into the new Address, so they need to stay in step with the names on screen.
     */
    private long cityId;
    private long countyId;
    private String zip;

    /**
     * Set on the first complete bind and never cleared, so later binds leave the user's edits in
     * place.
     */
    private Member member;

    /**
     * Phone numbers read from the member by readPhones, then overwritten with the input text in
     * buildMember before the Phone objects are built from them.
     */
    private String mobile;
    private String telephone;

    private CityPickerDialog cityDialog;

    /**
     * True only for the getDatePicker call that created the dialog; showDatePicker uses it to set
     * today's date once.
     */
    private boolean datePickerNeedsInit;

    private DatePickerDialog datePicker;

    private final View.OnClickListener dateConfirmListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Writes the picked date as yyyy/MM/dd with zero-padded month and day, the same text
            // that buildMember later reads back as the birthday.
            viewHolder.birthdayInput.setText(dateFormat.format(datePicker
                    .getSelectedDate().getTime()));
        }
    };

    public BuyerInfoPresenter(BuyerInputViewHolder viewHolder,
                              View.OnClickListener clickListener) {
        super(viewHolder);
        this.clickListener = clickListener;
        // Tags and click listeners are attached once, right after the view holder is stored by the
        // base class.
        applyBuyerTags();
        bindClickListeners();
    }

    public void bind(Object data) {
        CheckoutDealData dealData = (CheckoutDealData) data;

        // Nothing is bound, not even the hint visibility, unless the deal, order, member and
        // cityInfo are all present.
        if (dealData == null
                || dealData.getOrder() == null
                || dealData.getOrder().getMember() == null
                || dealData.cityInfo == null) {
            return;
        }

        Boolean hasO2oBranch = dataHelper.hasO2oBranch(dealData);

        // Only the first bind with a member fills the form, since member stays set afterwards.
        if (member == null) {
            member = dealData.getOrder().getMember();

            if (member != null) {
                if (hasO2oBranch) {
                    // For O2O deals, an empty member address is filled from the first order before
                    // it is read below.
                    fillAddressFromOrder(member, dealData);
                }

                Address address = member.getAddress();

                if (address != null) {
                    cityName = address.getCityName();
                    cityId = address.getCity();

                    countyName = address.getCountyName();
                    countyId = address.getCounty();

                    zip = address.getZip();

                    if (dealData.cityInfo != null) {
                        // The indexes are looked up so that the pickers open on the stored city
                        // and its county list. The city is found by name and the county by ids.
                        cityIndex = dealData.cityInfo.getCityIndex(cityName);
                        countyIndex = dealData.cityInfo.getCountyIndex(
                                cityId,
                                countyId
                        );
                    }
                }

                fillForm(member);
            }
        }

        // Runs on every complete bind: the hint is shown only when the deal has no O2O branch.
        setMobileFieldVisible(!hasO2oBranch);
    }

    public Member buildMember() {
        String name = viewHolder.nameInput.getText().toString();
        // Storing the input text in the fields first matters, because buildPhones reads mobile and
        // telephone through createMobilePhone and createTelephone.
        mobile = viewHolder.mobileInput.getText().toString();
        telephone = viewHolder.phoneInput.getText().toString();
        String email = viewHolder.emailInput.getText().toString();
        String birthday = viewHolder.birthdayInput.getText().toString();

        ArrayList<Phone> phones = buildPhones();

        Member member = new Member();
        member.setName(name);
        member.setEmail(email);
        // buildAddress takes the names from the inputs but the ids and zip from the cached fields.
        member.setAddress(buildAddress());
        member.setBirthday(birthday);

        // A null list means no mobile was entered, and phones are then left unset on the new
        // member.
        if (phones != null) {
            member.setPhones(phones);
        }

        return member;
    }

    private Phone createMobilePhone() {
        Phone mobile = null;

        // An empty number yields null rather than an empty Phone.
        if (!TextUtils.isEmpty(this.mobile)) {
            mobile = new Phone();
            mobile.setType(Phone.PHONE_TYPE.MOBILE.toString());
            mobile.setNumber(this.mobile);
        }
        return mobile;
    }

    public void showCityPicker() {
        final CityPickerDialog cityPicker = getCityDialog();

        cityPicker
                .setChoiceListener(new AlertDialog2.ItemSelectListener() {

                    @Override
                    public boolean onItemSelected(final int index,
                                                  final String text) {

                        // Choosing a different city clears the county name, index, id (to -1) and
                        // text, since the old county belongs to the previous city. Picking the
                        // same city again keeps them.
                        if (!TextUtils.equals(cityName, text)) {

                            countyName = "";
                            countyIndex = -1;
                            countyId = -1;
                            viewHolder.countyInput.setText("");
                        }

                        cityIndex = index;
                        cityName = text;
                        viewHolder.cityInput.setText(cityName);

                        // The id comes from the dialog's city list at the chosen index, not from
                        // the text.
                        City city = cityPicker.getCity(cityIndex);

                        cityId = city.getId();

                        return true;
                    }
                });

        // The one shared dialog gets a new choice listener on each call, so the city and county
        // callbacks never both apply at once.
        cityPicker.initViews();
    }

    public void showCountyPicker() {
        final CityPickerDialog cityPicker = getCityDialog();

        cityPicker.setChoiceListener(new AlertDialog2.ItemSelectListener() {

            @Override
            public boolean onItemSelected(final int index, final String text) {

                countyIndex = index;
                countyName = text;
                viewHolder.countyInput.setText(countyName);

                // The county is looked up in the list of the current cityIndex, and its zip is
                // kept so that buildAddress can send it.
                County county = cityPicker.getCounty(cityIndex, countyIndex);

                countyId = county.getId();

                zip = county.getZip();

                return true;
            }
        });
        cityPicker.showCountyListAt(cityIndex);
    }

    public void showDatePicker() {
        DatePickerDialog picker = getDatePicker();
        // A second tap while the dialog is already showing does nothing.
        if (!picker.getDialog().isShowing()) {
            picker.getDialog().show();
            // The selection is reset to today only when this call created the dialog, so reopening
            // keeps the last pick. The second getDatePicker call sets the flag back to false.
            if (datePickerNeedsInit) {
                getDatePicker().setSelectedDate(Calendar.getInstance());
            }
        }
    }

    private void fillAddressFromOrder(Member member, CheckoutDealData dealData) {
        if (member == null || dealData == null) return;

        boolean isEmpty = member.getAddress() == null ||
                          TextUtils.isEmpty(member.getAddress().getText());

        // An address with text is kept as it is; only a missing or text-less one is filled from
        // the order.
        if (!isEmpty) return;

        Deal.Order order = dataHelper.firstOrder(dealData);
        CityInfo cityInfo = dealData.cityInfo;

        if (order == null || cityInfo == null) return;

        String cityName = order.getO2oCity();
        String countyName = order.getO2oCounty();
        String addressText = order.getO2oAddress();

        // The ids and zip come from cityInfo by name lookup, with the county searched within the
        // named city.
        City cityObj = cityInfo.findCity(cityName);
        County countyObj = cityInfo.findCounty(cityName, countyName);

        long cityId = cityObj.getId();
        long countyId = countyObj.getId();
        String zipcode = countyObj.getZip();

        // Writes into the member's Address object, creating one when the member has none.
        Address address = member.getAddress();
        if (address == null) {
            address = new Address();
        }
        address.setCityName(cityName);
        address.setCity(cityId);
        address.setCountyName(countyName);
        address.setCounty(countyId);
        address.setText(addressText);
        address.setZip(zipcode);

        // Needed when a new Address was created above; otherwise it sets the same object again.
        member.setAddress(address);
    }

    private void setMobileFieldVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        // Only hintText is toggled, while the mobile input itself keeps its visibility.
        viewHolder.hintText.setVisibility(visibility);
    }

    private void applyBuyerTags() {
        String tag = viewHolder.getContext().getString(R.string.view_tag_buyer);
        viewHolder.cityInput.setTag(tag);
        viewHolder.countyInput.setTag(tag);
    }

    private void bindClickListeners() {
        // These inputs do not handle clicks themselves; the listener passed in decides what each
        // click opens.
        viewHolder.birthdayInput.setOnClickListener(clickListener);
        viewHolder.cityInput.setOnClickListener(clickListener);
        viewHolder.countyInput.setOnClickListener(clickListener);
    }

    private void fillForm(Member member) {

        if (member == null) {
            return;
        }

        // readPhones must run before the phone inputs are set, because it fills the mobile and
        // telephone fields they show.
        readPhones(member.getPhones());
        fillNameAndBirthday(member);
        viewHolder.emailInput.setText(member.getEmail());
        viewHolder.mobileInput.setText(mobile);
        viewHolder.phoneInput.setText(telephone);

        fillAddress(member.getAddress());
    }

    private void readPhones(final ArrayList<Phone> phones) {
        String mobileType = Phone.PHONE_TYPE.MOBILE.toString();
        String phone = Phone.PHONE_TYPE.TELEPHONE.toString();

        for (Phone p : phones) {

            // With several phones of one type, the last one wins; other types are ignored.
            if (p.getType().equals(mobileType)) {
                mobile = p.getNumber();
            } else if (p.getType().equals(phone)) {
                telephone = p.getNumber();
            }
        }
    }

    private void fillAddress(Address address) {
        if (address == null) {
            return;
        }

        viewHolder.cityInput.setText(address.getCityName());
        viewHolder.countyInput.setText(address.getCountyName());
        viewHolder.addressInput.setText(address.getText());
    }

    private void fillNameAndBirthday(Member member) {
        if (member == null) {
            return;
        }

        String name = member.getName();
        String birthday = member.getBirthday();

        // A known name or birthday is shown, then disabled and greyed so it cannot be edited;
        // empty ones stay editable.
        if (!TextUtils.isEmpty(name)) {
            viewHolder.nameInput.setText(name);
            viewHolder.nameInput.setEnabled(false);
            viewHolder.nameInput.setTextColor(
                    ContextCompat.getColor(viewHolder.getContext(), R.color.gray2)
            );
        }

        if (!TextUtils.isEmpty(birthday)) {
            viewHolder.birthdayInput.setText(birthday);
            viewHolder.birthdayInput.setEnabled(false);
            viewHolder.birthdayInput.setTextColor(
                    ContextCompat.getColor(viewHolder.getContext(), R.color.gray2)
            );
        }
    }

    private Phone createTelephone() {
        Phone phone = null;
        if (!TextUtils.isEmpty(telephone)) {
            phone = new Phone();
            phone.setType(Phone.PHONE_TYPE.TELEPHONE.toString());
            phone.setNumber(telephone);
        }
        return phone;
    }

    private Address buildAddress() {
        String cityName = this.viewHolder.cityInput.getText().toString();
        String countyName = this.viewHolder.countyInput.getText().toString();
        String address = this.viewHolder.addressInput.getText().toString();

        Address addr = new Address();
        addr.setCityName(cityName);
        addr.setCity(cityId);

        addr.setCountyName(countyName);
        addr.setCounty(countyId);
        addr.setZip(zip);

        addr.setText(address);

        return addr;
    }

    private ArrayList<Phone> buildPhones() {
        Phone mobile = createMobilePhone();
        Phone telephone = createTelephone();
        ArrayList<Phone> phones = null;

        // The list holds the mobile first and, only when a mobile exists, the telephone after it.
        if (mobile != null) {
            phones = new ArrayList<>();
            phones.add(mobile);
        }

        if (mobile != null && telephone != null) {
            phones.add(telephone);
        }
        return phones;
    }

    private CityPickerDialog getCityDialog() {
        // Created once and reused, so its state carries over between city and county picks.
        if (cityDialog == null) {
            cityDialog = new CityPickerDialog(
                    viewHolder.getContext(),
                    R.style.AppDialog,
                    false
            );
        }
        return cityDialog;
    }

    private DatePickerDialog getDatePicker() {
        // Set on every call, so it is true only on the call that creates the dialog.
        this.datePickerNeedsInit = datePicker == null;
        if (datePickerNeedsInit) {
            Calendar maxCalendar = Calendar.getInstance();
            Calendar minCalendar = Calendar.getInstance();

            // The selectable range spans from 100 years ago up to today.
            minCalendar.add(Calendar.YEAR, -100);
            datePicker = new DatePickerDialog(
                    viewHolder.getContext(),
                    R.style.DatePicker
            );
            datePicker.initialize(maxCalendar, minCalendar, true);
            datePicker.setTitle(getString(R.string.please_select));
            datePicker.setCenterButton(
                    getString(R.string.dialog_alert_button_confirm),
                    dateConfirmListener
            );
        }
        return datePicker;
    }
}

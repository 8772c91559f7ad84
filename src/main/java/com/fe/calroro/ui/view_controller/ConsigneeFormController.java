/*
 * Drives the checkout receiver form. The receiver either copies the buyer (the order's member) or
 * is typed in by hand, and the user can fill it from a saved consignee or pick a city and county
 * through dialogs. bindData is the entry point: it stores the checkout data, then either forces
 * same-as-buyer when the order has a branch, or loads the deliverable saved consignees and
 * prefills the form from express-checkout info. Clicks are dispatched by view id in onClick, but
 * the views are wired to the listener passed to the constructor, so routing depends on that
 * listener. The dialogs and fill helpers write the shared city/county name, id and index fields,
 * which buildConsignee later reads.
 */
package com.fe.calroro.ui.view_controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.fe.calroro.App;
import com.fe.calroro.api.data.ConsigneeInfo;
import com.fe.calroro.helper.CheckoutHelper;
import com.fe.calroro.helper.CheckoutOrderHelper;
import com.fe.calroro.helper.ConsigneeUtils;
import com.fe.calroro.model.Address;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.City;
import com.fe.calroro.model.CityInfo;
import com.fe.calroro.model.Consignee;
import com.fe.calroro.model.County;
import com.fe.calroro.model.Member;
import com.fe.calroro.model.Phone;
import com.fe.calroro.state.CheckoutDealData;
import com.fe.calroro.ui.customview.AlertDialog2;
import com.fe.calroro.ui.customview.CityPickerDialog;
import com.fe.calroro.ui.viewholder.ConsigneeViewHolder;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

public class ConsigneeFormController extends BaseViewController<ConsigneeViewHolder> {

    private final String logTag = getClass().getSimpleName();
    private CheckoutDealData checkoutData;
    private Member member;
    private String mobilePhone;
    private String telephone;

    /**
     * Ids of the chosen city and county. They are set by the pickers and fillAddress, reset to 0
     * by clearFields, and copied unchanged into the Address that readAddressFromForm builds.
     */
    private long cityId;
    private long countyId;

    /**
     * Positions in the picker dialog's lists, with -1 meaning nothing chosen. showCountyPicker
     * passes cityIndex to the dialog to choose which county list to show, so the county list
     * follows the last city picked or filled.
     */
    private int cityIndex = -1;
    private int countyIndex = -1;
    /**
     * Kept as empty strings after a reset; showCityPicker compares cityName with the newly picked
     * name to decide whether the county choice must be cleared.
     */
    private String cityName = "";
    private String countyName = "";

    // buyer information specifies the receiver information
    private boolean sameAsBuyer = false;

    // Whether the built consignee is flagged as default.
    private boolean defaultAddress = true;

    /**
     * Set after express-checkout info has been copied into the form, so later bindData calls do
     * not refill the fields over the user's edits.
     */
    private boolean expressApplied = false;

    private CheckoutHelper addressHelper;
    /**
     * Saved consignees offered by the list dialog. Entry i of this list is dialog item i + 1,
     * because item 0 is the "add receiver" option.
     */
    private ApiList<Consignee> consignees;

    private View.OnClickListener clickListener;

    /**
     * Only used in bindData to ask whether the checkout data has a branch, which decides between
     * the buyer-only mode and the full form.
     */
    private final CheckoutOrderHelper checkoutHelper = new CheckoutOrderHelper();

    /**
     * super must run first because it provides viewHolder, which initViewTags and
     * setClickListeners use straight away.
     */
    public ConsigneeFormController(ConsigneeViewHolder controller, View.OnClickListener listener) {
        super(controller);

        addressHelper = new CheckoutHelper();
        consignees = new ApiList<>();
        this.clickListener = listener;

        initViewTags();
        setClickListeners();
        initExtra();
    }

    //
    // view click listener
    //

    public void onClick(View view) {
        // Each case maps a view wired in setClickListeners to its action; ids not listed here are
        // ignored.
        switch (view.getId()) {
            case R.id.add_to_common_consignee:
                toggleDefault();
                break;
            case R.id.choose_other_receivers:
                showConsigneeDialog();
                break;
            case R.id.receiver_same_as_buyer:
                toggleSameAsBuyer();
                break;
            case R.id.user_info_table_city:
                showCityPicker();
                break;
            case R.id.user_info_table_county:
                showCountyPicker();
                break;
        }
    }

    //
    // public
    //

    public boolean isSameAsBuyer() {
        return sameAsBuyer;
    }

    public String getReceiverName() {
        return viewHolder.receiverNotes.getText().toString();
    }

    public void setConsignees(ApiList<Consignee> consignees) {
        this.consignees = consignees;
    }

    /**
     * Builds a new Consignee on each call. When same-as-buyer is on and a member exists, the data
     * comes from the member; otherwise it comes from the form. For example, with same-as-buyer on
     * but no member bound, the typed form values are used.
     */
    public Consignee buildConsignee() {
        String name, phone, tel, email;
        Address address;

        boolean hasMember = member != null;
        // Phones are refreshed before use, so the mobile and telephone numbers reflect the
        // member's current phone list.
        if (hasMember) extractPhones(member.getPhones());

        if (isSameAsBuyer() && hasMember) {
            name = member.getName();
            phone = mobilePhone;
            tel = telephone;
            email = member.getEmail();
            address = member.getAddress();
        } else {
            name = viewHolder.nameInput.getText().toString();
            phone = viewHolder.mobileInput.getText().toString();
            tel = viewHolder.indoorPhoneInput.getText().toString();
            email = viewHolder.emailInput.getText().toString();
            address = readAddressFromForm();
        }

        Consignee consignee = new Consignee();
        consignee.setName(name);
        consignee.setPhone(phone);
        consignee.setTelephone(tel);
        consignee.setEmail(email);
        consignee.setAddress(address);
        // The default flag comes from the toggle state whichever source supplied the data, so a
        // receiver copied from the buyer is flagged non-default after setSameAsBuyer(true).
        consignee.setDefault(defaultAddress);

        return consignee;
    }

    //
    // BaseViewController
    //

    @Override
    public void bindData(Object object) {

        // A null argument leaves every field and view as it was.
        if (object != null) {
            checkoutData = (CheckoutDealData) object;
            member = checkoutData.getOrder().getMember();

            Boolean hasBranch = checkoutHelper.hasO2oBranch(checkoutData);
            // With a branch, the receiver is always the buyer, and setCheckoutVisible(false) below
            // hides the consignee section.
            if (hasBranch) {
                setSameAsBuyer(true);
            } else {
                // Only saved consignees deliverable for the given city info are offered. An empty
                // result leaves mySorted with its initial empty state instead of setting an empty
                // list.
                List<Consignee> deliverables = ConsigneeUtils.filterDeliverable(checkoutData.cityInfo, checkoutData.consignees);
                ApiList<Consignee> mySorted = new ApiList<>();
                if (!deliverables.isEmpty()) {
                    mySorted.setList(deliverables);
                }
                setConsignees(mySorted);

                // Reapplies both toggle states so the views match the fields after a rebind.
                applyCheckedState(isSameAsBuyer());
                applyDefaultState(defaultAddress);
                // Express-checkout prefill only makes sense when the receiver is entered by hand,
                // so it is skipped when copying the buyer.
                if (!isSameAsBuyer()) {
                    applyExpressCheckout(checkoutData);
                }
            }

            setCheckoutVisible(!hasBranch);
        }
    }

    //
    // extras
    //

    private void initViewTags() {
        // This view holder also carries birthday views, which the consignee form never reads, so
        // they stay hidden.
        viewHolder.birthLayout.setVisibility(View.GONE);
        viewHolder.birthdayInput.setVisibility(View.GONE);

        // City and county inputs get the same tag from resources.
        String viewTag = viewHolder.getContext().getString(R.string.view_tag_consignee);
        viewHolder.cityInput.setTag(viewTag);
        viewHolder.countyInput.setTag(viewTag);
    }

    private void setClickListeners() {
        viewHolder.receiverSameAsBuyer.setOnClickListener(clickListener);
        viewHolder.chooseOtherReceivers.setOnClickListener(clickListener);
        viewHolder.cityInput.setOnClickListener(clickListener);
        viewHolder.countyInput.setOnClickListener(clickListener);
        viewHolder.addToCommonConsignee.setOnClickListener(clickListener);
    }

    private void initExtra() {
        // do nothing
    }

    //
    // private
    //

    private void extractPhones(ArrayList<Phone> phones) {
        // Phone types are stored as strings, so the enum values are compared through their
        // toString form.
        String mobileType = Phone.PHONE_TYPE.MOBILE.toString();
        String telType = Phone.PHONE_TYPE.TELEPHONE.toString();
        // Phones of other types are ignored. If two phones share a type, the later one wins, and a
        // type absent from the list keeps its value from an earlier call.
        for (Phone p : phones) {
            if (p.getType().equals(mobileType)) {
                mobilePhone = p.getNumber();
            } else if (p.getType().equals(telType)) {
                telephone = p.getNumber();
            }
        }
    }

    private void setCheckoutVisible(boolean isVisible) {
        int vis = isVisible ? View.VISIBLE : View.GONE;
        viewHolder.consignee.setVisibility(vis);
    }

    /**
     * Picking a different city clears the county name, id, index and text, because they belonged
     * to the old city. For example, with city A and county X chosen, picking B resets the county
     * to "", 0 and -1, while re-picking A keeps X.
     */
    private void showCityPicker() {
        final CityPickerDialog dialog = new CityPickerDialog(viewHolder.getContext(), R.style.AppDialog, true);
        dialog.setChoiceListener(new AlertDialog2.ItemSelectListener() {
            @Override
            public boolean onItemSelected(int idx, String name) {
                if (!TextUtils.equals(cityName, name)) {
                    countyName = "";
                    countyId = 0;
                    countyIndex = -1;
                    viewHolder.countyInput.setText("");
                }

                cityIndex = idx;
                cityName = name;
                viewHolder.cityInput.setText(cityName);
                // The city id is looked up from the dialog by the chosen index rather than by
                // name.
                City city = dialog.getCity(cityIndex);
                cityId = city.getId();

                return true;
            }
        });
        dialog.initViews();
    }

    /**
     * The county dialog opens at the list for cityIndex, and its result is resolved by the pair
     * (cityIndex, countyIndex).
     */
    private void showCountyPicker() {
        final CityPickerDialog dialog = new CityPickerDialog(viewHolder.getContext(), R.style.AppDialog, true);
        dialog.setChoiceListener(new AlertDialog2.ItemSelectListener() {
            @Override
            public boolean onItemSelected(int idx, String name) {
                countyIndex = idx;
                countyName = name;
                viewHolder.countyInput.setText(countyName);
                County county = dialog.getCounty(cityIndex, countyIndex);
                countyId = county.getId();

                return true;
            }
        });
        dialog.showCountyListAt(cityIndex);
    }

    /**
     * The list shows the "add receiver" option first and then the saved consignees;
     * consigneeSelectListener handles the choice.
     */
    private void showConsigneeDialog() {
        Context context = viewHolder.getContext();
        AlertDialog2 dialog = new AlertDialog2(context, R.style.AppDialog);
        dialog.setTitle(context.getString(R.string.title_selected_consignee));
        dialog.showList(buildConsigneeNames(), consigneeSelectListener);
        dialog.getDialog().show();
    }

    private void toggleDefault() {
        defaultAddress = !defaultAddress;
        applyDefaultState(defaultAddress);
    }

    /**
     * Flips same-as-buyer through setSameAsBuyer so the view states and the default flag stay in
     * step.
     */
    private void toggleSameAsBuyer() {
        setSameAsBuyer(!sameAsBuyer);
    }

    /**
     * Turning same-as-buyer on forces defaultAddress to false. Turning it off does not restore the
     * flag, so on, then off, leaves the consignee non-default until toggleDefault or clearFields
     * sets it again.
     */
    private void setSameAsBuyer(boolean isSame) {
        sameAsBuyer = isSame;
        applyCheckedState(isSameAsBuyer());
        if (isSameAsBuyer()) {
            defaultAddress = false;
        }
        applyDefaultState(defaultAddress);
    }

    /**
     * The checked and selected states are always set together. The receiver detail layout is
     * hidden while copying the buyer and shown while typing a receiver.
     */
    private void applyCheckedState(boolean shouldPrefill) {
        if (shouldPrefill) {
            viewHolder.receiverSameAsBuyer.setChecked(true);
            viewHolder.receiverSameAsBuyer.setSelected(true);
            viewHolder.receiverDetailLayout.setVisibility(View.GONE);
        } else {
            viewHolder.receiverSameAsBuyer.setChecked(false);
            viewHolder.receiverSameAsBuyer.setSelected(false);
            viewHolder.receiverDetailLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors the default flag onto the "add to common consignee" view, both selected and checked.
     */
    private void applyDefaultState(boolean shouldDefault) {
        viewHolder.addToCommonConsignee.setSelected(shouldDefault);
        viewHolder.addToCommonConsignee.setChecked(shouldDefault);
    }

    /**
     * Filling from an existing consignee marks the result non-default. A null consignee changes
     * nothing.
     */
    private void fillConsignee(Consignee con, CityInfo info) {
        if (con != null) {
            defaultAddress = false;

            viewHolder.nameInput.setText(con.getName());
            viewHolder.emailInput.setText(con.getEmail());
            viewHolder.mobileInput.setText(con.getPhone());
            viewHolder.indoorPhoneInput.setText(con.getTelephone());

            fillAddress(con.getAddress(), info);
        }
    }

    /**
     * The ids and names come from the address. The indexes are then recomputed from CityInfo, the
     * city by name and the county by ids, so later picker dialogs open on the matching lists. With
     * a null address but non-null info, the indexes are recomputed from the current fields.
     */
    private void fillAddress(Address addr, CityInfo info) {
        if (addr != null) {
            cityName = addr.getCityName();
            cityId = addr.getCity();
            countyName = addr.getCountyName();
            countyId = addr.getCounty();

            viewHolder.cityInput.setText(cityName);
            viewHolder.countyInput.setText(countyName);
            viewHolder.addressInput.setText(addr.getText());
        }
        if (info != null) {
            cityIndex = info.getCityIndex(cityName);
            countyIndex = info.getCountyIndex(cityId, countyId);
        }
    }

    /**
     * Returns the form to the blank new-receiver state, including defaultAddress = true and both
     * indexes at -1.
     */
    private void clearFields() {
        cityName = "";
        cityId = 0;
        countyName = "";
        countyId = 0;
        cityIndex = -1;
        countyIndex = -1;

        defaultAddress = true;

        viewHolder.nameInput.setText("");
        viewHolder.emailInput.setText("");
        viewHolder.mobileInput.setText("");
        viewHolder.indoorPhoneInput.setText("");
        viewHolder.cityInput.setText("");
        viewHolder.countyInput.setText("");
        viewHolder.addressInput.setText("");
    }

    /**
     * With two saved consignees, the array has length 3: index 0 holds the add-receiver title and
     * indexes 1 and 2 hold the consignee info strings.
     */
    private String[] buildConsigneeNames() {
        String[] options = new String[consignees.getCount() + 1];

        options[0] = getString(R.string.page_title_receiver_add);

        String[] staticConsigneeNames = ConsigneeUtils.toConsigneeInfoArray(consignees);
        System.arraycopy(staticConsigneeNames, 0, options, 1, staticConsigneeNames.length);

        return options;
    }

    /**
     * The city and county names are read from the text fields, but the ids come from cityId and
     * countyId as set by the pickers or fill helpers.
     */
    private Address readAddressFromForm() {
        String city = viewHolder.cityInput.getText().toString();
        String county = viewHolder.countyInput.getText().toString();
        String addressText = viewHolder.addressInput.getText().toString();

        final Address addr = new Address();
        addr.setCityName(city);
        addr.setCity(cityId);
        addr.setCountyName(county);
        addr.setCounty(countyId);
        addr.setText(addressText);

        return addr;
    }

    /**
     * Converts the express-checkout consignee info through CityInfo and fills the form once. It is
     * also skipped when the city info needed for that conversion is absent.
     */
    private void applyExpressCheckout(CheckoutDealData dealData) {
        // skip when there is no express checkout data or it was already applied
        if (dealData.easyPayInfo == null
                || dealData.easyPayInfo.getConsigneeInfo() == null
                || dealData.cityInfo == null
                || expressApplied) return;

        App.logInfo(logTag, "applyExpressCheckoutInfo()");

        ConsigneeInfo conInfo = dealData.easyPayInfo.getConsigneeInfo();
        Consignee consignee = new Consignee();
        consignee.apply(conInfo, dealData.cityInfo);

        fillConsignee(consignee, dealData.cityInfo);

        // update states
        expressApplied = true;
        defaultAddress = false;
    }

    //
    // Local types
    //

    private AlertDialog2.ItemSelectListener consigneeSelectListener = new AlertDialog2.ItemSelectListener() {
        // Item 0 clears the form for a new receiver; any other item maps to consignee idx - 1, so
        // item 2 fills from consignees.getList(1). The default view is then refreshed: checked
        // after clearing, unchecked after a fill.
        @Override
        public boolean onItemSelected(int idx, String name) {
            if (idx == 0) {
                clearFields();
            } else {
                Consignee consignee = consignees.getList(idx - 1);
                fillConsignee(consignee, checkoutData.cityInfo);
            }

            applyDefaultState(defaultAddress);

            return true;
        }
    };
}

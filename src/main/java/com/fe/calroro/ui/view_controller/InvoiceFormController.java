/*
 * Manages the invoice receiver form. It has an "expanded" state, in which the receiver is the
 * buyer (member), and a collapsed state with editable name and address fields. bindInvoice always
 * refreshes the buyer summary, prefills the editable fields from the invoice only on the first
 * call that has all inputs, and then redraws for the current state. City and county picks arrive
 * from outside through the setters. buildConsignee turns either the member or the typed fields
 * into a Consignee, taking the ids from CityInfo or falling back to the stored ids.
 */
package com.fe.calroro.ui.view_controller;

import android.text.TextUtils;
import android.view.View;

import com.fe.calroro.api.data.TaiwanAddress;
import com.fe.calroro.model.Address;
import com.fe.calroro.model.City;
import com.fe.calroro.model.CityInfo;
import com.fe.calroro.model.Consignee;
import com.fe.calroro.model.County;
import com.fe.calroro.model.Member;
import com.fe.calroro.model2.Invoice;
import com.fe.calroro.ui.viewholder.InvoiceReceiverViewHolder;
import com.fe.calroro.util.MapUtils;

import java.util.Map;

public class InvoiceFormController extends BaseViewController<InvoiceReceiverViewHolder> {
    private View.OnClickListener clickListener;
    /**
     * True means the receiver is the buyer: the same-as-buyer button is selected and the custom
     * receiver layout is hidden.
     */
    private boolean expanded = false;
    /**
     * Makes the invoice prefill happen at most once, so later binds do not overwrite what the user
     * typed.
     */
    private boolean invoiceBound = false;
    /**
     * Held for the caller, which stores it and reads it back through getCityIndex.
     */
    private int cityIndex = -1;
    private int countyIndex = -1;
    private Member member;
    /**
     * Fallback ids used by buildConsignee when CityInfo cannot resolve the typed names.
     */
    private long cityId;
    private long countyId;
    /**
     * When true, the expanded state also hides the buyer summary layout.
     */
    private boolean useMemberAddress = false;

    //==============================================================================================
    // Constructor
    //==============================================================================================
    public InvoiceFormController(InvoiceReceiverViewHolder viewHolder, View.OnClickListener clickListener) {
        super(viewHolder);
        this.clickListener = clickListener;
        bindClickListeners();
    }

    private void bindClickListeners() {
        viewHolder.sameAsBuyerLayout.setOnClickListener(clickListener);
        viewHolder.cityInput.setOnClickListener(clickListener);
        viewHolder.areaInput.setOnClickListener(clickListener);
    }

    //==============================================================================================
    // Public Methods
    //==============================================================================================
    public void bindInvoice(Member member, Invoice invoice, CityInfo cityInfo) {
        // Runs on every call, so the buyer name and address summary track the latest member.
        fillMemberInfo(member);

        if (!invoiceBound) {
            // If any input is missing, invoiceBound stays false and a later bindInvoice call can
            // still prefill.
            if (cityInfo != null && invoice != null && member != null) {
                fillInvoiceForm(member, invoice, cityInfo);
                invoiceBound = true;
            }
        }

        if (expanded) {
            showExpanded();
        } else {
            showCollapsed();
        }
    }

    private void fillMemberInfo(Member member) {
        if (member != null) {
            this.member = member;
            String name = member.getName();
            Address address = member.getAddress();
            // The parts are joined with no separator, so city "A", county "B" and text "C" show as
            // "ABC".
            String city = address.getCityName();
            String county = address.getCountyName();
            String location = address.getText();
            StringBuilder addressBuilder = new StringBuilder();
            addressBuilder.append(city)
                    .append(county)
                    .append(location);

            viewHolder.defaultReceiverName.setText(name);
            viewHolder.defaultReceiverAddress.setText(addressBuilder);
        }
    }

    /**
     * The invoice recipient wins when it is non-empty; otherwise the member's name is used.
     */
    public void fillInvoiceForm(Member member, Invoice invoice, CityInfo cityInfo) {
        if (member != null) {

            String name;
            if (TextUtils.isEmpty(invoice.getRecipient())) {
                name = member.getName();
            } else {
                name = invoice.getRecipient();
            }

            TaiwanAddress taiwanAddress = invoice.getTaiwanAddress();
            City city = null;
            // The county is looked up only after the city is found, with the invoice's county
            // string parsed as a long id.
            if (taiwanAddress != null) {
                city = cityInfo.findCity(taiwanAddress.getCity());
            }

            County county = null;
            if (city != null) {
                long cityId = city.getId();
                long countyId = Long.valueOf(invoice.getTaiwanAddress().getCounty());
                county = cityInfo.findCounty(cityId, countyId);
            }

            String cityName;
            String countyName;
            String addressText;
            // The invoice's city and county names are used only when both resolve. Otherwise the
            // member's names are used, with the invoice street text still preferred when it is
            // non-empty.
            if (county != null) {
                cityName = city.getName();
                countyName = county.getName();
                addressText = invoice.getTaiwanAddress().getAddress();
            } else {
                Address memberAddress = member.getAddress();
                cityName = memberAddress.getCityName();
                countyName = memberAddress.getCountyName();
                if (taiwanAddress != null && !TextUtils.isEmpty(taiwanAddress.getAddress())) {
                    addressText = taiwanAddress.getAddress();
                } else {
                    addressText = memberAddress.getText();
                }
            }

            // Guarantees a non-null string for the setSelection length below.
            if (TextUtils.isEmpty(addressText)) addressText = "";

            // Shows the editable fields and hides the summary, although bindInvoice redraws for
            // the current expanded state right after this.
            hideExtraFields();
            viewHolder.customReceiverLayout.setVisibility(View.VISIBLE);

            viewHolder.receiverNameInput.setText(name);
            // Places the cursor at the end of the prefilled text.
            viewHolder.receiverNameInput.setSelection(name.length());
            viewHolder.cityInput.setText(cityName);
            viewHolder.areaInput.setText(countyName);
            viewHolder.addressInput.setText(addressText);
            viewHolder.addressInput.setSelection(addressText.length());
        }
    }

    public int getCityIndex() {
        return cityIndex;
    }

    public void setCityIndex(int cityIndex) {
        this.cityIndex = cityIndex;
    }

    public void setCountyIndex(int countyIndex) {
        this.countyIndex = countyIndex;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public void setCountyId(long countyId) {
        this.countyId = countyId;
    }

    public String getCityText() {
        return viewHolder.cityInput.getText().toString();
    }

    public String getCountyText() {
        return viewHolder.areaInput.getText().toString();
    }

    public String getAddressText() {
        return viewHolder.addressInput.getText().toString();
    }

    public String getRecipientName() {
        return viewHolder.receiverNameInput.getText().toString();
    }

    /**
     * Flips the state and redraws. InvoiceController sets useMemberAddress just before calling
     * this.
     */
    public void toggleExpanded() {
        expanded = !expanded;
        if (expanded) {
            showExpanded();
        } else {
            showCollapsed();
        }
    }

    /**
     * The buyer summary is shown only when useMemberAddress is false; for example, with the flag
     * true the expanded form shows neither the summary nor the custom fields.
     */
    private void showExpanded() {
        viewHolder.sameAsBuyerButton.setSelected(true);
        viewHolder.customReceiverLayout.setVisibility(View.GONE);

        if (useMemberAddress) {
            hideExtraFields();
        } else {
            showExtraFields();
        }

    }

    /**
     * The collapsed state always shows the editable fields and hides the summary.
     */
    private void showCollapsed() {
        viewHolder.sameAsBuyerButton.setSelected(false);
        viewHolder.customReceiverLayout.setVisibility(View.VISIBLE);
        hideExtraFields();
    }

    private void showExtraFields() {
        viewHolder.defaultReceiverLayout.setVisibility(View.VISIBLE);
    }

    private void hideExtraFields() {
        viewHolder.defaultReceiverLayout.setVisibility(View.GONE);
    }

    public void setUseMemberAddress(boolean flag) {
        this.useMemberAddress = flag;
    }

    public void setCountyText(String text) {
        viewHolder.areaInput.setText(text);
    }

    public void setCityText(String text) {
        viewHolder.cityInput.setText(text);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * The result carries only a name and an address. The member's data is used when expanded with
     * a bound member; otherwise the typed fields are used, and then cityInfo must be non-null.
     */
    public Consignee buildConsignee(CityInfo cityInfo) {
        Consignee consignee = new Consignee();
        String name;
        Address address;

        if (expanded && member != null) {
            name = member.getName();
            address = member.getAddress();
        } else {
            String cityText = getCityText();
            String countyText = getCountyText();
            // The returned map is keyed by the typed city and county names, and each value is read
            // back with the same name.
            Map<String, Long> dNames = cityInfo.getSelectedCity(cityText, countyText);
            name = getRecipientName();
            address = new Address();
            address.setCityName(cityText);
            address.setCountyName(countyText);
            address.setText(getAddressText());
            // If nothing matches, the ids stored through setCityId and setCountyId are used
            // instead.
            if (!dNames.isEmpty()) {
                address.setCity(MapUtils.getLongValue(dNames, cityText));
                address.setCounty(MapUtils.getLongValue(dNames, countyText));
            } else {
                address.setCity(cityId);
                address.setCounty(countyId);
            }
        }

        consignee.setName(name);
        consignee.setAddress(address);

        return consignee;
    }
}

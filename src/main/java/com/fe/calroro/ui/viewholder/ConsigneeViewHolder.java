/*
 * Holds direct references to the inputs and toggles of a consignee form so callers can read and
 * fill them without repeated lookups. The fields are public and are set once, by initViews from
 * the constructor. Nothing here reads or writes their content.
 */
package com.fe.calroro.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.calroro.mobileapp.R;

public class ConsigneeViewHolder
    extends BaseViewHolder
{

    /**
     * Container in which every other field is looked up. It is assigned by initViews.
     */
    public ViewGroup consignee;

    public EditText nameInput;

    public CheckBox receiverSameAsBuyer;

    public CheckBox addToCommonConsignee;

    public EditText mobileInput;

    public EditText emailInput;

    public EditText indoorPhoneInput;

    public EditText cityInput;

    public EditText countyInput;

    public EditText addressInput;

    public EditText receiverNotes;

    public View chooseOtherReceivers;

    public View receiverDetailLayout;

    public View birthLayout;

    /**
     * Typed as a plain View, unlike the other inputs, so callers get no EditText methods on it
     * without a cast.
     */
    public View birthdayInput;

    //~ CONSTRUCTION =================================================================================

    public ConsigneeViewHolder(View itemView)
    {
        super(itemView);
        initViews();
    }

    //~ FUNCTIONS ====================================================================================

    @Override
    protected void initViews()
    {
        // Every later lookup searches inside this group, so the layout must contain
        // R.id.consignee, or the next line throws a NullPointerException.
        consignee = rootView.findViewById(R.id.consignee);
        receiverSameAsBuyer = consignee.findViewById(R.id.receiver_same_as_buyer);
        receiverDetailLayout = consignee.findViewById(R.id.layout_receiver_detail);
        chooseOtherReceivers = consignee.findViewById(R.id.choose_other_receivers);
        birthLayout = consignee.findViewById(R.id.subparagraphs_birth);
        birthdayInput = consignee.findViewById(R.id.user_info_table_birthday);
        nameInput = consignee.findViewById(R.id.user_info_table_name);
        mobileInput = consignee.findViewById(R.id.user_info_table_mobile_phone);
        indoorPhoneInput =
            consignee.findViewById(R.id.user_info_table_indoor_telephone);
        emailInput = consignee.findViewById(R.id.user_info_table_email);
        cityInput = consignee.findViewById(R.id.user_info_table_city);
        countyInput = consignee.findViewById(R.id.user_info_table_county);
        addressInput = consignee.findViewById(R.id.user_info_table_address);
        // Callers read its checked state; nothing in this holder sets or checks it.
        addToCommonConsignee = consignee.findViewById(R.id.add_to_common_consignee);
        receiverNotes = consignee.findViewById(R.id.receiver_notes);
    }

    //~ METHODS ======================================================================================

} /* end class ConsigneeViewHolder */

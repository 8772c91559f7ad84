/*
 * Loads the signed-in member into an editable profile form, lets the user change name, birthday,
 * phone numbers, city and county address, email and EDM/SMS flags, and saves the result. Each
 * onStart calls reloadMember, which registers a one-shot UserInfoManager listener and asks for a
 * refresh. bindMember then fills the views and starts the city-list and consignee requests. The
 * save button validates the fields in a fixed order, and submitMember copies them back into the
 * shared member and its Phone entries before asking the manager to save. cityIndex and countyIndex
 * from the picker dialog can override the ids shown on screen, and needConsignee makes a
 * successful save also create a first consignee.
 */
package com.fe.calroro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ec.essential.provider.IUserInfo;
import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.CityCountryTask;
import com.fe.calroro.api.ConsigneeApi;
import com.fe.calroro.helper.ConsigneeUtils;
import com.fe.calroro.model.Address;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.City;
import com.fe.calroro.model.CityInfo;
import com.fe.calroro.model.Consignee;
import com.fe.calroro.model.County;
import com.fe.calroro.model.Member;
import com.fe.calroro.model.Phone;
import com.fe.calroro.provider.IMemberDataProvide;
import com.fe.calroro.provider.extender.IUserInfoExtender;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.ui.customview.AlertDialog2;
import com.fe.calroro.ui.customview.CityPickerDialog;
import com.fe.calroro.ui.customview.DatePickerDialog;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.fe.calroro.util.DateUtil;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class AccountMngActivity extends BaseActivity {
    private Button backButton;
    private EditText nameEdit, mobileEdit, phoneEdit, addressEdit, mailEdit;
    private TextView birthView, smsCheck, cityNumView, areaNumView;
    private Button cityButton, areaButton;

    private TextView edmCheck, zipView;

    /**
     * Built on the first birthday tap and reused afterwards, so the selection it last held carries
     * over to later openings.
     */
    private DatePickerDialog datePicker;

    private LinearLayout saveLayout;
    /**
     * mobilePhone and telPhone point into the member's own phone list, set by bindMember.
     * submitMember writes numbers through them, so the edits reach the list that saveMember sends.
     */
    private Phone mobilePhone;
    private Phone telPhone;

    /**
     * These type strings are matched against Phone.getType in bindMember and are written onto any
     * Phone entry that bindMember has to create.
     */
    private final String MOBILE_TYPE = "MOBILE";
    private final String TELEPHONE_TYPE = "TELEPHONE";

    /**
     * A single picker serves both the city and area buttons. Each button installs its own choice
     * listener before showing it, so the listener always belongs to the button tapped last.
     */
    private CityPickerDialog cityDialog = null;
    private Member member = null;
    private ConsigneeApi consigneeTask;
    /**
     * Both indexes are -1 until something sets them. cityIndex is set from a picker selection or
     * by findCityIndex from cityInfo. countyIndex is set only by a picker selection and is cleared
     * to -1 by bindMember.
     */
    private int cityIndex = -1;
    private int countyIndex = -1;
    private String pleaseSelect;
    /**
     * The same pattern is used to write a picked birthday into birthView: four-digit year, then
     * two-digit month and day, separated by slashes.
     */
    private  SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

    /**
     * Becomes true when the bound member has no address or the consignee query returns an empty
     * list. It returns to false only after createFirstConsignee's request finishes.
     */
    private boolean needConsignee = false;
    private CityInfo cityInfo = null;

    private String title = "帳號管理_";

    @Override
    protected String getScreenName() {
        return title;
    }

    /**
     * Uses startActivity, so the result set in onBackPressed is not delivered to a caller that
     * launches through this method.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, AccountMngActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onBackPressed()
    {
        // Only a member that was actually bound is returned under the extra key. When nothing
        // loaded, no result is set before the normal back handling runs.
        if(member!=null) {
            Intent intent = new Intent();
            intent.putExtra("com.fe.calroro.data", member);
            setResult(Activity.RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_accmng);
        getWindow().setBackgroundDrawable(null);

        // Views must be looked up before setListeners attaches handlers to those fields, and
        // initTexts supplies pleaseSelect, which the city listener uses as a hint.
        findViews();
        setListeners();
        initTexts();
    }

    @Override
    public void onStart(){
        super.onStart();
        // Runs every time the screen becomes visible, so edits that were not saved are replaced by
        // the freshly loaded member data.
        reloadMember();
    }

    private void findViews() {
        backButton = (Button) findView(R.id.btnBack);
        nameEdit = (EditText) findView(R.id.etName);
        birthView = (TextView) findView(R.id.btnBirth);
        mobileEdit = (EditText) findView(R.id.etMobile);
        smsCheck = (TextView) findView(R.id.tvSMSCheck);
        cityButton = (Button) findView(R.id.btnCity);
        cityNumView = (TextView)findView(R.id.tvCityNum);
        areaButton = (Button)findView(R.id.btnArea);
        areaNumView = (TextView)findView(R.id.tvAreaNum);
        zipView = (TextView)findView(R.id.tvZipNum);
        addressEdit = (EditText) findView(R.id.etAddress);
        mailEdit = (EditText) findView(R.id.etMail);
        edmCheck = (TextView)findView(R.id.tvEDMCheck);
        saveLayout = (LinearLayout) findView(R.id.btnSave);
        phoneEdit = (EditText) findView(R.id.etPhone);

    }

    private void setListeners() {
        birthView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // On the first tap the dialog is built with today and a date 100 years back,
                // shown, and its selection set to the current time. Later taps only show it again
                // if it is not already showing.
                if(datePicker == null) {
                    Calendar today = Calendar.getInstance();
                    Calendar minDate = Calendar.getInstance();
                    minDate.add(Calendar.YEAR, -100);

                    datePicker = new DatePickerDialog(getContext(), R.style.DatePicker);
                    datePicker.initialize(today, minDate,true);
                    datePicker.setTitle("請選擇");
                    datePicker.setCenterButton("確定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The confirm button writes the dialog's current selection into
                            // birthView. Nothing is stored on the member until submitMember reads
                            // the view.
                            birthView.setText(dateFormat.format(datePicker.getSelectedDate().getTime()));
                        }
                    });
                    datePicker.getDialog().show();

                    Calendar start = Calendar.getInstance();
                    datePicker.setSelectedDate(start);
                }
                else{
                    if(!datePicker.getDialog().isShowing()){
                        datePicker.getDialog().show();
                    }
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run top to bottom and stop at the first failure with an alert.
                // submitMember runs only when every check passes. The landline field is not
                // checked, so an empty one is saved as an empty number.
                String nameErrorString = validateName(nameEdit.getText().toString());
                //姓名
                if(!"".equals(nameErrorString))
                {
                    showAlert(nameErrorString);
                    // The name field is unlocked and given the length cap from resources, because
                    // bindMember may have disabled it for enabled members, and the user must be
                    // able to correct the name the alert reports.
                    nameEdit.setEnabled(true);
                    nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getResources().getInteger(R.integer.length_name))});
                    nameEdit.requestFocus();

                }//生日
                else if(UiHelper.isTextEmpty(birthView)){
                    showAlert("請選擇生日");
                }
                else if(!DateUtil.isValidDateString(getTextOf(birthView)))
                {
                    showAlert("請輸入有效的生日");
                }//行動電話
                else if (UiHelper.isTextEmpty(mobileEdit)) {
                    showAlert("請輸入行動電話");
                    mobileEdit.requestFocus();
                }
                else if (!isValidMobile(mobileEdit)) {
                    showAlert("行動電話格式錯誤");
                    mobileEdit.requestFocus();
                }
                else if (UiHelper.isTextEmpty(cityButton)) {
                    showAlert("請選擇縣市");
                }
                else if (UiHelper.isTextEmpty(areaButton)) {
                    showAlert("請選擇鄉鎮市區");
                }
                else if (UiHelper.isTextEmpty(addressEdit)) {
                    showAlert("請輸入地址");
                    addressEdit.requestFocus();
                }
                else if (UiHelper.isTextEmpty(mailEdit)) {
                    showAlert("請輸入E-MAIL");
                    mailEdit.requestFocus();
                }
                else submitMember();
            }
        });

        // The selected state doubles as the checkbox value; submitMember reads it as the EDM
        // subscription flag.
        edmCheck.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                edmCheck.setSelected(!view.isSelected());
            }
        });

        // Same toggle as EDM; the selected state becomes the SMS subscription flag on save.
        smsCheck.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                smsCheck.setSelected(!view.isSelected());
            }
        });


        cityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a bound member, the pickers' listeners would have no address to write
                // into, so a tap starts a reload instead of opening the dialog.
                if(member == null) {
                    reloadMember();
                } else {
                    showCityDialog();
                }
            }
        });

        areaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(member == null) {
                    reloadMember();
                } else {
                    // An area can only be chosen inside a city, so with no city text the user is
                    // sent to the city picker first.
                    if (UiHelper.isTextEmpty(cityButton)) {
                        showToast(getString(R.string.msg_pleaseselectcity));
                        showCityDialog();
                    } else {
                        if (cityDialog == null) {
                            cityDialog = new CityPickerDialog(getContext(), R.style.AppDialog, false);
                        }
                        // Replaces any city listener left on the shared dialog, so a selection
                        // made now is treated as a county.
                        cityDialog.setChoiceListener(new AlertDialog2.ItemSelectListener() {

                            @Override
                            public boolean onItemSelected(int itemIndex, String text) {
                                // countyIndex counts within the current city's counties. submitMember
                                // reads it together with cityIndex.
                                countyIndex = itemIndex;
                                areaButton.setText(text);
                                // member.getAddress() is non-null here because bindMember installs
                                // an empty Address when the member has none.
                                member.getAddress().setCountyName(text);
                                return true;
                            }
                        });

                        // Counties are listed for the city at cityIndex, whether it came from an
                        // earlier pick or from findCityIndex.
                        cityDialog.showCountyListAt(cityIndex);

                    }
                }
            }
        });
    }

    private void initTexts() {

        // initTexts runs once in onCreate, so the tracking title becomes 帳號管理_個人 and does not grow.
        title += "個人";
        // Used as the area hint whenever a different city is picked.
        pleaseSelect = getString(R.string.please_select);
    }

    private void showCityDialog(){
        if (cityDialog == null) {
            cityDialog = new CityPickerDialog(getContext(), R.style.AppDialog, false);
        }
        cityDialog.setChoiceListener(new AlertDialog2.ItemSelectListener() {

            @Override
            public boolean onItemSelected(int itemIndex, String text) {
                cityIndex = itemIndex;
                String curText =  getTextOf(cityButton);
                // Picking a different city clears the county, since the old countyIndex belongs to
                // the previous city's list. countyIndex itself is not reset, so submitMember can
                // still read it against the new city.
                if(!curText.equals(text)) {
                    areaButton.setText("");
                    areaButton.setHint(pleaseSelect);
                }
                cityButton.setText(text);
                // Only the city name is stored on the member now. The numeric city id is resolved
                // from cityIndex when submitMember runs.
                member.getAddress().setCityName(text);

                return true;
            }
        });

        cityDialog.initViews();
    }

    public boolean isValidMobile(EditText mobileEdit) {
        // matches() needs the whole text to fit: 09 followed by exactly eight digits, ten digits
        // in all. A nine- or eleven-digit entry fails, as does any text with spaces or dashes.
        return mobileEdit.getText().toString().matches("^09[0-9]{8}");
    }

    private void submitMember() {
        try {
            member.setName(getTextOf(nameEdit));
            member.setBirthday(getTextOf(birthView));
            member.setEmail(getTextOf(mailEdit));
            mobilePhone.setNumber(getTextOf(mobileEdit));
            telPhone.setNumber(getTextOf(phoneEdit));

            Address address = member.getAddress();
            // The ids come back from the number views that bindMember filled. Text that is not a
            // number throws here, and the catch at the end records it, so no loading dialog is
            // shown and nothing is saved.
            address.setCity(Long.parseLong(getTextOf(cityNumView)));
            address.setCounty(Long.parseLong(getTextOf(areaNumView)));

            address.setZip(getTextOf(zipView));
            address.setText(getTextOf(addressEdit));


            // A selection made in the picker overrides the values shown on screen.
            if(cityDialog != null){
                // Example: cityIndex 2 and countyIndex 4 take the id of the dialog's third city
                // and ask for that city's fifth county, whose id and zip replace the screen
                // values. With cityIndex -1, cityId is -1 and the city parsed from the screen is
                // kept.
                City city = cityIndex < 0 ? null : cityDialog.getCity(cityIndex);
                long cityId = city == null ? -1 : city.getId();

                // The county is looked up by city id, cast to int, rather than by city position.
                County county = countyIndex < 0 ? null : cityDialog.getCounty((int) cityId, countyIndex);
                if(county != null){
                    address.setCounty(county.getId());
                    address.setZip(county.getZip());
                }

                if(cityId != -1){
                    address.setCity(cityId);
                }
            }


            // Subscription flags are the toggle views' selected states, not separate fields.
            member.setSubscribeEDM(edmCheck.isSelected());
            member.setSubscribeSMS(smsCheck.isSelected());

            // The listener is added before saveMember and removes itself on the first
            // onItemSynced or onDataFail, so a later sync does not reach it.
            showDefaultLoading(false);

            final UserInfoManager manager = UserInfoManager.getInstance();
            manager.addStatusListener(new IUserInfoExtender.IStatusListenExtender(){

                @Override
                public void onLoggedIn() {

                }

                @Override
                public void onLoggedOut() {

                }

                @Override
                public void onItemSynced(IUserInfo.IStatusListen.SyncItem item) {
                    manager.removeStatusListener(this);

                    App.logInfo(tag, "onSynced() " + item);
                    // The save finished; UI work is done only while the activity is still
                    // attached.
                    if (getActivity() != null) {
                        dismissLoadingDialog();
                        showToast(getString(R.string.msg_saved));
                        // reloadMember runs before createFirstConsignee, but createFirstConsignee reads the
                        // member and phone fields that are still set at this point; its consignee
                        // is built from the values just saved.
                        reloadMember();
                        if(needConsignee){
                            //if收貨地址是空的話，會協助回存。
                            createFirstConsignee();
                        }

                    }
                }

                @Override
                public void onExtendSync(ExtendSyncItem item) {

                }

                @Override
                public void onGuestState(){ }

                @Override
                public void onDataFail(IMemberDataProvide.DataType type, ApiException e){
                    manager.removeStatusListener(this);
                    // On a failed save the form keeps the user's edits, and only the server's
                    // message is shown.
                    dismissLoadingDialog();
                    showToast(e.getErrorMessage());
                }
            });
            // The member object carries the edited phone entries and address, so a single save
            // sends all of them.
            manager.saveMember(member);
        }catch (Exception e){
            // Any exception while building or sending the save, such as a bad number parse, is
            // recorded instead of being shown to the user.
            App.recordContextException(getContext(), e);
        }
    }

    private void createFirstConsignee() {
        // The consignee is copied from the member as it was just saved: the mobile number becomes
        // the phone and the landline becomes the telephone.
        Consignee consignee= new Consignee();
        consignee.setPhone(mobilePhone.getNumber());
        consignee.setTelephone(telPhone.getNumber());
        consignee.setName(member.getName());
        consignee.setEmail(member.getEmail());
        consignee.getAddress().setCity(member.getAddress().getCity());
        consignee.getAddress().setCounty(member.getAddress().getCounty());
        consignee.getAddress().setZip(member.getAddress().getZip());
        consignee.getAddress().setText(member.getAddress().getText());

        // Without the city list, deliverability cannot be checked, so no consignee is created and
        // needConsignee stays true for a later save.
        if(cityInfo == null){
            App.logInfo(tag, "createFirstConsignee(); mCityInfo is null. Do not auto generate consignee.");
        }else if(!ConsigneeUtils.isConsigneeDeliverable(cityInfo, consignee)){
            App.logInfo(tag, "createFirstConsignee(); The address is not deliverable. Do not auto generate consignee.");
        }else{
            //save consignee data.
            if (consigneeTask != null && !consigneeTask.isFinish()) {
                consigneeTask.cancel(true);
            }

            consigneeTask = new ConsigneeApi(getContext()) {

                @Override
                public void onApiStatusError(BaseModel result) {
                    showConsigneeError((ApiList<Consignee>)result);
                }

                @Override
                public void onFinish(BaseModel result, Exception e) {
                    handleConsigneeFinish((ApiList<Consignee>)result, e);
                }

                public void handleConsigneeFinish(ApiList<Consignee> consigneeList, Exception e) {

                    if (getActivity() != null) {
                        dismissLoadingDialog();
                        showToast(getString(R.string.msg_saved));
                        // After the creation request finishes, needConsignee is cleared and a
                        // reload runs, which binds the member again and re-queries consignees.
                        needConsignee = false;
                        reloadMember();
                    }
                }

                @Override
                public void onApiConnectError(Exception e) {
                    super.onApiConnectError(e);
                    dismissLoadingDialog();
                    showToastRes(R.string.response_error);
                }

                public void showConsigneeError(ApiList<Consignee> apiList) {
                    super.onApiStatusError(apiList);
                    dismissLoadingDialog();
                    String errorMsg = "";
                    if (apiList!= null) errorMsg = apiList.getMessage();
                    // An empty or missing server message falls back to the generic save-failed
                    // string.
                    if (TextUtils.isEmpty(errorMsg)) errorMsg = getString(R.string.msg_saved_fail);
                    showToast(errorMsg);
                }
            };

            showDefaultLoading(false);
            consigneeTask.createConsignee(consignee);

        }
    }

    private void reloadMember() {

        // onItemSynced below does not close this dialog. It is closed later by the consignee or
        // city-list callbacks started from bindMember, or by onDataFail.
        showDefaultLoading(false);

        final UserInfoManager manager = UserInfoManager.getInstance();
        manager.addStatusListener(new IUserInfoExtender.IStatusListenExtender(){

            @Override
            public void onLoggedIn() {

            }

            @Override
            public void onLoggedOut() {

            }

            @Override
            public void onItemSynced(IUserInfo.IStatusListen.SyncItem item) {
                manager.removeStatusListener(this);
                App.logInfo(tag, "onSynced()" + item);

                // bindMember ignores a null member, so a sync with no member leaves the previous
                // form contents in place.
                bindMember(manager.getMember());
            }

            @Override
            public void onExtendSync(ExtendSyncItem item) {
                                                 }

            @Override
            public void onGuestState(){ }

            @Override
            public void onDataFail(IMemberDataProvide.DataType type, ApiException e){
                manager.removeStatusListener(this);
                dismissLoadingDialog();
                showToast(e.getErrorMessage());
            }
        });
        // The listener is registered before the refresh, so a sync that completes right away still
        // reaches it.
        manager.refreshMemberInfo();
    }


    private void bindMember(Member member) {

        if(member != null) {
            this.member = member;
            ArrayList<Phone> phones = this.member.getPhones();
            // Both references are cleared first so entries from an earlier load are not reused for
            // the new phone list.
            mobilePhone = null;
            telPhone = null;
            // The loop runs through the whole list, so both entries are found in either order.
            for(Phone phone : phones){
                // With several entries of the same type, the last one in the list is the one kept.
                if(MOBILE_TYPE.equals(phone.getType())){
                    mobilePhone = phone;
                }
                else if(TELEPHONE_TYPE.equals(phone.getType())){
                    telPhone = phone;
                }
            }

            String mobileNumber = "";
            // A missing mobile or telephone entry is appended to the member's own phone list, so
            // the later save in submitMember sends it, and submitMember can set numbers on both
            // references without a null check.
            if(mobilePhone == null){
                mobilePhone = new Phone();
                mobilePhone.setType(MOBILE_TYPE);
                // Only the mobile entry gets an explicit null attribute; the new telephone entry
                // is left with whatever Phone's constructor gives it.
                mobilePhone.setAttribute(null);
                phones.add(mobilePhone);
            }
            else{
                mobileNumber = mobilePhone.getNumber();
            }

            mobileEdit.setText(mobileNumber);

            String telNumber = "";
            if(telPhone == null){
                telPhone= new Phone();
                telPhone.setType(TELEPHONE_TYPE);
                phones.add(telPhone);
            }
            else {
                telNumber = telPhone.getNumber();
            }
            
            phoneEdit.setText(telNumber);

            mailEdit.setText(member.getEmail() != null ? member.getEmail() : "");

            edmCheck.setSelected(member.isEDMSubscribed());
            smsCheck.setSelected(member.isSMSSubscribed());

            // Name editing: an empty name is editable with the length cap. A stored name stays
            // editable unless the member status equals ENABLE, and it is blanked when the member
            // type is null. For an ENABLE member the field is locked.
            if(isEmptyText(member.getName())) {
                nameEdit.setEnabled(true);
                nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getResources().getInteger(R.integer.length_name))});

                nameEdit.setText("");
            }
            else {
                nameEdit.setText(member.getName());

                if(member.getMemberStatus() != Member.MEMBER_STATUS.ENABLE.getStatusValue()){
                    nameEdit.setEnabled(true);
                    nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getResources().getInteger(R.integer.length_name))});

                    if(member.getType() == null)
                        nameEdit.setText("");
                }
                else{ //其他情況，姓名欄不開啟編輯。
                    nameEdit.setEnabled(false);
                }
            }

            // The birthday follows the same status rules as the name. A stored value that fails
            // DateUtil's check is cleared and left editable.
            String bDay = member.getBirthday();

            if(!isEmptyText(bDay)) {
                if(!DateUtil.isValidDateString(bDay)) {
                    birthView.setText("");
                    birthView.setEnabled(true);
                }
                else {
                    birthView.setText(bDay);
                    if(member.getMemberStatus() != Member.MEMBER_STATUS.ENABLE.getStatusValue()){
                        birthView.setEnabled(true);
                        if(member.getType() == null)
                            birthView.setText("");
                    }
                    else{ //其他情況，生日欄不開啟編輯。
                        birthView.setEnabled(false);
                    }
                }
            }
            else{
                birthView.setText("");
                birthView.setEnabled(true);
            }

            // The city list is fetched at most once per activity instance. Later binds reuse it,
            // and findCityIndex below returns early until it arrives.
            if( cityInfo == null)
                loadCityInfo();

            String text = "";
            Address address = member.getAddress();
            if(address != null) {
                text = address.getText();

                // A county picked before this load was picked for the city shown then; it is
                // dropped, so submitMember keeps the member's county until a new pick.
                countyIndex = -1;
                findCityIndex(address);

                cityButton.setText(address.getCityName());
                // The id views hold the numeric city, county and zip values that submitMember
                // parses back when nothing was picked.
                cityNumView.setText(String.valueOf(address.getCity()));

                areaButton.setText(address.getCountyName());
                areaNumView.setText(String.valueOf(address.getCounty()));

                zipView.setText(String.valueOf(address.getZip()));
            }
            else {
                // A member with no address gets an empty one, so the pickers can write names into
                // it, and is marked as needing a first consignee.
                needConsignee = true;
                member.setAddress(new Address());
            }

            addressEdit.setText(text);

            // The consignee list is queried on every bind; an empty result marks that a first
            // consignee should be created on the next successful save.
            loadConsignees();

        }
    }

    protected void loadConsignees() {

        // A query still running from an earlier bind is cancelled so that only the newest result
        // updates needConsignee.
        if(consigneeTask != null && !consigneeTask.isFinish()) {
            consigneeTask.cancel(true);
        }

        consigneeTask = new ConsigneeApi(this) {
            @Override
            public void onApiStatusError(BaseModel result) {
                showConsigneeError((ApiList<Consignee>)result);
            }

            @Override
            public void onFinish(BaseModel result, Exception e) {
                handleConsigneeFinish((ApiList<Consignee>)result, e);
            }

            public void handleConsigneeFinish(ApiList<Consignee> consigneeList, Exception e) {

                if (getActivity() != null) {
                    dismissLoadingDialog();

                    // This only turns the flag on. A non-empty list leaves it as bindMember set
                    // it, which may already be true for a member without an address.
                    if(consigneeList.getList().size() <= 0){
                        needConsignee = true;
                    }
                }
            }

            @Override
            public void onApiConnectError(Exception e) {
                super.onApiConnectError(e);
                dismissLoadingDialog();
                showToastRes(R.string.response_error);
            }

            public void showConsigneeError(ApiList<Consignee> apiList) {
                super.onApiStatusError(apiList);
                dismissLoadingDialog();
                String errorMsg = "";
                if (apiList!= null) errorMsg = apiList.getMessage();
                if (TextUtils.isEmpty(errorMsg)) errorMsg = getString(R.string.msg_saved_fail);
                showToast(errorMsg);
            }
        };

        consigneeTask.requestConsignees();
    }

    /**
     * Returns an empty string when the name is acceptable, and also for a null name. Non-empty
     * names need at least two characters. For EMAIL-type members whose status is not ENABLE, the
     * name must also be two or more characters in the range U+4E00 to U+9FA5, so a two-letter
     * Latin name fails only for them.
     */
    private String validateName(String name){

        String error = "";

        if(name != null) {
            if(!isEmptyText(name)){
                if(name.length() >= 2){
                    if(member != null && Member.OAUTH_TYPE.EMAIL == member.getType() && member.getMemberStatus() != Member.MEMBER_STATUS.ENABLE.getStatusValue()) {
                        if(!name.matches("^[\u4e00-\u9fa5]{2,}$")){
                            error = getString(R.string.accountmng_chinese_name_error);
                        }
                    }

                }
                else{
                    error = getString(R.string.accountmng_chinese_name_two_words);
                }
            }
            else
            {
                error = getString(R.string.hint_name);
            }
        }

        return error;
    }

    private void loadCityInfo(){

        showLoadingIfNetwork();

        new CityCountryTask(getContext()) {

            @Override
            public void onFinish(BaseModel result, Exception e) {
                handleCityInfoFinish((CityInfo) result, e);
            }

            public void handleCityInfoFinish(CityInfo cityInfo, Exception e) {
                if (getActivity() != null) {

                    if(cityInfo != null) {
                        // A null result keeps any city list loaded earlier instead of clearing it.
                        AccountMngActivity.this.cityInfo = cityInfo;
                    }

                    if(member != null) {
                        Address address = member.getAddress();
                        if (address != null) {
                            // bindMember may have run before the list arrived, when findCityIndex
                            // returned early, so the index is computed again now that the list
                            // exists.
                            findCityIndex(address);
                        }
                    }

                    dismissLoadingDialog();
                }
            }
        }.loadCityCountry();
    }

    /**
     * This sets cityIndex to the position of the address's city in cityInfo. It leaves cityIndex
     * unchanged when the city id is 0, cityInfo has not loaded, or no entry matches.
     */
    private void findCityIndex(Address address){
        long cityId =  address.getCity();
        if(cityId == 0 || cityInfo == null ) return;

        int len = cityInfo.getCount();
        // The first entry with a matching id wins. For example, city id 5 found at position 3 sets
        // cityIndex to 3.
        for(int i = 0; i < len; i++){
            if(cityInfo.getList(i).getId() == cityId){
                cityIndex = i;
                break;
            }
        }
    }
}

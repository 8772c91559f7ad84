/*
 * Runs a member registration or profile-edit form on top of ProfileViewHolder. bindMember pushes a
 * Member into the fields, and the user edits them through text inputs, toggles and picker dialogs.
 * collectMember then builds a new Member from what is on screen. The selected city and county are
 * held as objects apart from their displayed labels, and picking a city clears the county so the
 * two stay consistent. At most one picker is tracked in currentDialog. Each field has a set/hide
 * error pair that shows an alert, marks the input and scrolls its title into view.
 */
package com.fe.calroro.ui.viewholder;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fe.calroro.api.CartKeys;
import com.fe.calroro.helper.ImageEncoder;
import com.fe.calroro.model.Address;
import com.fe.calroro.model.City;
import com.fe.calroro.model.County;
import com.fe.calroro.model.Member;
import com.fe.calroro.model.Phone;
import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.ui.customview.AlertDialog2.ItemSelectListener;
import com.fe.calroro.ui.customview.CityPickerDialog;
import com.fe.calroro.ui.customview.DatePickerDialog.OnDateChangedListener;
import com.fe.calroro.ui.customview.GenderPickerDialog;
import com.fe.calroro.util.DateUtil;
import com.fe.calroro.util.DialogUtil;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MemberRegisterViewHolder extends ProfileViewHolder {

    /**
     * This one handler is installed through setClickListener and also set directly on the picture
     * views in initViews. It dispatches by view id to the matching picker or toggle.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            final int viewId = v.getId();

            switch (viewId)
            {
                case R.id.text_select_pic:
                case R.id.img_profile_picture:
                    String message = getString(R.string.register_select_picture);

                    String[] selections = getContext().getResources().getStringArray(R.array.register_select_picture_from);

                    // The picture source choice is not handled here: the selected item goes to the
                    // picListener supplied to the constructor.
                    currentDialog = DialogUtil.showSingleChoiceDialog(getContext(), message,
                            selections, picListener);
                    break;

                case R.id.img_receive_edm:
                    // The EDM and SMS toggles keep their on/off state only in the view's selected
                    // flag.
                    boolean selectedEdm = !v.isSelected();
                    v.setSelected(selectedEdm);
                    break;

                case R.id.img_receive_sms:
                    boolean selectedSMS = !v.isSelected();
                    v.setSelected(selectedSMS);
                    break;

                case R.id.text_gender:
                    showGenderDialog();
                    break;

                case R.id.text_birth:
                    // The current birth text seeds the date picker, so it opens on the already
                    // chosen date.
                    String birthday = getBirth();
                    showBirthDialog(birthday);
                    break;

                case R.id.text_city:
                    showCityDialog();
                    break;

                case R.id.text_county:
                    // Passes the held City object, not the label. When no city has been chosen it
                    // is null, and showCountyDialog shows a toast instead of a picker.
                    showCountyDialog(selectedCity);
                    break;
            }
        }
    };

    private final GenderPickerDialog.GenderSelectListener
            genderListener = new GenderPickerDialog.GenderSelectListener() {

        @Override public void onGenderSelected(Member.Gender gender) {

            // The field stores the display label, not the enum. collectMember turns it back into a
            // Gender with UiHelper.parseGender.
            final String label =
                    UiHelper.getGenderLabel(getContext(), gender);
            setGender(label);
        }
    };

    private final OnDateChangedListener
            dateListener = new OnDateChangedListener() {
        @Override
        public void onDateChanged(Calendar calendar) {

            // A null calendar is ignored and the birth text stays as it was. Otherwise the date is
            // written as yyyy/MM/dd, the same pattern showBirthDialog parses.
            if (calendar != null) {
                final String birth = dateFormat.format(calendar.getTime());
                setBirth(birth);
            }
        }
    };

    private final CityPickerDialog.CityPickerListener
            areaListener = new CityPickerDialog.CityPickerListener()
    {
        @Override public void onCitySelected(City city)
        {
            setSelectedCity(city);
            setCity(city.getName());

            // A new city invalidates any county chosen under the old one, so both the held county
            // and its label are cleared.
            clearSelectedCounty();
            clearCountyText();
        }

        @Override
        public void onCountySelected(County county)
        {
            setSelectedCounty(county);
            setCounty(county.getName());
        }
    };

    private View nameTitle;
    private View genderTitle;
    private View birthTitle;
    private View emailTitle;
    private View mobileTitle;
    private View indoorPhoneTitle;
    private View addressTitle;

    private TextView nameAlert;
    private TextView genderAlert;
    private TextView birthAlert;
    private TextView emailAlert;
    private TextView mobileAlert;
    private TextView indoorPhoneAlert;
    private TextView addressAlert;

    private TextView selectPicButton;
    private View genderContainer;
    private View birthContainer;
    private ImageView profilePicture;

    /**
     * Kept apart from the labels because collectMember needs the ids and the zip, which the
     * visible text does not carry.
     */
    private City selectedCity;
    private County selectedCounty;
    /**
     * The pattern must match the one given to DateUtil.parseToCalendar in showBirthDialog, so a
     * written date can be read back into the picker.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
    /**
     * The order in which the gender picker lists its options: female first, then male.
     */
    private final List<Member.Gender> genders = new ArrayList<Member.Gender>();

    /**
     * The last dialog opened. The show methods check isShowing on it, so a new picker only opens
     * when none is visible.
     */
    private Dialog currentDialog;
    private ItemSelectListener picListener;

    /**
     * Set by loadProfilePic and setProfileBitmap, and nothing in this class resets it. While true,
     * collectMember encodes the picture view to Base64.
     */
    private boolean hasProfilePic = false;

    /**
     * In register mode the picture, nickname and divider rows are shown, and a prefilled name is
     * locked while a known gender and birthday hide their rows.
     */
    private boolean registerMode = false;

    /**
     * The cast throws ClassCastException for any non-Member object, while null passes through to
     * bindMember.
     */
    public void bind(Object data) {

        final Member member = (Member)data;
        bindMember(member);
    }

    public MemberRegisterViewHolder(View itemView, boolean registerMode, ItemSelectListener listener) {

        super(itemView);

        // registerMode must be assigned before initViews, which reads it to set row visibility.
        this.registerMode = registerMode;
        this.picListener = listener;

        setClickListener(clickListener);
        initGenders();
        initViews();
    }

    /**
     * Drops the held city and county and dismisses any open dialog. The field texts themselves are
     * left unchanged.
     */
    public void reset() {

        clearSelectedCity();
        clearSelectedCounty();
        dismissDialog();
    }

    public void loadProfilePic(String path) {

        // Exceptions are printed and swallowed, so a failed load does not break the form.
        try {
            if (!TextUtils.isEmpty(path) && profilePicture != null) {
                // The flag is raised before the load starts, whatever the load's outcome.
                hasProfilePic = true;

                final ImageLoader loader = ImageLoader.getInstance();
                loader.loadImageWithPlaceholder(path, R.drawable.svg_register_default_pic, profilePicture);
            }

        } catch (Exception e) { e.printStackTrace(); }
    }

    public void setProfileBitmap(Bitmap bitmap) {

        try {

            if (bitmap != null && profilePicture != null) {

                hasProfilePic = true;
                // Center-crop scaling is set before the picture is replaced with the circular
                // drawable UiHelper builds for this view.
                profilePicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
                final Drawable profileDrawable = UiHelper.toCircularDrawable(bitmap, profilePicture);
                profilePicture.setImageDrawable(profileDrawable);
            }

        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * The same steps repeat in every set*Error method. An empty msg keeps the alert's previous
     * text, yet the alert is still shown and the input is marked selected. focusView then brings
     * the field's title into view.
     */
    public void setNameError(String msg) {

        if (nameAlert != null && !TextUtils.isEmpty(msg)) {

            nameAlert.setText(msg);
        }

        focusView(nameTitle);

        setViewSelected(true, getNameEdit());
        setViewVisibility(View.VISIBLE, nameAlert);
    }

    public void setGenderError(String msg) {

        if (genderAlert != null && !TextUtils.isEmpty(msg)) {

            genderAlert.setText(msg);
        }

        focusView(genderTitle);

        setViewSelected(true, getGenderText());
        setViewVisibility(View.VISIBLE, genderAlert);
    }

    public void setBirthError(String msg) {

        if (birthAlert != null && !TextUtils.isEmpty(msg)) {

            birthAlert.setText(msg);
        }

        focusView(birthTitle);

        setViewSelected(true, getBirthText());
        setViewVisibility(View.VISIBLE, birthAlert);
    }

    public void setEmailError(String msg) {

        if (emailAlert != null && !TextUtils.isEmpty(msg)) {

            emailAlert.setText(msg);
        }

        focusView(emailTitle);

        setViewSelected(true, getEmailEdit());
        setViewVisibility(View.VISIBLE, emailAlert);
    }

    public void setMobileError(String msg) {

        if (mobileAlert != null && !TextUtils.isEmpty(msg)) {

            mobileAlert.setText(msg);
        }

        focusView(mobileTitle);

        setViewSelected(true, getMobileEdit());
        setViewVisibility(View.VISIBLE, mobileAlert);
    }

    public void setIndoorPhoneError(String msg) {

        if (indoorPhoneAlert != null && !TextUtils.isEmpty(msg)) {

            indoorPhoneAlert.setText(msg);
        }

        focusView(indoorPhoneTitle);

        setViewSelected(true, getPhoneCityCodeEdit());
        setViewVisibility(View.VISIBLE, indoorPhoneAlert);
    }

    /**
     * Shares indoorPhoneAlert with setIndoorPhoneError but marks the number input rather than the
     * city-code input. Whichever of the two was called last decides the alert text.
     */
    public void setIndoorPhoneHint(String hint) {

        if (indoorPhoneAlert != null && !TextUtils.isEmpty(hint)) {

            indoorPhoneAlert.setText(hint);
        }

        focusView(indoorPhoneTitle);

        setViewSelected(true, getPhoneNumberEdit());
        setViewVisibility(View.VISIBLE, indoorPhoneAlert);
    }

    /**
     * City, county and address errors all write to addressAlert, so the last call wins.
     */
    public void setCityError(String msg) {

        if (addressAlert != null && !TextUtils.isEmpty(msg)) {

            addressAlert.setText(msg);
        }

        focusView(addressTitle);

        setViewSelected(true, getCityText());
        setViewVisibility(View.VISIBLE, addressAlert);
    }

    public void setCountyError(String msg) {

        if (addressAlert != null && !TextUtils.isEmpty(msg)) {

            addressAlert.setText(msg);
        }

        focusView(addressTitle);

        setViewSelected(true, getCountyText());
        setViewVisibility(View.VISIBLE, addressAlert);
    }

    public void setAddressError(String msg) {

        if (addressAlert != null && !TextUtils.isEmpty(msg)) {

            addressAlert.setText(msg);
        }

        focusView(addressTitle);

        setViewSelected(true, getAddressEdit());
        setViewVisibility(View.VISIBLE, addressAlert);
    }

    /**
     * Each hide method clears the input's selected mark and sets the alert to GONE. The alert text
     * is kept for the next time it is shown.
     */
    public void hideNameError() {

        setViewSelected(false, getNameEdit());
        setViewVisibility(View.GONE, nameAlert);
    }

    public void hideGenderError() {

        setViewSelected(false, getGenderText());
        setViewVisibility(View.GONE, genderAlert);
    }

    public void hideBirthError() {

        setViewSelected(false, getBirthText());
        setViewVisibility(View.GONE, birthAlert);
    }

    public void hideEmailError() {

        setViewSelected(false, getEmailEdit());
        setViewVisibility(View.GONE, emailAlert);
    }

    public void hideMobileError() {

        setViewSelected(false, getMobileEdit());
        setViewVisibility(View.GONE, mobileAlert);
    }

    public void hideIndoorPhoneError() {

        setViewSelected(false, getPhoneCityCodeEdit());
        setViewVisibility(View.GONE, indoorPhoneAlert);
    }

    public void hideIndoorPhoneHint() {

        setViewSelected(false, getPhoneNumberEdit());
        setViewVisibility(View.GONE, indoorPhoneAlert);
    }

    /**
     * Because addressAlert is shared, hiding the city error also hides a message raised by
     * setCountyError or setAddressError.
     */
    public void hideCityError() {

        setViewSelected(false, getCityText());
        setViewVisibility(View.GONE, addressAlert);
    }

    public void hideCountyError() {

        setViewSelected(false, getCountyText());
        setViewVisibility(View.GONE, addressAlert);
    }

    public void hideAddressError() {

        setViewSelected(false, getAddressEdit());
        setViewVisibility(View.GONE, addressAlert);
    }

    /**
     * initViews calls this, so the form starts with every alert hidden and every input unmarked.
     */
    public void hideAllErrors() {

        hideNameError();
        hideGenderError();
        hideBirthError();
        hideEmailError();
        hideMobileError();
        hideIndoorPhoneError();
        hideIndoorPhoneHint();
        hideCityError();
        hideCountyError();
        hideAddressError();
    }

    /**
     * The parent receives the member even when it is null. In that case field binding is skipped
     * and the fields keep their previous values.
     */
    public void bindMember(Member member) {

        super.setData(member);

        if (member != null) {

            bindProfilePic(member);
            bindNickName(member);
            bindName(member);
            bindGender(member);
            bindBirthday(member);
            bindEmail(member);
            bindMobile(member);
            bindIndoorPhone(member);
            // City is bound before county. Both set the held selections directly, without the
            // county clearing that the city picker does.
            bindCity(member);
            bindCounty(member);
            bindAddress(member);
            setReceiveEdm(member.isEDMSubscribed());
            setReceiveSms(member.isSMSSubscribed());
        }
    }

    /**
     * Builds a fresh Member rather than editing the bound one. Fields empty on screen are left
     * unset instead of being set to empty strings.
     */
    public Member collectMember() {

        final Member member = new Member();

        final ArrayList<Phone> phones = new ArrayList<Phone>();

        String name = getName();
        String nickname = getNickname();
        String birth= getBirth();
        String genderStr = getGender();
        // Gender comes back from its display label. A blank or unknown label yields InValid, which
        // the check below skips.
        Member.Gender gender = UiHelper.parseGender(getContext(), genderStr);
        String email= getEmail();
        String mobile = getMobile();
        String cityCode = getPhoneCityCode();
        String indoorPhone=getPhoneNumber();
        String address = getAddress();
        // Null unless a picture was loaded or set, and a null value is skipped below.
        String profilePic = getProfilePicBase64();

        boolean receiveSms = isReceiveSms();
        boolean receiveEdm = isReceiveEdm();

        if (!TextUtils.isEmpty(profilePic)) member.setProfilePicBase64(profilePic);
        if (!TextUtils.isEmpty(name)) member.setName(name);
        if (!TextUtils.isEmpty(nickname)) member.setNickName(nickname);

        if (!TextUtils.isEmpty(birth)) member.setBirthday(birth);
        if (Member.Gender.InValid != gender) member.setGender(gender);
        if (!TextUtils.isEmpty(email)) member.setEmail(email.trim());

        if (!TextUtils.isEmpty(mobile)) {

            final Phone phone = new Phone();

            phone.setNumber(mobile.trim());
            phone.setType(Phone.PHONE_TYPE.MOBILE.toString());

            phones.add(phone);
        }

        // A telephone entry is made when either part is present. CartKeys.buildKey combines the
        // city code and number, and bindIndoorPhone later splits stored numbers using "-" and "#".
        if (!TextUtils.isEmpty(cityCode) || !TextUtils.isEmpty(indoorPhone)) {

            final Phone phone = new Phone();
            final String phoneNumber = CartKeys.buildKey(cityCode, indoorPhone, "");

            phone.setType(Phone.PHONE_TYPE.TELEPHONE.toString());
            phone.setNumber(phoneNumber);
            phone.setAttribute(Phone.PhoneAttribute.ANYTIME.toString());

            phones.add(phone);
        }

        // Copies the ids and names from the held selections onto the new member's address. Labels
        // alone are not enough, because only the held objects carry the ids.
        applyCity(selectedCity, member.getAddress());
        applyCounty(selectedCounty, member.getAddress());

        if (!TextUtils.isEmpty(address)) member.getAddress().setText(address.trim());

        if (!phones.isEmpty()) {
            member.setPhones(phones);
        }

        // Unlike the other fields, both subscription flags are always written, even when false.
        member.setSubscribeSMS(receiveSms);
        member.setSubscribeEDM(receiveEdm);

        return member;
    }

    @Override
    protected void initViews() {
        super.initViews();

        final View parent = getView();

        final View pictureLayout = parent.findViewById(R.id.rl_select_picture);
        final View nickNameBar = parent.findViewById(R.id.view_register_nickname);
        final View barView = parent.findViewById(R.id.view_line);

        genderContainer = parent.findViewById(R.id.view_register_gender);
        birthContainer = parent.findViewById(R.id.view_register_birth);

        nameTitle = parent.findViewById(R.id.text_name_title);
        genderTitle = parent.findViewById(R.id.text_gender_title);
        birthTitle = parent.findViewById(R.id.text_birth_title);
        emailTitle = parent.findViewById(R.id.text_email_title);
        mobileTitle = parent.findViewById(R.id.text_mobile_title);
        indoorPhoneTitle = parent.findViewById(R.id.text_indoor_phone_title);
        addressTitle = parent.findViewById(R.id.text_address_title);

        nameAlert = parent.findViewById(R.id.text_alert_name);
        genderAlert = parent.findViewById(R.id.text_alert_gender);
        birthAlert = parent.findViewById(R.id.text_alert_birth);
        emailAlert = parent.findViewById(R.id.text_alert_email);
        mobileAlert = parent.findViewById(R.id.text_alert_mobile);
        indoorPhoneAlert = parent.findViewById(R.id.text_alert_indoor_phone);
        addressAlert = parent.findViewById(R.id.text_alert_address);

        selectPicButton = parent.findViewById(R.id.text_select_pic);
        profilePicture = parent.findViewById(R.id.img_profile_picture);

        // Only the picture views get the listener here. The other fields receive it through
        // setClickListener in the constructor.
        selectPicButton.setOnClickListener(clickListener);
        profilePicture.setOnClickListener(clickListener);

        // Runs after every alert view is looked up, since the hide methods pass those fields to
        // setViewVisibility.
        hideAllErrors();

        // Outside register mode the divider, picture picker and nickname row are removed with
        // GONE, not just hidden.
        final int visibility = (isRegisterMode()) ? View.VISIBLE : View.GONE;

        setViewVisibility(visibility, barView);
        setViewVisibility(visibility, pictureLayout);
        setViewVisibility(visibility, nickNameBar);
    }

    private void initGenders() {

        genders.add(Member.Gender.FeMale);
        genders.add(Member.Gender.Male);
    }

    private void bindProfilePic(Member member) {

        final String picPath = member.getProfilePic();
        loadProfilePic(picPath);
    }

    private void bindNickName(Member member) {

        final String nickName = member.getNickName();
        setNickname(nickName);
    }

    private void bindName(Member member) {

        final String name = member.getName();
        setName(name);

        // Reads the name back from the field after setting it. For example, in register mode with
        // the name "A", validName is true: the edit is unmarked and disabled, and the plain title
        // is used. An empty name keeps the field editable and uses the "_empty" title.
        final boolean validName =
                (isRegisterMode() && (!TextUtils.isEmpty(getName())));

        if (validName) {

            setViewSelected(false, getNameEdit());
            setViewEnabled(false, getNameEdit());
        }

        final String titleText =
                (validName) ? getString(R.string.memberregist_name) :
                              getString(R.string.memberregist_name_empty);

        setNameTitle(titleText);
    }

    private void bindGender(Member member) {

        final boolean validGender =
                (member.getGender() != null) &&
                (Member.Gender.InValid != member.getGender());

        if (validGender) {

            final Member.Gender gender =
                    member.getGender();
            final String label =
                    UiHelper.getGenderLabel(getContext(), gender);
            setGender(label);
        }

        // Checks the displayed label, not the member, so a label left from an earlier bind also
        // hides the row when this member's gender is invalid.
        final boolean hideIt =
                (isRegisterMode() && (!TextUtils.isEmpty(getGender())));
        setViewVisibility(hideIt ? View.GONE : View.VISIBLE, genderContainer);

        final String titleText =
                (hideIt) ? getString(R.string.register_gender_title) :
                           getString(R.string.register_gender_title_empty);
        setGenderTitle(titleText);
    }

    private void bindBirthday(Member member) {

        final String birth = member.getBirthday();
        // Set even when null or empty. In register mode the row is hidden only when some birth
        // text ends up shown.
        setBirth(birth);

        final boolean hideIt =
                (isRegisterMode() && (!TextUtils.isEmpty(getBirth())));
        setViewVisibility(hideIt ? View.GONE : View.VISIBLE, birthContainer);

        final String titleText =
                (hideIt) ? getString(R.string.memberregist_birthday) :
                           getString(R.string.memberregist_birthday_empty);
        setBirthTitle(titleText);
    }

    private void bindEmail(Member member) {

        final String email = member.getEmail();
        setEmail(email);
    }

    private void bindMobile(Member member) {

        final Phone mobile = member.getMobile();
        // Without a mobile Phone the field keeps its previous value.
        if (mobile != null) {

            final String number = mobile.getNumber();
            setMobile(number);
        }
    }

    private void bindIndoorPhone(Member member)
    {
        final Phone indoorPhone = member.getIndoorPhone();

        if (indoorPhone != null) {

            final String number = indoorPhone.getNumber();

            // Splits the stored number with "-" and "#" as delimiters. The first part fills the
            // city-code field, and the part named areaCode fills the number field.
            String cityCode = UiHelper.splitFirst(number, "-");
            String areaCode = UiHelper.extractBetween(number, "-", "#");

            setPhoneCityCode(cityCode);
            setPhoneNumber(areaCode);
        }
    }

    private void bindCity(Member member) {

        final Address address = member.getAddress();

        if (address != null) {

            final String cityName = address.getCityName();
            if (!TextUtils.isEmpty(cityName)) {

                // Rebuilds a City from the address so the county picker and collectMember work
                // without reopening the city picker. The long id is narrowed to int.
                final long cityId = address.getCity();
                setCity(cityName);

                final City selectedCity = new City();
                selectedCity.setId((int)cityId);
                selectedCity.setName(cityName);
                setSelectedCity(selectedCity);
            }
        }
    }

    private void bindCounty(Member member) {

        final Address address = member.getAddress();

        if (address != null) {

            final String countyName = address.getCountyName();
            if (!TextUtils.isEmpty(countyName)) {

                final long countId = address.getCounty();
                final String zip = address.getZip();
                setCounty(countyName);

                // The zip is carried over because applyCounty only writes a county when its id,
                // name and zip are all present.
                final County selectedCounty = new County();
                selectedCounty.setZip(zip);
                selectedCounty.setId((int)countId);
                selectedCounty.setName(countyName);

                setSelectedCounty(selectedCounty);
            }
        }
    }

    private void bindAddress(Member member) {

        final Address address = member.getAddress();

        if (address != null) {

            final String addr = address.getText();
            setAddress(addr);
        }
    }

    private void setSelectedCity(City city) {

        selectedCity = city;
    }

    private void setSelectedCounty(County county) {

        selectedCounty = county;
    }

    private void clearSelectedCity() {

        selectedCity = null;
    }

    private void clearSelectedCounty() {

        selectedCounty = null;
    }

    private void clearCountyText() {

        final TextView county = getCountyText();
        if (county != null) {

            county.setText("");
        }
    }

    private void showGenderDialog() {

        // Skips opening while a dialog is still showing, so repeated taps do not stack pickers.
        if (currentDialog == null || !currentDialog.isShowing()) {

            currentDialog = DialogUtil.showGenderPicker(getContext(), genders, genderListener);
        }
    }

    private void showBirthDialog(String birth) {

        if (currentDialog == null || !currentDialog.isShowing()) {

            // Uses the same pattern as dateFormat, so a date written by dateListener parses back.
            final Calendar birthdayCal = DateUtil.parseToCalendar(birth, "yyyy/MM/dd");
            currentDialog = DialogUtil.showDatePicker(getContext(), birthdayCal,
                                                      R.string.please_select,
                                                      R.string.dialog_alert_button_confirm,
                                                      dateListener);
        }
    }

    private void showCityDialog()
    {
        if (currentDialog == null || !currentDialog.isShowing()) {

            currentDialog = DialogUtil.showCustomDialog(getContext(), false, areaListener);
        }
    }

    private void showCountyDialog(City city)
    {
        if (currentDialog == null || !currentDialog.isShowing()) {

            // A county can only be picked after a city: without one, the user only gets a toast.
            if (city == null) {

                Toast.makeText(getContext(), R.string.msg_pleaseselectcity, Toast.LENGTH_SHORT).show();

            } else {

                currentDialog = DialogUtil.showCustomDialogAt(getContext(), false, city.getId(), areaListener);
            }
        }
    }

    /**
     * The reference is not cleared. The isShowing checks in the show methods treat a dismissed
     * dialog as absent.
     */
    private void dismissDialog() {

        if (currentDialog != null) {

            currentDialog.dismiss();
        }
    }

    /**
     * Calls requestChildFocus on the title's direct parent so that parent can bring the title into
     * view. Nothing happens when the view or its parent is null.
     */
    private void focusView(View view) {

        if (view != null) {

            final ViewParent scrollView = view.getParent();
            if (scrollView != null) {

                scrollView.requestChildFocus(view, view);
            }
        }
    }

    //--- Getters ---//

    private boolean isRegisterMode() {

        return registerMode;
    }

    private String getProfilePicBase64() {

        // Encodes whatever image the picture view currently holds, not the original file or
        // bitmap.
        return (hasProfilePic) ? new ImageEncoder().toBase64(profilePicture) : null;
    }

    //--- Utilities ---//

    private Address applyCity(City city, Address address) {

        // The city is written only when a selection exists with an id other than -1 and a
        // non-empty name. For example, id 5 with the name "X" sets both fields, while a null city
        // keeps id -1 and leaves the address as it was.
        if (address != null) {

            String name = null;
            long id = -1L;

            if (city != null) {

                name = city.getName();
                id = city.getId();
            }

            if (-1L != id && !TextUtils.isEmpty(name)) {

                address.setCity(id);
                address.setCityName(name);
            }
        }

        return address;
    }

    private Address applyCounty(County county, Address address) {

        if (address != null) {

            String name = null;
            String zip = null;
            long id = -1L;

            if (county != null) {

                name = county.getName();
                zip = county.getZip();
                id = county.getId();
            }

            // Unlike the city, a county also needs a non-empty zip. Without a zip, the id and name
            // are not written either.
            if (-1L != id && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(zip)) {

                address.setZip(zip);
                address.setCounty(id);
                address.setCountyName(name);
            }
        }

        return address;
    }
}

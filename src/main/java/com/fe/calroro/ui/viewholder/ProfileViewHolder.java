/*
 * Base for profile forms: initViews looks up every profile field and, when a click listener is
 * present, wires the gender, birth, city and county labels and the two opt-in images to it.
 * Getters read the current text or selected state and return null or false when a field is absent
 * from the layout. Text setters write only non-empty values, so binding blank data leaves existing
 * text untouched. Subclasses fill the form through the protected setters and reach the raw views
 * through the protected getters.
 */
package com.fe.calroro.ui.viewholder;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroro.mobileapp.R;

public abstract class ProfileViewHolder<Profile> extends BaseViewHolder {

	/**
	 * Free-text inputs; any of them is null when the layout in use omits its id.
	 */
	private EditText nameEdit;
	private EditText nicknameEdit;
	private EditText emailEdit;
	private EditText mobileEdit;
	private EditText phoneCityCodeEdit;
	private EditText phoneNumberEdit;
	private EditText addressEdit;

	/**
	 * Display labels; gender, birth, city and county are the ones that receive the click listener.
	 */
	private TextView nameTitleText;
	private TextView genderText;
	private TextView genderTitleText;
	private TextView birthText;
	private TextView birthTitleText;
	private TextView cityText;
	private TextView countyText;

	/**
	 * Opt-in toggles whose selected state is the stored value, read by isReceiveEdm and
	 * isReceiveSms.
	 */
	private ImageView receiveEdmImage;
	private ImageView receiveSmsImage;

	public ProfileViewHolder(View itemView) {
		super(itemView);
	}

	/**
	 * A missing image reads as not opted in.
	 */
	public boolean isReceiveSms() {
		return receiveSmsImage != null ? receiveSmsImage.isSelected() : false;
	}

	public boolean isReceiveEdm() {
		return receiveEdmImage != null ? receiveEdmImage.isSelected() : false;
	}

	public String getName() {
		// Returns null only when the field is absent; an empty field gives an empty string.
		return nameEdit != null ? nameEdit.getText().toString() : null;
	}

	public String getNickname() {
		return nicknameEdit != null ? nicknameEdit.getText().toString() : null;
	}

	public String getGender() {
		return genderText != null ? genderText.getText().toString() : null;
	}

	public String getBirth() {
		return birthText != null ? birthText.getText().toString() : null;
	}

	public String getEmail() {
		return emailEdit != null ? emailEdit.getText().toString() : null;
	}

	public String getMobile() {
		return mobileEdit != null ? mobileEdit.getText().toString() : null;
	}

	public String getPhoneCityCode() {
		return phoneCityCodeEdit != null ? phoneCityCodeEdit.getText().toString() : null;
	}

	public String getPhoneNumber() {
		return phoneNumberEdit != null ? phoneNumberEdit.getText().toString() : null;
	}

	public String getAddress() {
		return addressEdit != null ? addressEdit.getText().toString() : null;
	}

	/**
	 * Null or empty names are ignored instead of clearing the field; to clear it, set the text on
	 * getNameEdit directly.
	 */
	protected void setName(String name) {
		if (!TextUtils.isEmpty(name) && nameEdit != null) {
			nameEdit.setText(name);
		}
	}

	protected void setNameTitle(String title) {
		if (!TextUtils.isEmpty(title) && nameTitleText != null) {
			nameTitleText.setText(title);
		}
	}

	protected void setNickname(String nickname) {
		if (!TextUtils.isEmpty(nickname) && nicknameEdit != null) {
			nicknameEdit.setText(nickname);
		}
	}

	protected void setGender(String gender) {
		if (!TextUtils.isEmpty(gender) && genderText != null) {
			genderText.setText(gender);
		}
	}

	protected void setGenderTitle(String title) {
		if (!TextUtils.isEmpty(title) && genderTitleText != null) {
			genderTitleText.setText(title);
		}
	}

	protected void setBirth(String birth) {
		if (!TextUtils.isEmpty(birth) && birthText != null) {
			birthText.setText(birth);
		}
	}

	protected void setBirthTitle(String title) {
		if (!TextUtils.isEmpty(title) && birthTitleText != null) {
			birthTitleText.setText(title);
		}
	}

	protected void setEmail(String email) {
		if (!TextUtils.isEmpty(email) && emailEdit != null) {
			emailEdit.setText(email);
		}
	}

	protected void setMobile(String mobile) {
		if (!TextUtils.isEmpty(mobile) && mobileEdit != null) {
			mobileEdit.setText(mobile);
		}
	}

	protected void setPhoneCityCode(String phoneCityCode) {
		if (!TextUtils.isEmpty(phoneCityCode) && phoneCityCodeEdit != null) {
			phoneCityCodeEdit.setText(phoneCityCode);
		}
	}

	protected void setPhoneNumber(String phoneNumber) {
		if (!TextUtils.isEmpty(phoneNumber) && phoneNumberEdit != null) {
			phoneNumberEdit.setText(phoneNumber);
		}
	}

	protected void setCity(String city) {
		if (!TextUtils.isEmpty(city) && cityText != null) {
			cityText.setText(city);
		}
	}

	protected void setCounty(String county) {
		if (!TextUtils.isEmpty(county) && countyText != null) {
			countyText.setText(county);
		}
	}

	protected void setAddress(String address) {
		if (!TextUtils.isEmpty(address) && addressEdit != null) {
			addressEdit.setText(address);
		}
	}

	/**
	 * Unlike the text setters this always applies when the image exists, so false clears an
	 * earlier selection.
	 */
	protected void setReceiveEdm(boolean receiveEdm) {
		if (receiveEdmImage != null) {
			receiveEdmImage.setSelected(receiveEdm);
		}
	}

	protected void setReceiveSms(boolean receiveSms) {
		if (receiveSmsImage != null) {
			receiveSmsImage.setSelected(receiveSms);
		}
	}

	/**
	 * Skips the call when the visibility already matches, e.g. setting GONE on a GONE view does
	 * nothing.
	 */
	protected void setViewVisibility(int visibility, View view) {
		if (view != null && view.getVisibility() != visibility) {
			view.setVisibility(visibility);
		}
	}

	/**
	 * Sets the selected state from the flag; a null view is ignored.
	 */
	protected void setViewSelected(boolean visibility, View view) {
		if (view != null) {
			view.setSelected(visibility);
		}
	}

	/**
	 * Sets the enabled state from the flag; a null view is ignored.
	 */
	protected void setViewEnabled(boolean visibility, View view) {
		if (view != null) {
			view.setEnabled(visibility);
		}
	}

	/**
	 * These accessors expose the raw views to subclasses; each returns null when its id is missing
	 * from the layout.
	 */
	protected EditText getNameEdit() {
		return nameEdit;
	}

	protected EditText getEmailEdit() {
		return emailEdit;
	}

	protected EditText getMobileEdit() {
		return mobileEdit;
	}

	protected EditText getPhoneCityCodeEdit() {
		return phoneCityCodeEdit;
	}

	protected EditText getPhoneNumberEdit() {
		return phoneNumberEdit;
	}

	protected EditText getAddressEdit() {
		return addressEdit;
	}

	protected TextView getGenderText() {
		return genderText;
	}

	protected TextView getBirthText() {
		return birthText;
	}

	protected TextView getCityText() {
		return cityText;
	}

	protected TextView getCountyText() {
		return countyText;
	}

	@Override
	protected void initViews() {
		// The listener may be null, in which case no click handler is attached to any field.
		View view = getView();
		View.OnClickListener clickListener = getListener();

		genderText = view.findViewById(R.id.text_gender);
		genderTitleText = view.findViewById(R.id.text_gender_title);
		birthText = view.findViewById(R.id.text_birth);
		birthTitleText = view.findViewById(R.id.text_birth_title);
		cityText = view.findViewById(R.id.text_city);
		countyText = view.findViewById(R.id.text_county);

		receiveSmsImage = view.findViewById(R.id.img_receive_sms);
		receiveEdmImage = view.findViewById(R.id.img_receive_edm);

		nameEdit = view.findViewById(R.id.edit_name);
		nameTitleText = view.findViewById(R.id.text_name_title);
		nicknameEdit = view.findViewById(R.id.edit_nickname);
		emailEdit = view.findViewById(R.id.edit_email);
		mobileEdit = view.findViewById(R.id.edit_mobile_phone);
		phoneCityCodeEdit = view.findViewById(R.id.edit_indoor_phone_city_code);
		phoneNumberEdit = view.findViewById(R.id.edit_indoor_phone_number);
		addressEdit = view.findViewById(R.id.edit_address);
		// Autofill hints exist only from API 26. Like the rest of this class, these calls are
		// null-checked, so a layout without the email, phone or address fields is skipped here.
		if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
			if (emailEdit != null) emailEdit.setAutofillHints(View.AUTOFILL_HINT_EMAIL_ADDRESS);
			if (mobileEdit != null) mobileEdit.setAutofillHints(View.AUTOFILL_HINT_PHONE);
			if (phoneCityCodeEdit != null) phoneCityCodeEdit.setAutofillHints(View.AUTOFILL_HINT_PHONE);
			if (phoneNumberEdit != null) phoneNumberEdit.setAutofillHints(View.AUTOFILL_HINT_PHONE);
			if (addressEdit != null) addressEdit.setAutofillHints(View.AUTOFILL_HINT_POSTAL_ADDRESS);
		}

		// One shared listener serves all six tappable views, so it must tell them apart by view
		// id.
		if (clickListener != null) {
			if (genderText != null) {
				genderText.setOnClickListener(clickListener);
			}
			if (birthText != null) {
				birthText.setOnClickListener(clickListener);
			}
			if (cityText != null) {
				cityText.setOnClickListener(clickListener);
			}
			if (countyText != null) {
				countyText.setOnClickListener(clickListener);
			}
			if (receiveSmsImage != null) {
				receiveSmsImage.setOnClickListener(clickListener);
			}
			if (receiveEdmImage != null) {
				receiveEdmImage.setOnClickListener(clickListener);
			}
		}
	}
}

/*
 * Collects a consignee's name, email, mobile, telephone and address, checks them, and saves them
 * through CloudServiceManager before closing the screen. onCreate binds the views, reads intent
 * extras, then wires the listeners. The extras set the title, the delivery-or-invoice mode and the
 * screen-name suffix. The city and area buttons open CityPickerDialog instances that keep cityId,
 * countyId and zipCode matched to the names shown. The member-data toggle loads the member profile
 * and copies it into the same fields and ids. The save handler reads those shared ids when it
 * builds the Address.
 */
package com.fe.calroro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.CityCountryTask;
import com.fe.calroro.api.ConsigneeApi;
import com.fe.calroro.api.MemberDetailTask;
import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.model.Address;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.City;
import com.fe.calroro.model.CityInfo;
import com.fe.calroro.model.Consignee;
import com.fe.calroro.model.County;
import com.fe.calroro.model.Member;
import com.fe.calroro.model.Phone;
import com.fe.calroro.provider.CloudServiceManager;
import com.fe.calroro.ui.customview.AlertDialog2;
import com.fe.calroro.ui.customview.CityPickerDialog;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.fe.calroro.util.AccountValidator;
import com.fe.calroro.util.EmailValidator;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

import java.util.ArrayList;

/**
 * 收貨人資料
 */

public class ConsigneeMngAddActivity extends BaseActivity {

	protected Button 	backButton;
	protected TextView 	useMemberDataToggle;
	protected TextView 	titleView;
	protected EditText 	nameField;
	protected EditText 	emailField;

	protected EditText 	mobileField;
	protected EditText 	phoneField;
	protected Button 	cityButton;
	protected Button 	areaButton;

	protected EditText 	addressField;
	protected LinearLayout saveButton;
	protected TextView 	excludeIslandView;

	private String 		title;
	/**
	 * Position of the county picked in the area picker, used to index the current city's county
	 * list.
	 */
	protected int		cityIndex		= 0;
	/**
	 * Position of the city picked in the city picker, passed to cityInfo.getList to look up
	 * cityId.
	 */
	protected int		regionIndex		= 0;
	/**
	 * The ids and zip below go into the saved Address. They change only when a picker selection or
	 * a member fill sets them.
	 */
	protected long		cityId			= 0;
	protected long 		countyId		= 0;
	protected String 	zipCode			= "";
	
	/**
	 * The city data from the last picker selection, reloaded from the dialog on each pick.
	 */
	protected CityInfo 	cityInfo;
	/**
	 * Created on the first successful validation and reused on later saves, along with its Address
	 * if one is set.
	 */
	protected Consignee consignee;

	protected boolean	isAddAddress		= true; //是否為新增配送地址(不是填統編那個地址)

	private ConsigneeApi 	pendingTask;
	/**
	 * Kept so a new toggle tap can cancel a member load that has not finished yet.
	 */
	private MemberDetailTask memberTask;

	/**
	 * Becomes this prefix followed by the caller's WhereAreYouFrom extra, if one is given.
	 */
	private String 		screenNamePrefix = "新增收貨人_";
	private String 		source = "";

	@Override
	protected String getScreenName() {
		return screenNamePrefix;
	}
	@Override	
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_consigneemng_add);
        // Clears the window background, so only the layout's own backgrounds are drawn.
        getWindow().setBackgroundDrawable(null);

		findViews();
		
		// readExtras must run after findViews because it writes to titleView.
		readExtras();

		setListeners();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Only the save-independent ConsigneeApi task is cancelled here; memberTask and the city
		// lookup can still call back after destroy, which is why their handlers check
		// isDestroyed or touch views directly.
		if (pendingTask!=null && pendingTask.isFinish() == false) {
			pendingTask.cancel(true);
		}
	}
	
	private void readExtras() {
		
		Intent intent = getIntent();
		if (intent != null) {
			// The title string also selects the mode. The invoice-address title sets isAddAddress
			// to false, and the delivery title sets it to true.
			title = intent.getStringExtra("com.fe.calroro.consigneemngaddactivity.title");
			if (title != null) {
				titleView.setText(title);
				// A title that matches neither string leaves isAddAddress at its field default of
				// true.
				if ( getString(R.string.receiver_add_invoice_addr).equals(title) )
					isAddAddress = false;
				else if ( getString(R.string.receiver_addaddr).equals(title) )
					isAddAddress = true;
			}
			else {
				titleView.setText(getString(R.string.receiver_addaddr));
				isAddAddress = true;
			}
			// For example, a source of "X" makes the screen name "新增收貨人_X".
			if (intent.hasExtra("WhereAreYouFrom")) {
				source = intent.getStringExtra("WhereAreYouFrom");
				screenNamePrefix = screenNamePrefix + source;
			}
		}
	}

	private void setListeners() {
		
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		useMemberDataToggle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each tap flips the selected state. Only the switch to selected starts a load,
				// and deselecting leaves the filled fields as they are.
				useMemberDataToggle.setSelected(!useMemberDataToggle.isSelected());
				if (useMemberDataToggle.isSelected()) {
					showDefaultLoading(false);
					// Cancelling the earlier unfinished task means only the latest member load
					// fills the fields.
					if (memberTask!=null && memberTask.isFinish()==false) memberTask.cancel(true);
					memberTask = new MemberDetailTask(getContext()) {
						public void onFinish(BaseModel model, Exception ex) {
							handleMemberDetail((Member) model, ex);
						}

						public void handleMemberDetail(final Member MemberData, Exception ex) {

						    // The task can finish after the screen is closed; writing to views
						    // then is avoided. A failed load with a null model is reported and
						    // fills nothing.
						    if (isDestroyed()) return;
						    dismissLoadingDialog();
						    if (MemberData == null) {
						        showAlert(getString(R.string.response_error));
						        return;
						    }
						    nameField.setText(MemberData.getName() != null ? MemberData.getName() : "");
						    emailField.setText(MemberData.getEmail() != null ? MemberData.getEmail() : "");
						    ArrayList <Phone> phoneData = MemberData.getPhones();
					        if (phoneData.size() > 0) {
					            // Every phone is visited, so if two entries share a type, the
					            // later one's number is what remains in the field.
					            for (Phone phone : phoneData) {
					                String phoneType = phone.getType();
					                String phoneNumber = phone.getNumber();
					                if (Phone.PHONE_TYPE.MOBILE.name().equals(phoneType)) {
					                	mobileField.setText(phoneNumber != null ? phoneNumber : "");
					                }
					                else if (Phone.PHONE_TYPE.TELEPHONE.name().equals(phoneType)) {
					                	phoneField.setText(phoneNumber != null ? phoneNumber : "");
					                }
					            }
					        }
					        final Address address = MemberData.getAddress();
					        
					        if (address == null) return;
					        
					        // A delivery address is filled only after the city data confirms that
					        // its city and county are deliverable. An invoice address is copied
					        // straight away with no such check.
					        if (isAddAddress) {								// 新增配送地址
					        
								new CityCountryTask(getContext()) {
									public void onFinish(BaseModel model, Exception ex) {
										handleCityInfo((CityInfo) model, ex);
									}

									public void handleCityInfo(CityInfo mCityInfo, Exception ex) {
										if (mCityInfo == null) return;
										// For an undeliverable address, only the island message is
										// shown and the city, area and address fields keep their
										// current values.
										if (mCityInfo.isAddressDeliverable(address.getCity(), address.getCounty()) == false) {

											excludeIslandView.setText("*"+getString(R.string.checkout_island_message));
										}
										else {
											// cityId and countyId are updated only when the
											// matching name is present, so a missing name leaves
											// an empty button and the previous id.
											zipCode = address.getZip();
									        cityButton.setText("");
									        if (address.getCityName() != null) {
									        	cityButton.setText(address.getCityName());
									        	cityId = address.getCity();
									        }
									        areaButton.setText("");
									        if (address.getCountyName() != null) {
									        	areaButton.setText(address.getCountyName());
									        	countyId = address.getCounty();
									        }
									        addressField.setText("");
									        if (address.getText() != null) {
									        	addressField.setText(address.getText());
									        }								        		
											excludeIslandView.setText(""); //解除離島狀態
										}
									}
								}.loadCityCountry();
					        }
					        else {										// 新增發票地址
								zipCode = address.getZip();
						        cityButton.setText("");
						        if (address.getCityName() != null) {
						        	cityButton.setText(address.getCityName());
						        	cityId = address.getCity();
						        }
						        areaButton.setText("");
						        if (address.getCountyName() != null) {
						        	areaButton.setText(address.getCountyName());
						        	countyId = address.getCounty();
						        }
						        addressField.setText("");
						        if (address.getText() != null) {
						        	addressField.setText(address.getText());
						        }						        
					        }
						}
					};
					memberTask.loadMemberDetail();
				}
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The checks run in order, and the first one that fails shows its alert and stops
				// the save. No request is sent until every check passes.
				if (UiHelper.isTextEmpty(nameField)) {
					showAlert(getString(R.string.receiver_add_alert_name));
				}
				else if (UiHelper.isTextEmpty(emailField)) {
					showAlert(getString(R.string.receiver_add_alert_email));
				}
				else if (!EmailValidator.isValidEmail(getTextOf(emailField))) {
					showAlert(getString(R.string.receiver_add_alert_email_format));
				}
				else if (UiHelper.isTextEmpty(mobileField)) {
					showAlert(getString(R.string.receiver_add_alert_cell_phone));
				}
				else if (getTextOf(mobileField).length()<10) {
					showAlert(getString(R.string.receiver_add_alert_cell_phone_format));
				}
				else if (UiHelper.isTextEmpty(cityButton)) {
					showAlert(getString(R.string.receiver_add_alert_city));
				}
				else if (UiHelper.isTextEmpty(areaButton)) {
					showAlert(getString(R.string.receiver_add_alert_county));
				}
				else if (UiHelper.isTextEmpty(addressField)) {
					showAlert(getString(R.string.receiver_add_alert_address));
				}

                else if (!AccountValidator.hasSpecialChars(addressField.getText().toString())) {
                    showAlert(getString(R.string.alert_address_has_other_special_char));
				}
                else if(!AccountValidator.isValidAddressChars(addressField.getText().toString())){
                    showAlert(getString(R.string.alert_address_has_other_special_char));
                }
                else if(!AccountValidator.hasRoad(addressField.getText().toString())){
                    showAlert(getString(R.string.alert_address_has_no_road));
				}else {
					// Reusing the existing consignee and address means a second save after a
					// failure sends the same objects with updated values.
					if (consignee == null) consignee = new Consignee();
					consignee.setPhone(getTextOf(mobileField));
					consignee.setTelephone(getTextOf(phoneField));
					consignee.setName(getTextOf(nameField));
					consignee.setEmail(getTextOf(emailField));
					Address addr = consignee.getAddress();
					if (addr == null) addr = new Address();
					addr.setCity(cityId);
					addr.setCounty(countyId);
					addr.setZip(zipCode);
					addr.setText(getTextOf(addressField));
					consignee.setAddress(addr);
					// The loading dialog stays up until one of the two callbacks dismisses it.
					showDefaultLoading(false);
					// 儲存收貨人資料
					CloudServiceManager.getInstance().launchRequest2(1026, consignee ,new BaseCallback() {

						@Override
						public void onEventWith(int requestType, Object responseData) {
							
							dismissLoadingDialog();
							
							showToast(getString(R.string.msg_saved));

							// After a successful save the screen closes. On failure it stays open,
							// so the user can retry with the entered data.
							onBackPressed();							
						}
						
						@Override
						public void onFailed(int requestType, int responseErrorCode, ApiException error) {
							dismissLoadingDialog();
							
							showToastRes(R.string.save_consignee_fail);
						}
					});
				}
			} // end of onClick~
		}); // end of save

		cityButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showCityDialog();
			}
		});

		areaButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The county list depends on cityId, so without a city the area picker is
				// skipped and the city picker opens instead.
				if (UiHelper.isTextEmpty(cityButton)) {
					showToast(getString(R.string.msg_pleaseselectcity));
					showCityDialog();
				}
				else {
					// The isAddAddress flag is passed to the dialog, so it may offer different
					// choices for delivery and invoice addresses.
					final CityPickerDialog cityDlg = new CityPickerDialog(getContext(), R.style.AppDialog, isAddAddress);
					cityDlg.setChoiceListener(new AlertDialog2.ItemSelectListener() {

						@Override
						public boolean onItemSelected(int index, String name) {

							// The index and name come from the county list of the city that
							// selectCity opens below.
							cityIndex = index;
							areaButton.setText(name);
							cityInfo = cityDlg.loadCityInfo();
							if (cityInfo != null) {
								// cityId is the city shown, whether picked in showCityDialog or filled in
								// from the member or the consignee; the county list must be read from
								// that same city, and cityIndex is the position inside that city's
								// county list despite its name.
								City city = cityInfo.findCity(cityId);
								if (city!= null) {
									ArrayList<County> counties = city.getCounties();
									if (counties != null) {
										// countyId and zipCode change only when the city and
										// county are found. Otherwise the area text updates but
										// the ids keep their previous values.
										County county = counties.get(cityIndex);
										if (county != null) {
											countyId	= county.getId();
											zipCode 	= county.getZip();
										}							
									}
								}
							}
							return true;
						}
					});
					// Opens the dialog at the county list of the city currently held in cityId.
					cityDlg.selectCity((int) cityId);
				}
			}
		});
	}

	private void showCityDialog() {

		final CityPickerDialog cityDlg = new CityPickerDialog(getContext(), R.style.AppDialog, isAddAddress);
		cityDlg.setChoiceListener(new AlertDialog2.ItemSelectListener() {

			@Override
			public boolean onItemSelected(int index, String name) {

				regionIndex = index;
				// Picking a different city clears the area text, because the old county no longer
				// belongs to it. Picking the same city again keeps the chosen area.
				if (getTextOf(cityButton).equals(name) == false) {
					areaButton.setText("");
				}
				cityButton.setText(name);
				cityInfo = cityDlg.loadCityInfo();
				// The city id is read from the freshly loaded city data at the picked position. It
				// is then used by the area picker and sent on save.
				cityId = cityInfo.getList(regionIndex).getId();
				return true;
			}
		});
		// The dialog is shown at its initial city list rather than at a chosen city, unlike the
		// area picker's selectCity call.
		cityDlg.initViews();
	}
	
	private void findViews() {

		// Each view is cast to the type its field declares, so the layout must define these ids
		// with matching view types.
		backButton			= (Button) findView(R.id.btnBack);
		useMemberDataToggle = (TextView) findView(R.id.tvUseMemberData);
		titleView			= (TextView) findView(R.id.tvTitle);
		nameField			= (EditText) findView(R.id.etName);
		emailField			= (EditText) findView(R.id.etEmail);

		mobileField			= (EditText) findView(R.id.etMobile);
		phoneField			= (EditText) findView(R.id.etPhone);
		cityButton			= (Button) findView(R.id.btnCity);
		areaButton			= (Button) findView(R.id.btnArea);

		addressField		= (EditText) findView(R.id.etAddress);
		saveButton			= (LinearLayout) findView(R.id.btnSave);
		excludeIslandView 	= (TextView) findView(R.id.tvExcludeIsland);
	}


}

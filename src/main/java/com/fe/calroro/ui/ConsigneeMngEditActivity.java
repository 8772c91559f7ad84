/*
 * Edits an existing consignee. The consignee and its address ids come in through the launching
 * intent. The form inherited from the add screen is filled once, on the first start. The save
 * button validates the fields, copies them back into the same consignee object and sends it to the
 * update API. The title extra chooses a mode, held in isAddAddress, which decides whether the city
 * list excludes islands and how an unmatched city or county is shown. Any update still running is
 * cancelled in onDestroy.
 */
package com.fe.calroro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fe.calroro.api.CityCountryTask;
import com.fe.calroro.api.ConsigneeApi;
import com.fe.calroro.model.Address;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.City;
import com.fe.calroro.model.CityInfo;
import com.fe.calroro.model.Consignee;
import com.fe.calroro.model.County;
import com.fe.calroro.util.AccountValidator;
import com.fe.calroro.util.EmailValidator;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

import java.util.ArrayList;

/**
 * Reuses the add screen's views and its consignee, cityId, countyId, zipCode and isAddAddress
 * fields, none of which are declared here.
 */
public class ConsigneeMngEditActivity extends ConsigneeMngAddActivity {
    /**
     * Screen name prefix; readExtras appends the WhereAreYouFrom extra to it when the intent
     * carries one.
     */
    protected String screenName2 = "編輯收貨人_";
    private ConsigneeApi updateTask;
    private String pageTitle = "";
    private String whereFrom = "";
    /**
     * Never reset, so it stays true for the life of this activity instance.
     */
    private boolean formLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first because readExtras writes to titleView and setListeners to saveButton, both
        // inherited fields.
        super.onCreate(savedInstanceState);
        // Must run before setListeners and onStart, since both read the consignee and the
        // address ids read here from the intent.
        readExtras();
        setListeners();
    }

    /**
     * Wires the save button: validate the form, copy fields into the consignee, and send the
     * update.
     */
    private void setListeners() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, so the user sees one alert at
                // a time; the telephone field is not checked, so it may be saved empty.
                if (UiHelper.isTextEmpty(nameField)) {
                    showAlert("請輸入姓名");
                    return;
                } else if (UiHelper.isTextEmpty(emailField)) {
                    showAlert("請輸入電子信箱");
                    return;
                } else if (!EmailValidator.isValid(getTextOf(emailField))) {
                    showAlert("電子信箱格式錯誤, 請修正");
                    return;
                } else if (UiHelper.isTextEmpty(mobileField)) {
                    showAlert("請輸入行動電話");
                    return;
                } else if (UiHelper.isTextEmpty(cityButton)) {
                    showAlert("請選擇 縣/市");
                    return;
                } else if (UiHelper.isTextEmpty(areaButton)) {
                    showAlert("請選擇 區");
                    return;
                } else if (UiHelper.isTextEmpty(addressField)) {
                    showAlert("請輸入地址");
                    return;
                } else if (UiHelper.hasLineBreak(addressField.getText().toString())) {
                    showAlert(getString(R.string.alert_address_has_other_special_char));
                    return;
                } else if (!AccountValidator.hasSpecialChars(addressField.getText().toString())) {
                    showAlert(getString(R.string.alert_address_has_other_special_char));
                    return;
                } else if (!AccountValidator.hasRoad(addressField.getText().toString())) {
                    showAlert(getString(R.string.alert_address_has_no_road));
                    return;
                }
                // Normally set from the intent in readExtras; this guard only covers it being cleared
                // since then.
                if (consignee == null) {
                    consignee = new Consignee();
                }
                // Fields are written into the consignee object that came from the intent, so
                // updateConsignee also sends any fields the form doesn't show, as they arrived.
                consignee.setPhone(getTextOf(mobileField));

                consignee.setTelephone(getTextOf(phoneField));
                consignee.setName(getTextOf(nameField));
                consignee.setEmail(getTextOf(emailField));
                // cityId, countyId and zipCode are the fields seeded in readExtras, so if the user
                // never changes the city or area, the consignee keeps its original address ids.
                consignee.getAddress().setCity(cityId);
                consignee.getAddress().setCounty(countyId);
                consignee.getAddress().setZip(zipCode);
                consignee.getAddress().setText(getTextOf(addressField));

                // A new task is built on each tap and kept in updateTask so onDestroy can cancel
                // the most recent one.
                updateTask = new ConsigneeApi(getContext()) {
                    @Override
                    public void onApiStatusError(BaseModel object) {
                        // The casts take the result as an ApiList; a null object passes the cast
                        // and handleSaveError then falls back to the default message.
                        handleSaveError((ApiList) object);
                    }

                    @Override
                    public void onFinish(BaseModel object, Exception ex) {
                        handleSaveResult((ApiList) object, ex);
                    }

                    // Ignores ex, so once the task finishes and the activity is still attached, it
                    // hides the loader and leaves the screen through onBackPressed.
                    public void handleSaveResult(ApiList<Consignee> object, Exception ex) {
                        if (getActivity() != null) {
                            hideLoading();
                            onBackPressed();
                        }
                    }

                    @Override
                    public void onApiConnectError(Exception ex) {
                        // Keeps the base task's connect-error handling, then hides the loader and
                        // shows a generic response-error toast; the screen stays open, so the user
                        // can tap save again.
                        super.onApiConnectError(ex);
                        hideLoading();
                        showToastRes(R.string.response_error);
                    }

                    public void handleSaveError(ApiList<Consignee> object) {
                        super.onApiStatusError(object);
                        hideLoading();
                        // Uses the server's message when there is one; a null object or an empty
                        // message falls back to the saved-failed string.
                        String msg = "";
                        if (object != null) {
                            msg = object.getMessage();
                        }
                        if (TextUtils.isEmpty(msg)) {
                            msg = getString(R.string.msg_saved_fail);
                        }
                        showToast(msg);
                    }


                };
                updateTask.updateConsignee(consignee);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The consignee is loaded into the form on the first onStart only, so returning to this
        // screen keeps unsaved edits.
        if (consignee != null && !formLoaded) {
            formLoaded = true;

            nameField.setText(consignee.getName());
            emailField.setText(consignee.getEmail());
            mobileField.setText(consignee.getPhone());
            phoneField.setText(consignee.getTelephone());
            titleView.setText(pageTitle);
            // Only the city and county ids are stored on the consignee, so the city list is
            // fetched to turn those ids into button labels.
            showLoadingIfNetwork();
            CityCountryTask cityCountryTask = new CityCountryTask(getContext()) {
                @Override
                public void onFinish(BaseModel object, Exception ex) {
                    handleCityInfo((CityInfo) object, ex);
                }

                @SuppressWarnings("unchecked")
                public void handleCityInfo(CityInfo object, Exception ae) {
                    // Ignores results that arrive after the activity is gone, and on an error or a
                    // null result leaves the buttons as they were.
                    if (getActivity() != null) {
                        hideLoading();
                        if (ae != null || object == null) {
                            return;
                        }
                        String cityName = null;
                        String countyName = null;
                        // Looks for the address's city id and, inside that city, its county id;
                        // the first match ends both loops, so a name stays null when its id is not
                        // in the list.
                        for (City city : (ArrayList<City>) object.getList()) {
                            final Address currentAddress = consignee.getAddress();

                            if (isAddAddress) {
                                if (city.getId() == currentAddress.getCity()) {
                                    cityName = city.getName();
                                    for (County county : city.getCounties()) {
                                        if (county.getId() == currentAddress.getCounty()) {
                                            countyName = county.getName();
                                            break;
                                        }
                                    }
                                    break;
                                }
                            } else {
                                if (city.getId() == currentAddress.getCity()) {
                                    cityName = city.getName();
                                    for (County county : city.getCounties()) {
                                        if (county.getId() == currentAddress.getCounty()) {
                                            countyName = county.getName();
                                            break;
                                        }
                                    }
                                    break;
                                }
                            }
                        }

                        // In the island-excluding mode both names must be found. Otherwise the
                        // city, area and address fields are cleared and the island notice is
                        // shown, e.g. for an address whose city id is not in the returned list.
                        if (isAddAddress) {
                            if (cityName != null && cityName.length() > 0 && countyName != null && countyName.length() > 0) {
                                cityButton.setText(cityName);
                                areaButton.setText(countyName);
                            } else {
                                cityButton.setText("");
                                areaButton.setText("");
                                addressField.setText("");
                                excludeIslandView.setText("*" + getString(R.string.checkout_island_message));
                            }
                        } else {
                            // In the other mode each name is applied on its own, and a missing one
                            // leaves that button's current text.
                            if (cityName != null && cityName.length() > 0) {
                                cityButton.setText(cityName);
                            }
                            if (countyName != null && countyName.length() > 0) {
                                areaButton.setText(countyName);
                            }

                        }
                    }
                }
            };
            // The mode from readExtras picks the list: the island-excluding one for the
            // receiver-edit title, the full one for the invoice-receiver title.
            if (isAddAddress) {
                cityCountryTask.loadCityCountryExcludeIsland();
            } else {
                cityCountryTask.loadCityCountry();
            }
            // Set right after the request starts; the lookup's callback can clear this text again
            // in island-excluding mode when no match is found.
            addressField.setText(consignee.getAddress().getText());
        }
    }

    private void readExtras() {
        Intent intent = getIntent();
        pageTitle = intent.getStringExtra("consigneeMngEditTitle");
        // A title equal to neither string is kept as given and leaves isAddAddress at its
        // inherited value.
        if (pageTitle != null) {
            if (getString(R.string.page_title_invoice_receiver_edit).equals(pageTitle)) {
                isAddAddress = false;
            } else if (getString(R.string.page_title_receiver_edit).equals(pageTitle)) {
                isAddAddress = true;
            }
        } else {
            // With no title extra, the receiver-edit title and the island-excluding mode are used.
            pageTitle = getString(R.string.page_title_receiver_edit);
            isAddAddress = true;
        }
        titleView.setText(pageTitle);
        if (intent.hasExtra("WhereAreYouFrom")){
            whereFrom = intent.getStringExtra("WhereAreYouFrom");
            screenName2 += whereFrom;
        }
        // Precondition: the intent carries a Consignee with a non-null address under this key,
        // since getAddress() is called on it at once.
        consignee = (Consignee) intent.getSerializableExtra("com.fe.calroro.data");
        Address currentAddress = consignee.getAddress();

        cityId = currentAddress.getCity();
        countyId = currentAddress.getCounty();
        zipCode = currentAddress.getZip();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only an update that exists and has not finished is cancelled.
        if (updateTask != null && !updateTask.isFinish()) {
            updateTask.cancel(true);
        }

    }

}

/*
 * Member profile form used at registration and from the member center. initDependencies reads the
 * isFromMemberCenter argument, takes a MemberProvider from the host activity and builds a
 * MemberChecker with seven field checkers. Their callbacks show or hide per-field errors on
 * MemberRegisterViewHolder. The next button collects the form into a Member, validates it and
 * passes a valid one to the provider. Later results come in through onPageEvent: success (32),
 * failure (33), camera and album images (125, 126) and a member to display (152).
 */
package com.fe.calroro.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ec.essential.state.IDealListener;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.model.Member;
import com.fe.calroro.provider.MemberProvider;
import com.fe.calroro.state.BuyerAddressState;
import com.fe.calroro.state.BuyerEmailChecker;
import com.fe.calroro.state.BuyerNameChecker;
import com.fe.calroro.state.DealValidationListener;
import com.fe.calroro.state.IndoorPhoneChecker;
import com.fe.calroro.state.MemberBirthdayState;
import com.fe.calroro.state.MemberChecker;
import com.fe.calroro.state.MemberGenderChecker;
import com.fe.calroro.state.MobilePhoneChecker;
import com.fe.calroro.ui.customview.AlertDialog2;
import com.fe.calroro.ui.viewholder.MemberRegisterViewHolder;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

public class UserDetailFragment extends AppBaseFragment {

    /**
     * Also used as the key read by checkPendingRefresh.
     */
    public static final String TAG = UserDetailFragment.class.getSimpleName();

    private MemberProvider memberProvider;
    private MemberChecker dealManager;
    private MemberRegisterViewHolder infoHolder;
    /**
     * Read from the arguments. When false, address checking is strict, the button keeps its
     * default text and success raises a different activity event.
     */
    private boolean fromMemberCenter;

    /**
     * Errors are all hidden first; check(true, member) then raises a callback for each field, so
     * only fields still invalid show errors. The member is passed on only when the check returns
     * true.
     */
    private final View.OnClickListener nextClickListener = new View.OnClickListener() {

        @Override public void onClick(View v) {
            Member member = infoHolder.collectMember();

            infoHolder.hideAllErrors();
            if (dealManager.check(true, member)) {
                notifyMember(member);
            }
        }
    };

    /**
     * Chooses a message for the failing field from its reason and sets it on that field. A reason
     * with no branch leaves errMsg null, which clears the field's error text and shows no toast.
     */
    private final DealValidationListener dealListener = new DealValidationListener() {

        @Override
        public void onItemInvalid(IDealListener.DealItem item,
                IDealListener.FailReason reason) {
            String errMsg = null;
            switch (item) {

                case BuyerName:

                    if (IDealListener.FailReason.EmptyContent == reason) {
                        errMsg = getString(R.string.qa_alert_input_name);
                    } else if (IDealListener.FailReason.InvalidFormat == reason) {
                        errMsg = getString(R.string.alert_name_input_chinese_or_english_only);
                    } else if (IDealListener.FailReason.InvalidLength == reason) {
                        errMsg = getString(R.string.alert_name_input_length);
                    }

                    infoHolder.setNameError(errMsg);
                    break;

                case MemberGender: {
                    errMsg = getString(R.string.alert_selected_gender);
                    infoHolder.setGenderError(errMsg);
                }
                break;

                case MemberBirthday: {
                    errMsg = getString(R.string.alert_selected_birth);
                    infoHolder.setBirthError(errMsg);
                }
                break;

                case BuyerEmail: {

                    if (IDealListener.FailReason.EmptyContent == reason) {
                        errMsg = getString(R.string.hint_email);
                    } else if (IDealListener.FailReason.InvalidFormat == reason) {
                        errMsg = formatErrorMessage(R.string.common_email_title);
                    }

                    infoHolder.setEmailError(errMsg);
                }
                break;

                case BuyerPhone:
                    if (IDealListener.FailReason.EmptyContent == reason) {
                        errMsg = getString(R.string.alert_mobile_empty);
                    } else if (IDealListener.FailReason.InvalidFormat == reason) {
                        errMsg = formatErrorMessage(R.string.user_info_table_hint_mobile_phone);
                    }
                    infoHolder.setMobileError(errMsg);
                    break;

                // Only InvalidFormat is handled, and the number is read again from the form. A
                // missing area code is shown as an error and a missing number as a hint. When both
                // parts are present, no message is set and no toast appears.
                case BuyerIndoorPhone: {

                    if (IDealListener.FailReason.InvalidFormat == reason) {
                        Member member = infoHolder.collectMember();
                        String phone = member.getIndoorPhone().getNumber();
                        String areaCode = UiHelper.splitFirst(phone, "-");
                        String indoorPhone = UiHelper.extractBetween(phone, "-", "#");

                        infoHolder.hideIndoorPhoneError();
                        infoHolder.hideIndoorPhoneHint();
                        if (TextUtils.isEmpty(areaCode)) {
                            errMsg = getString(R.string.alert_indoor_phone_city_code_empty);
                            infoHolder.setIndoorPhoneError(errMsg);
                        } else if (TextUtils.isEmpty(indoorPhone)) {
                            errMsg = getString(R.string.alert_indoor_phone_number_empty);
                            infoHolder.setIndoorPhoneHint(errMsg);
                        }
                    }
                }
                break;

                case BuyerCity: {
                    errMsg = getString(R.string.receiver_add_alert_city);
                    infoHolder.setCityError(errMsg);
                }
                break;

                case BuyerCounty: {
                    errMsg = getString(R.string.receiver_add_alert_county);
                    infoHolder.setCountyError(errMsg);

                }
                break;

                case BuyerAddress: {

                    if (IDealListener.FailReason.EmptyContent == reason) {
                        errMsg = getString(R.string.hint_address);
                    } else if (IDealListener.FailReason.InvalidFormat == reason) {
                        errMsg = getString(R.string.alert_address_has_other_special_char);
                    } else if (IDealListener.FailReason.InvalidValue == reason) {
                        errMsg = getString(R.string.alert_address_has_no_road);
                    }

                    infoHolder.setAddressError(errMsg);
                }
                break;
            }
            // A toast appears only when a message was chosen above.
            if (!TextUtils.isEmpty(errMsg)) {
                showToast(errMsg);
            }
        }

        // Clears each field's error once it passes; the indoor phone clears both error and hint,
        // because the invalid path can set either one.
        @Override public void onItemValid(IDealListener.DealItem item) {
            switch (item) {
                case BuyerName:
                    infoHolder.hideNameError();
                    break;

                case MemberGender:
                    infoHolder.hideGenderError();
                    break;

                case MemberBirthday:
                    infoHolder.hideBirthError();
                    break;

                case BuyerEmail:

                    infoHolder.hideEmailError();
                    break;

                case BuyerPhone:

                    infoHolder.hideMobileError();
                    break;

                case BuyerIndoorPhone:

                    infoHolder.hideIndoorPhoneError();
                    infoHolder.hideIndoorPhoneHint();
                    break;

                case BuyerCity:
                    infoHolder.hideCityError();
                    break;

                case BuyerCounty:
                    infoHolder.hideCountyError();
                    break;

                case BuyerAddress:
                    infoHolder.hideAddressError();
                    break;
            }
        }
    };

    /**
     * Index 0 is the camera (permission request code 603) and index 1 the album (602). When the
     * permission is not yet granted, only the request is made and no picker opens. The method
     * returns true for every index.
     */
    private final AlertDialog2.ItemSelectListener permissionListener = new AlertDialog2.ItemSelectListener() {
        @Override
        public boolean onItemSelected(int index, String text) {
            switch (index) {
                case 0:
                    if (checkPermission(Manifest.permission.CAMERA, 603)) {
                        openCamera();
                    }
                    break;

                case 1:
                    if (checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 602)) {
                        openAlbum();
                    }
                    break;
            }

            return true;
        }
    };

    @Override public void onResume() {
        super.onResume();
        checkPendingRefresh();
    }

    /**
     * infoHolder is created in bindData, so this relies on bindData having run.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        infoHolder.reset();
    }

    @Override public boolean onPrimaryMenuItem(MenuItem item) {
        return false;
    }

    @Override public boolean onSecondaryMenuItem(MenuItem item) {
        return false;
    }

    /**
     * getArguments must be non-null here. Strict mode is the reverse of fromMemberCenter, and only
     * the address checker uses it.
     */
    @Override public void initDependencies() {
        super.initDependencies();
        FragmentActivity activity = getActivity();

        Bundle bundle = getArguments();
        fromMemberCenter = bundle.getBoolean("isFromMemberCenter");

        if (activity instanceof MemberProvider) {
            memberProvider = (MemberProvider) activity;
        }

        if (activity instanceof MemberProvider) {
            setPicProvider(((MemberProvider) activity).getPicService());
        }

        boolean strict = !fromMemberCenter;
        dealManager = new MemberChecker();
        dealManager.setCallback(dealListener);

        BuyerAddressState addressChecker = new BuyerAddressState();
        addressChecker.setStrict(strict);

        dealManager.addChecker(new BuyerNameChecker());
        dealManager.addChecker(new MemberGenderChecker());
        dealManager.addChecker(new MemberBirthdayState());
        dealManager.addChecker(new BuyerEmailChecker());
        dealManager.addChecker(new MobilePhoneChecker());
        dealManager.addChecker(new IndoorPhoneChecker());
        dealManager.addChecker(addressChecker);
    }

    /**
     * Clears any member held by the provider before the form is bound.
     */
    @Override public void initViews() {
        super.initViews();
        if (memberProvider != null) {
            memberProvider.clearMember();
        }
    }

    @Override public void bindData() {
        super.bindData();
        //標題
        setTitleRes(R.string.page_title_user_info);

        // The holder is told whether the form comes from the member center, and in that case the
        // button reads "confirm".
        boolean member = isFromMemberCenter();
        View rootView = getRootView();
        infoHolder = new MemberRegisterViewHolder(rootView, member, permissionListener);

        //下一步
        TextView nextButton = rootView.findViewById(R.id.text_next);
        nextButton.setOnClickListener(nextClickListener);

        if (member) {
            nextButton.setText(R.string.confirm);
        }

        initStatePanel();
    }

    @Override public void onEventReceived(int code, int extraCode, Object data, String tag) {
        // Every response is sent through onPageEvent, so response codes and event codes share one
        // switch.
        onPageEvent(code, data);
    }

    /**
     * 32 is success: from the member center it sends event 20 with false, otherwise event 8 with
     * true. 33 shows the ApiException message, falling back to response_error when it is empty or
     * missing. 125 and 126 set the profile picture from camera and album results, 152 fills the
     * form, and 153 is ignored. Other codes, including 51, go to the base class.
     */
    @Override public void onPageEvent(int code, Object message) {
        String errorMsg = null;
        switch (code) {

            case 32: {
                if (isFromMemberCenter()) {
                    notifyActivity(20, null, false);
                } else {
                    notifyActivity(8, null, true);
                }
            }
            break;

            case 33:

                if (message instanceof ApiException) {
                    ApiException ex = (ApiException) message;
                    errorMsg = ex.getErrorMessage();
                }

                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = getString(R.string.response_error);
                }
                showToast(errorMsg);
                break;

            case 125: {
                if (message instanceof Intent) {
                    Intent intent = (Intent) message;
                    // The capture intent sets no output location, so the camera returns only a
                    // small bitmap in the "data" extra.
                    Bitmap bitmap = (Bitmap) intent.getExtras().get("data");
                    infoHolder.setProfileBitmap(bitmap);
                }
            }
            break;

            case 126: {
                if (message instanceof Intent) {
                    Intent intent = (Intent) message;
                    Uri imageUri = intent.getData();
                    infoHolder.loadProfilePic(imageUri.toString());
                }
            }
            break;

            case 152: {
                if (message instanceof Member) {
                    Member member = (Member) message;
                    infoHolder.bindMember(member);
                }
            }
            break;

            case 153:
                break;

            default:
                super.onPageEvent(code, message);
        }
    }

    /**
     * Request 62 (album) becomes event 126 and request 64 (camera) becomes event 125; cancelled
     * results and other request codes are dropped, and the base class is not called.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {


        switch (requestCode) {

            case 62:
                if (resultCode == Activity.RESULT_OK) {
                    onPageEvent(126, data);
                }
                break;

            case 64:
                if (resultCode == Activity.RESULT_OK) {
                    onPageEvent(125, data);
                }
                break;
        }
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_registry_user_detail;
    }

    /**
     * A stored value of "51" replays event 51 through onPageEvent, which hands it to the base
     * class; any other value does nothing.
     */
    private void checkPendingRefresh() {
        String value = getPicValue(TAG);
        if (String.valueOf(51).equals(value)) {
            onPageEvent(51, null);
        }
    }

    /**
     * A null provider drops the member.
     */
    private void notifyMember(Member member) {
        if (memberProvider != null) {
            memberProvider.setMember(member);
        }
    }

    private void initStatePanel()
    {
        setActivityTheme(R.color.white);
        resetActivityState();
    }

    private void openCamera()
    {
        startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), 64);
    }

    private void openAlbum() {
        // Picks any image type through a chooser; the result returns as request 62 with the image
        // URI in getData.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(
                Intent.createChooser(intent, getString(R.string.register_select_picture_from_album)),
                62);
    }

    private boolean isFromMemberCenter() {
        return fromMemberCenter;
    }

    /**
     * Returns true when the permission is granted, and also when the activity or its context is
     * null or the permission string is empty. Only a missing grant triggers the request, and then
     * it returns false. For example, camera not granted leads to requestPermissions with 603 and a
     * result of false.
     */
    private boolean checkPermission(String permission, int requestCode) {
        boolean result = false;

        if (getActivity() != null && getActivity().getApplicationContext() != null && !TextUtils.isEmpty(permission) && ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] { permission }, requestCode);
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Puts the field label in corner brackets, then a space and the error_format text; a label
     * "Email" becomes "「Email」 " followed by that text.
     */
    private String formatErrorMessage(int resId) {
        return "「" + getString(resId) + "」 " + getString(R.string.error_format);
    }
}

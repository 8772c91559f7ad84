/*
 * Collects an account, an ID number and a password entered twice, checks them in a fixed order and
 * hands the built account to the hosting activity. Page events drive the form: 1205 hides every
 * field error, 1204 shows the error for one field id, 1203 warns that the terms are unchecked, 121
 * opens verification and 122 shows an alert. Events received from outside go through the same
 * switch. Submitting does nothing unless the activity implements VerificationCallback, and the
 * terms box keeps its state in the image view's selected flag, mirrored in agreeTerms.
 */
package com.fe.calroro.ui.fragment;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.api.ApiException;
import com.fe.calroro.model.Member;
import com.fe.calroro.provider.VerificationCallback;
import com.fe.calroro.ui.viewholder.TermsViewHolder;
import com.fe.calroro.util.AccountValidator;
import com.calroro.mobileapp.R;

public class RegistrationFragment extends AppBaseFragment implements View.OnClickListener {

    private EditText accountInput;
    private EditText idInput;
    private EditText passwordInput;
    private EditText passwordCheckInput;

    private TextView accountAlert;
    private TextView idAlert;
    private TextView passwordAlert;
    private TextView passwordCheckAlert;

    private TermsViewHolder termsHolder;

    private boolean agreeTerms;

    /**
     * Account type from AccountValidator for the last validated input: 0 fails validation, 2 sends
     * verification by email and any other value sends it by mobile.
     */
    private int accountStatus = 0;

    /**
     * Null when the activity is not a VerificationCallback; submitAccount then drops the account.
     */
    private VerificationCallback listener;

    /**
     * Filled from the inputs only when validateInput gets past the terms check; openVerification
     * and buildAccount read these values, not the inputs.
     */
    private String account = "";
    private String password = "";

    private String rocId = "";

    @Override
    public void initDependencies() {
        super.initDependencies();

        final FragmentActivity activity = getActivity();
        if (activity instanceof VerificationCallback) {
            listener = (VerificationCallback) activity;
        }

    }

    @Override
    public void bindData() {
        super.bindData();

        setTitleRes(R.string.page_title_login_prompt);

        TextView submitLink = rootView.findViewById(R.id.text_submit_register);
        TextView termsLink = rootView.findViewById(R.id.text_service_terms_link);
        View viewTerms = rootView.findViewById(R.id.view_terms);
        ImageView imgAgreeTerms = rootView.findViewById(R.id.img_check_agree_terms);
        // Syncs agreeTerms with the box's initial selected state before any click.
        setAgreeTerms(imgAgreeTerms, imgAgreeTerms.isSelected());

        accountAlert = rootView.findViewById(R.id.text_alert_account);
        idAlert = rootView.findViewById(R.id.text_alert_id);
        passwordAlert = rootView.findViewById(R.id.text_alert_password);
        passwordCheckAlert = rootView.findViewById(R.id.text_alert_password_check);

        accountInput = rootView.findViewById(R.id.edit_member_account);
        idInput = rootView.findViewById(R.id.edit_id);
        passwordInput = rootView.findViewById(R.id.edit_password);
        passwordCheckInput = rootView.findViewById(R.id.edit_password_check);

        termsHolder = new TermsViewHolder(viewTerms);

        submitLink.setOnClickListener(this);
        termsLink.setOnClickListener(this);
        imgAgreeTerms.setOnClickListener(this);

        // Starts with every field error hidden.
        onPageEvent(1205, null);
        setupUi();
    }

    @Override
    public void onEventReceived(int type, int actionId, Object object, String clientTag) {
        // Routing received events into onPageEvent lets answers from outside and local events
        // share one switch.
        super.onEventReceived(type, actionId, object, clientTag);
        onPageEvent(type, object);
    }

    @Override
    public void onPageEvent(int eventType, Object param) {

        switch (eventType) {

            case 121:
                openVerification(accountStatus, account);
                break;

            case 122:
                // Falls back to the generic error text when the param is not an ApiException or
                // its message is empty.
                String errorMsg = null;
                if (param instanceof ApiException) {
                    errorMsg = ((ApiException) param).getErrorMessage();
                }
                showAlertDialog(TextUtils.isEmpty(errorMsg) ? getString(R.string.response_error) : errorMsg);
                break;

            case 1204:
                // The param is the view id of the field that failed.
                showErrorById((int) param);
                break;

            case 1205:
                showFieldError(accountAlert, accountInput, null);
                showFieldError(idAlert, idInput, null);
                showFieldError(passwordAlert, passwordInput, null);
                showFieldError(passwordAlert, passwordInput, null);
                showFieldError(passwordCheckAlert, passwordCheckInput, null);
                break;

            case 1203:

                String termsError = getString(R.string.register_check_agree_terms_error);
                showAlertDialog(termsError);
                break;

            default:
                super.onPageEvent(eventType, param);
                break;

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_service_terms_link: {
                termsHolder.openLegalPage(R.string.official_service_terms, "https://member.shop.example/sso/web/signup/terms");
                break;
            }
            case R.id.img_check_agree_terms: {
                setAgreeTerms(v, !v.isSelected());
                break;
            }
            case R.id.text_submit_register: {

                // Validation also stores the account, password and rocId read on the next line.
                if (validateInput(agreeTerms)) {
                    Member.Account account = buildAccount(this.account, password, rocId);
                    submitAccount(account);
                }

                break;
            }
        }
    }

    @Override
    public boolean onPrimaryMenuItem(MenuItem item) {
        return false;
    }

    @Override
    public boolean onSecondaryMenuItem(MenuItem item) {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_registration;
    }

    /**
     * Account type 2 sends the account as an email extra with type 3, and any other type sends it
     * as a mobile extra with type 4. The ID and both password fields are emptied before the
     * activity is notified, while the account field keeps its text.
     */
    private void openVerification(int accountType, String account) {

        Bundle bundle = new Bundle();
        int type;

        if (2 == accountType) {
            type = 3;
            bundle.putString("email", account);

        } else {
            type = 4;
            bundle.putString("mobile", account);
        }

        idInput.setText("");
        passwordInput.setText("");
        passwordCheckInput.setText("");

        notifyActivity(type, bundle, true);

    }

    /**
     * Reads the flag back from the view, so agreeTerms always matches what the box shows.
     */
    private void setAgreeTerms(View view, boolean checked) {
        view.setSelected(checked);
        agreeTerms = view.isSelected();
    }

    private void submitAccount(Member.Account account) {
        if (null != listener) {
            listener.submitAccount(account);
        }
    }

    /**
     * A null or empty message hides the alert and unselects the input; a non-empty one shows the
     * alert with that text and selects the input.
     */
    private void showFieldError(TextView alert, EditText editText, String msg) {
        boolean isErrorEnable = !TextUtils.isEmpty(msg);
        int visibility = isErrorEnable ? View.VISIBLE : View.GONE;
        editText.setSelected(isErrorEnable);
        alert.setVisibility(visibility);
        if (View.VISIBLE == visibility && null != alert && !TextUtils.isEmpty(msg)) {
            alert.setText(msg);
        }
    }

    /**
     * An id not listed here shows no error; both password fields use the same message.
     */
    private void showErrorById(int id) {

        String msg;

        switch (id) {

            case R.id.edit_member_account:
                msg = getString(R.string.register_check_account_error);
                showFieldError(accountAlert, accountInput, msg);
                break;

            case R.id.edit_id:
                msg = getString(R.string.register_check_member_id_error);
                showFieldError(idAlert, idInput, msg);
                break;

            case R.id.edit_password:
                msg = getString(R.string.register_check_password_error);
                showFieldError(passwordAlert, passwordInput, msg);
                break;

            case R.id.edit_password_check:
                msg = getString(R.string.register_check_password_error);
                showFieldError(passwordCheckAlert, passwordCheckInput, msg);
                break;

        }

    }

    private void setupUi() {
        setActivityTheme(R.color.white);
        resetActivityState();
    }

    /**
     * Hides all errors first, then stops at the first failing check in this order: terms, account
     * type, ID number, password for that account, matching confirmation. For example, a valid
     * account with a bad ID marks only the ID field even if the passwords also differ. Returns
     * true only when every check passes.
     */
    private boolean validateInput(boolean agreeTerms) {

        boolean result = false;

        onPageEvent(1205, null);

        if (!agreeTerms) {

            onPageEvent(1203, null);

        } else {

            account = accountInput.getText().toString();
            password = passwordInput.getText().toString();
            accountStatus = AccountValidator.getAccountType(account);

            rocId = idInput.getText().toString();
            String passwordCheck = passwordCheckInput.getText().toString();

            if (0 == accountStatus) {

                onPageEvent(1204, R.id.edit_member_account);

            } else if (!AccountValidator.isValidRocId(rocId)) {

                onPageEvent(1204, R.id.edit_id);

            } else if (!AccountValidator.isValidPassword(account, password)) {

                onPageEvent(1204, R.id.edit_password);

            } else if (!password.equals(passwordCheck)) {

                onPageEvent(1204, R.id.edit_password_check);

            } else {

                result = true;

            }

        }

        return result;
    }

    /**
     * Packs the validated values into a new Member.Account for the activity.
     */
    private Member.Account buildAccount(String account, String password, String rocId) {
        Member.Account profile = new Member.Account();
        profile.setAccount(account);
        profile.setPassword(password);
        profile.setRocId(rocId);
        return profile;
    }

}

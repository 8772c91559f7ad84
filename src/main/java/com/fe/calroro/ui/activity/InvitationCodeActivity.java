/*
 * Screen that shows the user's own invitation code and takes a code to submit. onCreate sets up
 * the presenter, then binds the views, handing the back tap and the submit tap to the presenter.
 * onStart and onRefresh3 ask the presenter for the codes. The presenter answers through
 * onPageEvent: 199 fills in the code data, 200 builds an empty state, 201 submits the typed code,
 * 202 and 2000 build error dialogs, and 1212 closes the screen.
 */
package com.fe.calroro.ui.activity;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.model.InvitationCode;
import com.fe.calroro.presenter.InvitationCodePresenter;
import com.fe.calroro.ui.customview.AlertDialog2;
import com.fe.calroro.ui.customview.StatePanel;
import com.fe.calroro.util.DialogUtil;
import com.calroro.mobileapp.R;

public class InvitationCodeActivity extends BaseFragmentActivity<InvitationCodePresenter> {
    private static final String TAG = InvitationCodeActivity.class.getSimpleName();

    private LinearLayout myCodeLayout;
    private TextView myCodeText;
    private EditText inputField;
    private TextView submitButton;
    /**
     * The last dialog built. The 202 and 2000 branches dismiss a showing one before building a new
     * one, and onDestroy dismisses it too.
     */
    private AlertDialog2 loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setPresenter(new InvitationCodePresenter(this));
        // initialize runs before the views are bound, and the binding step takes the presenter's
        // click listeners.
        getPresenter().initialize();

        getPicService2();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Fetching in onStart reloads the codes each time the screen comes back to the foreground.
        getPresenter().fetchInvitationCodes();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // The presenter's onStop is called when the activity is destroyed.
        getPresenter().onStop();
    }

    @Override
    public void onPageEvent(int eventId, Object eventData) {
        App.logInfo(TAG, "updateUiReason:" + eventId);
        switch (eventId) {
            case 199:
                // Payloads that are not InvitationCode are ignored.
                if (eventData instanceof InvitationCode) {
                    InvitationCode data = (InvitationCode) eventData;
                    showCode(data);
                }
                break;
            case 200:
                // 顯示空狀態畫面
                StatePanel.StatePanelData stateDataEmpty = new StatePanel.StatePanelData();
                stateDataEmpty.textResId = R.string.text_empty_hint;
                stateDataEmpty.iconResId = R.drawable.ic_list_empty;
                // Re-enters onPageEvent; 54 is not handled here, so the empty-state data goes to
                // the base class.
                onPageEvent(54, stateDataEmpty);
                break;
            case 201:
                // 向後台送出邀請碼
                String inputCode = inputField.getText().toString();
                if (!TextUtils.isEmpty(inputCode)) {
                    InvitationCode invitationCode = buildCode(inputCode);
                    getPresenter().submitInvitationCode(invitationCode);
                }
                break;
            case 202:
                // A showing dialog is dismissed first so the new one does not stack on top of it.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Generic text, replaced by the server message only for an ApiException with a
                // non-empty message.
                String message = getString(R.string.response_error);
                if (eventData instanceof ApiException) {
                    ApiException ex = (ApiException) eventData;
                    if (!TextUtils.isEmpty(ex.getErrorMessage())) {
                        message = ex.getErrorMessage();
                    }
                }
                loadingDialog = DialogUtil.createDialogBuilder(
                        getPageContext(),
                        message,
                        getString(R.string.btn_ok));
                break;

            case 1212:
                finish();
                break;

            case 2000:
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                String noNetwork = getString(R.string.no_network);
                loadingDialog = DialogUtil.createDialogBuilder(
                        getPageContext(),
                        noNetwork,
                        getString(R.string.btn_ok));
                break;

            default:
                super.onPageEvent(eventId, eventData);
                break;
        }
    }

    @Override
    protected void initViews() {
        toolbar = (Toolbar) findViewById(R.id.header_toolbar);
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setToolbar(toolbar);
        getActionBarHelper().setDisplayTitle(false);
        setBackNavigationEnabled(true);
        setTitle(getString(R.string.invitation_my_code_title));

        // toolbar related
        setActionBarColor(R.color.white);
        setToolbarElevation(0);
        setNavigationIcon(R.drawable.ic_svg_icon_left);
        setStatusBarColor(R.color.white);
        setLightStatusBar();
    }

    @Override
    protected void onRefresh3() {
        getPresenter().fetchInvitationCodes();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invitation_code;
    }

    private void getPicService2() {
        myCodeLayout = (LinearLayout) findViewById(R.id.view_my_invitation_code);
        myCodeText = (TextView) findViewById(R.id.text_my_invitation_code);
        inputField = (EditText) findViewById(R.id.edit_input_invitation_code);
        submitButton = (TextView) findViewById(R.id.text_submit);

        // The own-code row starts hidden and is shown by showCode only for a non-empty code.
        myCodeLayout.setVisibility(View.GONE);

        toolbar.setNavigationOnClickListener(getPresenter().getBackClickListener());
        // The presenter itself is the submit button's click listener, so it must be a
        // View.OnClickListener.
        submitButton.setOnClickListener(getPresenter());
    }

    private void showCode(InvitationCode data) {

        String myCode = data.getMyInvitationCode();
        String inputCode = data.getInputInvitationCode();
        boolean isSubmitEnabled = data.canUpdateInvitationCode();

        // 我的邀請碼
        int visibility = !TextUtils.isEmpty(myCode) ? View.VISIBLE : View.GONE;
        myCodeLayout.setVisibility(visibility);
        myCodeText.setText(myCode);

        // 輸入欄
        int submitVisibility = isSubmitEnabled ? View.VISIBLE : View.GONE;
        int color = isSubmitEnabled ? R.color.gray_47505b : R.color.gray_d7dae1;
        // Turns the colour resource id into a colour value before it is passed to setTextColor.
        color = getResources().getColor(color);
        submitButton.setVisibility(submitVisibility);
        inputField.setEnabled(isSubmitEnabled);
        inputField.setTextColor(color);
        inputField.setText(inputCode);
    }

    private InvitationCode buildCode(String invitationCode) {
        InvitationCode code = new InvitationCode();
        code.setInputInvitationCode(invitationCode);
        // Submitted codes are tagged with the fixed source "android".
        code.setSource("android");
        return code;
    }
}

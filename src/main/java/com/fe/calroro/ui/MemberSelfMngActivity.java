/*
 * Shows the member's personal-management menu, which opens the account, password, credit card,
 * convenience store and receiver screens and logs the member out. onCreate binds the views and
 * sets this activity as the click listener, and onStart creates the presenter. A logout shows the
 * logging-out message, clears the non-company cookies, calls the presenter's fetchMemberInfo and
 * then resets at once. Events that reach onPageEvent either close the loading dialog or run the
 * same reset.
 */
package com.fe.calroro.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fe.calroro.SessionPrefs;
import com.fe.calroro.presenter.MemberPresenter;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.calroro.mobileapp.R;

public class MemberSelfMngActivity extends BaseActivity implements View.OnClickListener, PageHost {

    private Button backButton;

    private TextView accountButton;
    private TextView changePasswordButton;
    private TextView receiverButton;
    private TextView cardButton;
    private TextView storeButton;

    private LinearLayout logoutButton;

    /**
     * A new presenter is created on every onStart, so it is null until the first onStart and each
     * restart replaces it.
     */
    private MemberPresenter memberPresenter;

    @Override
    protected String getScreenName() {
        return "個人管理";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_selfmng);

        getWindow().setBackgroundDrawable(null);

        bindViews();
        onReady();
    }

    @Override
    public void onStart() {
        super.onStart();

        initViews();
    }

    /**
     * Dispatches on the clicked view's id. The card, store and receiver screens all receive the
     * same "個人" argument, and the logout row goes through uploadTrackingList rather than straight
     * to onReset.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;

            case R.id.tvAccountBtn:
                AccountMngActivity.start(this);
                break;

            case R.id.tvChangePwBtn:
                MemberChangePwActivity.start(this);
                break;

            case R.id.tvCardBtn:
                CreditCardMngActivity.start(this, "個人");
                break;

            case R.id.tvStoreBtn:
                ConvenienceStoreMngActivity.start(this, "個人");
                break;

            case R.id.tvReceiverBtn:
                ConsigneeMngActivity.start(this, getString(R.string.page_title_receiver), "個人");
                break;

            case R.id.llbtnLogout:
                uploadTrackingList();
                break;

            default:
                break;
        }
    }

    /**
     * Events 69 and 300 close the dialog and run the full reset, which clears the user and leaves
     * the page. Event 1220 only closes the dialog. Every other code is passed to the base class.
     */
    @Override
    public void onPageEvent(int reason, Object data) {
        switch (reason) {
            case 69:
            case 300:
                dismissLoadingDialog();

                onReset();
                break;

            case 1220:
                dismissLoadingDialog();
                break;

            default:
                super.onPageEvent(reason, data);
                break;
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // PRIVATE METHODS
    //////////////////////////////////////////////////////////////////////////////////////////////////
    private void onReady() {
        backButton.setOnClickListener(this);
        accountButton.setOnClickListener(this);
        changePasswordButton.setOnClickListener(this);

        receiverButton.setOnClickListener(this);
        cardButton.setOnClickListener(this);
        storeButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
    }

    /**
     * Performs the logout. The loading message is shown first, cookies other than the company ones
     * are cleared, and fetchMemberInfo is started. onReset then clears the user and leaves the
     * page without waiting for that call's result.
     */
    private void uploadTrackingList() {
        final String message = getString(R.string.msg_logouting);
        showLoading(message, false);

        SessionPrefs.clearNonCompanyCookies(this);

        memberPresenter.fetchMemberInfo();
        onReset();
    }

    // Clears the local user state, tells the user and leaves the page.
    private void onReset() {
        dismissLoadingDialog();

        UserInfoManager.getInstance().clear();

        final String message = getString(R.string.msg_logouted);
        showToast(message);

        onBackPressed();
    }

    /**
     * Only creates the presenter; it is called from onStart, not from onCreate.
     */
    private void initViews() {
        memberPresenter = new MemberPresenter(this);
    }

    /**
     * Must run after setContentView in onCreate, because onReady attaches listeners to every field
     * found here.
     */
    private void bindViews() {
        backButton = (Button) findView(R.id.btnBack) ;
        accountButton = (TextView) findView(R.id.tvAccountBtn);
        changePasswordButton = (TextView) findView(R.id.tvChangePwBtn);
        receiverButton = (TextView) findView(R.id.tvReceiverBtn);
        cardButton  = (TextView) findView(R.id.tvCardBtn);
        storeButton = (TextView) findView(R.id.tvStoreBtn);
        logoutButton = (LinearLayout) findView(R.id.llbtnLogout);


    }


}

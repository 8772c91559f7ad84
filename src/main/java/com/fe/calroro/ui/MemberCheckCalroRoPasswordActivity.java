/*
 * Asks for a password twice and, when both entries match, hands it to a PasswordValidatePresenter
 * to check. The presenter answers through onPageEvent. One event fills in the account line and
 * title, and the other opens WebviewActivity on the member order URL. ButterKnife binds the views
 * in onCreate before the presenter is created and initialized, so an account event sent right away
 * finds mAccountText already set.
 */
package com.fe.calroro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fe.calroro.api.UrlFactory;
import com.fe.calroro.presenter.PasswordValidatePresenter;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.calroro.mobileapp.R;

public class MemberCheckCalroRoPasswordActivity extends BaseActivity implements PageHost {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.btn_back)
    Button mBtnBack;
    @BindView(R.id.btn_close)
    Button mbtnClose;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.account_text)
    TextView mAccountText;
    @BindView(R.id.old_text_title)
    TextView oldTextTitle;
    @BindView(R.id.old_password_edit)
    EditText oldPasswordEdit;
    @BindView(R.id.confirm_title_text)
    TextView confirmTitleText;
    @BindView(R.id.confirm_password_edit)
    EditText confirmPasswordEdit;
    @BindView(R.id.back_button)
    Button backButton;
    @BindView(R.id.confirm_button)
    Button confirmButton;

    private PasswordValidatePresenter presenter;

    @Override
    protected String getScreenName() {
        return null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_check_go_happy);
        ButterKnife.bind(this);
        presenter = new PasswordValidatePresenter(this);
        presenter.initialize();
    }

    @Override
    public Context getPageContext() {
        return this;
    }

    @Override
    public void onPageEvent(int eventCode, Object data) {
        switch (eventCode) {
            // password accepted: open the member order page
            case 47:
                // The web page opens on top of this screen. This activity is not finished, so
                // backing out of the web view returns here.
                Intent intent = new Intent(getContext(), WebviewActivity.class);
                intent.putExtra("com.fe.calroro.weburl", UrlFactory.getUrl(UrlFactory.Target.QueryCalroRoMemberOrder));
                intent.putExtra("com.fe.calroro.autoredirect", true);
                startActivity(intent);
                break;
            // account loaded
            case 48:
                // The payload is cast without a check, so the presenter must send a String with
                // this event code.
                String account = (String) data;
                mAccountText.setText(getString(R.string.text_member_account, account));
                mTvTitle.setText(getString(R.string.text_member_query_title));
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.back_button, R.id.btn_back, R.id.btn_close, R.id.confirm_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The three back and close views all behave the same and simply go back.
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_close:
                onBackPressed();
                break;
            case R.id.confirm_button:
                // Only equality of the two entries is checked here. Two empty fields match and are
                // still sent to the presenter.
                String currentPassword = oldPasswordEdit.getText().toString();
                String password = confirmPasswordEdit.getText().toString();
                if (currentPassword.equals(password)) {
                    presenter.validatePassword(password);
                } else {
                    showAlert(getString(R.string.text_member_password_diffant));
                }
                break;
        }
    }
}

package com.fe.calroro.ui.activity;

import android.os.Bundle;

import app.presenter.BasePresenter;

import com.fe.calroro.presenter.MemberAccountPresenter;

/**
 * Hosts the login flow; its member account presenter takes the member center login result.
 */
public class LoginFlowControlActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new MemberAccountPresenter(this, getIntent().getExtras()));
    }

    public BasePresenter getMemberAccountPresenter() {
        return getPresenter();
    }
}

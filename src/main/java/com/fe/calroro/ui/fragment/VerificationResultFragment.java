/*
 * Shows the verification result page with its own layout, a title from resources and a white
 * activity theme. It also keeps the host activity as a VerificationCallback when the host
 * implements one.
 */
package com.fe.calroro.ui.fragment;

import androidx.fragment.app.FragmentActivity;
import android.view.MenuItem;

import com.fe.calroro.provider.VerificationCallback;
import com.calroro.mobileapp.R;

/**
 * 驗證結果頁面
 */
public class VerificationResultFragment extends AppBaseFragment {

    private VerificationCallback callback;

    @Override
    public void initDependencies() {
        super.initDependencies();

        FragmentActivity activity = getActivity();
        // The cast happens only after the type check, so callback stays null for other hosts.
        if (activity instanceof VerificationCallback) {
            this.callback = (VerificationCallback) activity;
        }
    }

    @Override
    public void bindData() {
        super.bindData();
        setTitleRes(R.string.page_title_login_verification);
        setupStyle();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_verification_result;
    }

    @Override
    public boolean onPrimaryMenuItem(MenuItem item) {
        return false;
    }

    @Override
    public boolean onSecondaryMenuItem(MenuItem item) {
        return false;
    }

    private void setupStyle() {
        // Runs from bindData after the title is set.
        setActivityTheme(R.color.white);
        resetActivityState();
    }
}

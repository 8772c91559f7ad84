/*
 * Shows the login page title over the fragment_store_menu layout, keeps the activity when it is a
 * MemberProvider, and handles no menu items.
 */
package com.fe.calroro.ui.fragment;

import androidx.fragment.app.FragmentActivity;
import android.view.MenuItem;

import com.fe.calroro.provider.MemberProvider;
import com.calroro.mobileapp.R;

public class LoginFragment extends AppBaseFragment {

	/**
	 * Set only when the activity implements MemberProvider.
	 */
	private MemberProvider host;

	@Override
	public void initDependencies() {
		super.initDependencies();

		FragmentActivity activity = getActivity();
		if (activity instanceof MemberProvider) {
			host = (MemberProvider) activity;
		}
	}

	@Override
	public void bindData() {
		super.bindData();

		setTitleRes(R.string.page_title_login);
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
		return R.layout.fragment_store_menu;
	}
}

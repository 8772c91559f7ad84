/*
 * Terms-of-use page: bindData sets its title, both menu callbacks return false, and it inflates
 * the same layout as the store menu fragment.
 */
package com.fe.calroro.ui.fragment;

import android.view.MenuItem;

import com.calroro.mobileapp.R;

public class TermOfUseFragment extends AppBaseFragment
{
    @Override public boolean onPrimaryMenuItem(MenuItem item) { return false; }
    @Override public boolean onSecondaryMenuItem(MenuItem item) { return false; }

    @Override public void bindData()
    {
        super.bindData();
        setTitleRes(R.string.page_title_term_of_use);
    }

    @Override protected int getLayoutId() { return R.layout.fragment_store_menu; }
}

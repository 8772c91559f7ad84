/*
 * A fragment pager adapter that makes one ComboProductFragment per combo of a product. Each
 * fragment is given the whole product plus its page index, and the fragment picks its own combo
 * from these. setProduct must run before the pager asks for the count.
 */
package com.fe.calroro.ui.adapter;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fe.calroro.App;
import com.fe.calroro.model.Combo;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.ui.fragment.ComboProductFragment;

import java.util.ArrayList;
import java.util.List;

public class ComboShoppingPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = ComboShoppingPagerAdapter.class.getSimpleName();


    private ProductDetail product;
    private List<Combo> combos;
    /**
     * Every fragment handed out by getItem is kept here.
     */
    private List<ComboProductFragment> fragments = new ArrayList<>();

    public ComboShoppingPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setProduct(ProductDetail product) {
        // getCount reads this list, so it must not be null when the pager queries the adapter.
        this.combos = product.getCombo();
        this.product = product;
    }

    @Override
    public Fragment getItem(int position) {
        App.logInfo(TAG, "getItem: " + position);
        // FragmentPagerAdapter calls getItem only when it has no existing fragment for the
        // position. A fresh fragment is created each time.
        ComboProductFragment wf = new ComboProductFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("product", product);
        bundle.putInt("index", position);
        wf.setArguments(bundle);
        // Each created fragment is appended; the list order follows creation order, not position.
        fragments.add(wf);

        return wf;
    }

    @Override
    public int getCount() {
        return combos.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // This adds nothing to PagerAdapter, whose default title is null.
        return super.getPageTitle(position);
    }
}

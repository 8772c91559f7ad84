/*
 * Shows a titled list of products that the user can close. initViews builds a vertical
 * RecyclerView backed by the adapter from createAdapter and sends clicks on the close view to this
 * holder's onClick. setListener gives one ProductListListener both to the adapter for item clicks
 * and to this holder for the close click. setProducts hands the list to the adapter's replaceAll.
 * Because the constructor runs initViews, the adapter exists before any setter is called.
 */
package com.fe.calroro.ui.viewholder;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fe.calroro.model.Products;
import com.fe.calroro.ui.adapter.ComboProductDetailAdapter;
import com.fe.calroro.ui.customview.DividerItemDecoration;
import com.calroro.mobileapp.R;

import java.util.List;

public class CheckoutProductListViewHolder extends BaseViewHolder implements View.OnClickListener {

    private ProductListListener listener;
    private TextView titleText;
    private ComboProductDetailAdapter adapter;

    public CheckoutProductListViewHolder(View itemView) {
        super(itemView);
        initViews();
    }

    /**
     * The same listener serves close clicks here and item clicks in the adapter. Until it is set,
     * onClick ignores close taps.
     */
    public void setListener(ProductListListener listener) {
        this.listener = listener;
        adapter.setItemClickListener(listener);
    }

    public void setTitleRes(int titleRes) {
        titleText.setText(titleRes);
    }

    public void setLoading(boolean isLoading) {
        adapter.setEnabled(isLoading);
    }

    @Override
    protected void initViews() {
        View closeView = rootView.findViewById(R.id.close_product_list);
        titleText = rootView.findViewById(R.id.bottom_sheet_title);

        // Product list
        RecyclerView recyclerView = rootView.findViewById(R.id.checkout_product_list);
        adapter = createAdapter();

        // A LinearLayoutManager built with only a context lays the items out vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        int drawable = R.drawable.list_item_divider_dark;
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), drawable, false, false);
        recyclerView.addItemDecoration(decoration);

        // Click listener
        closeView.setOnClickListener(this);
    }

    public void setProducts(List<Products> products) {
        adapter.replaceAll(products);
    }

    /**
     * Only the close view is registered with this handler. The null check makes a close tap before
     * setListener do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.close_product_list:
            if (listener != null) {
                listener.onCloseClicked();
            }
            break;
        }
    }

    /**
     * Subclasses can override this to supply another ComboProductDetailAdapter. It is called from
     * initViews during super-construction, so an override must not rely on fields the subclass
     * sets in its own constructor.
     */
    protected ComboProductDetailAdapter createAdapter() {
        return new ComboProductDetailAdapter();
    }

    /**
     * Callbacks for selecting an item, which passes pid, specId and tag as the adapter reports
     * them, and for closing the list.
     */
    public interface ProductListListener {
        void onProductItemSelected(int pid, int specId, String tag);

        void onCloseClicked();
    }

}

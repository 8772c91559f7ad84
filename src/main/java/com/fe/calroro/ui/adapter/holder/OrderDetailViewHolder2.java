/*
 * Binds one order in an order-detail list: id, status, shipped and pre-ship dates, a refund
 * button, a nested product list and a nested logistics list. Each order gets its own
 * ProductAdapter2 and LogisticAdapter, created when the views are found. bindOrder stores the
 * order in a field that the refund click and bindLogistics read, so it must run before either.
 * Clicks on logistics rows and on the refund button go to the OrderDetailListener when one was
 * given.
 */
package com.fe.calroro.ui.adapter.holder;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fe.calroro.model2.LogisticInfo;
import com.fe.calroro.model2.OrdersData;
import com.fe.calroro.model2.Product;
import com.fe.calroro.ui.adapter.BaseRecyclerAdapter;
import com.fe.calroro.ui.adapter.LogisticAdapter;
import com.fe.calroro.ui.adapter.OrderDetailAdapter;
import com.fe.calroro.ui.adapter.ProductAdapter2;
import com.calroro.mobileapp.R;

import java.util.List;

public class OrderDetailViewHolder2 extends BaseHolder<OrdersData> implements View.OnClickListener {

	private TextView orderIdText, statusText, shipDateText, logisticTitle, preShipDateTitle, preShipDateText;
	private RecyclerView productList, logisticList;
	private ProductAdapter2 productsAdapter;
	private View refundButton;
	private OrdersData order;
	private LogisticAdapter logisticAdapter;
	private ProductAdapter2.ProductListener sortListener;
	private OrderDetailAdapter.OrderDetailListener refundListener;
	/**
	 * Forwards logistics row clicks to the order listener; a null listener makes these clicks do
	 * nothing.
	 */
	private final BaseRecyclerAdapter.OnItemClickListener<LogisticInfo> logisticListener = new BaseRecyclerAdapter
			.OnItemClickListener<LogisticInfo>() {
		@Override
		public void onItemClick(LogisticInfo logisticInfo) {
			if (null != refundListener) {
				refundListener.onLogisticClick(logisticInfo);
			}
		}
	};

	@Override
	public void bind(OrdersData items) {
		bindOrder(items);
	}

	public OrderDetailViewHolder2(View itemView, ProductAdapter2.ProductListener sortListener, OrderDetailAdapter
			.OrderDetailListener refundListener) {
		super(itemView);
		this.sortListener = sortListener;
		this.refundListener = refundListener;
	}

	@Override
	protected void findViews() {
		// The adapters must be created before setAdapter below, since initAdapters is what assigns
		// productsAdapter.
		orderIdText = itemView.findViewById(R.id.tvOrderIdText);
		statusText = itemView.findViewById(R.id.tvOrderStatusText);
		logisticTitle = itemView.findViewById(R.id.tvOrderLogisticTitle);
		preShipDateTitle = itemView.findViewById(R.id.tvPreShipDateTitle);
		preShipDateText = itemView.findViewById(R.id.tvPreShipDate);
		shipDateText = itemView.findViewById(R.id.tvShipmentDate);
		refundButton = itemView.findViewById(R.id.tvRefundButton);
		productList = itemView.findViewById(R.id.rvProductList);
		logisticList = itemView.findViewById(R.id.recycle_view_order_logistic);
		// Nested scrolling is turned off for both inner lists so they scroll with the outer list.
		logisticList.setNestedScrollingEnabled(false);
		initAdapters();
		productList.setAdapter(productsAdapter);
	}

	private void initAdapters() {
		productsAdapter = new ProductAdapter2();
		logisticAdapter = new LogisticAdapter();
		LinearLayoutManager manager = new LinearLayoutManager(getContext());
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		productList.setLayoutManager(manager);
		// setHasFixedSize is used because the product list's size does not depend on its contents.
		productList.setHasFixedSize(true);
		productList.setNestedScrollingEnabled(false);
	}

	public void bindOrder(OrdersData orderDetail) {
		this.order = orderDetail;
		orderIdText.setText(order.getOrderId());
		statusText.setText(order.getStatus().getMessage());
		Product comboProduct = findComboProduct(order);
		// Only the first product with combo type 1 is passed; without one, any combo set earlier
		// on this adapter is cleared.
		productsAdapter.setSecondaryProduct(comboProduct);
		// The combo product is set before the items so the adapter has it when the new list is
		// applied.
		productsAdapter.replaceAll(order.getProducts());
		setShipDate(order.getReceived());
		setRefundVisible(order.isRefund());
		bindLogistics(order);
		setPreShipDate(order.getPreShipDate());
		// The product listener is reattached on every bind, after the list has been replaced.
		productsAdapter.setListener(sortListener, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvRefundButton:
				if (null != refundListener) {
					refundListener.onRefundClick(order);
				}
				break;
		}
	}

	private void setShipDate(String shipDate) {
		// An empty or null ship date hides the field and leaves the old text in place.
		boolean isVisible = !TextUtils.isEmpty(shipDate);
		int visible = isVisible ? View.VISIBLE : View.GONE;
		shipDateText.setVisibility(visible);
		shipDateText.setVisibility(visible);
		if (isVisible) {
			shipDateText.setText(shipDate);
		}
	}

	private void bindLogistics(OrdersData orderDetail) {
		// A null or empty logistics list hides both the title and the list; the adapter is only
		// attached when there is at least one entry.
		boolean hasLogistics = orderDetail.getLogisticInfo() != null && !orderDetail.getLogisticInfo().isEmpty();
		int visible = hasLogistics ? View.VISIBLE : View.GONE;
		logisticTitle.setVisibility(visible);
		logisticList.setVisibility(visible);
		if (hasLogistics) {
			logisticList.setAdapter(logisticAdapter);
			// A new layout manager is created on every bind that has logistics.
			logisticList.setLayoutManager(new LinearLayoutManager(getContext()));
			logisticAdapter.setItemClickListener(logisticListener);
			// Reads the order field rather than the parameter; both are the same object because
			// bindOrder assigns the field first.
			logisticAdapter.replaceAll(order.getLogisticInfo());
		}
	}

	private void setPreShipDate(String preShipDate) {
		boolean isVisible = !TextUtils.isEmpty(preShipDate);
		int visible = isVisible ? View.VISIBLE : View.GONE;
		preShipDateTitle.setVisibility(visible);
		preShipDateText.setVisibility(visible);
		if (isVisible) {
			preShipDateText.setText(preShipDate);
		}
	}

	private void setRefundVisible(boolean enabled) {
		int visible = enabled ? View.VISIBLE : View.GONE;
		// The click listener is attached only when refunds are allowed; a hidden button keeps any
		// listener attached earlier.
		if (enabled) {
			refundButton.setOnClickListener(this);
		}
		refundButton.setVisibility(visible);
	}

	private Product findComboProduct(OrdersData data) {
		int size;
		List<Product> products = data.getProducts();
		// A null product list counts as empty, so the method returns null instead of failing.
		size = null == products ? 0 : products.size();
		Product product;
		for (int i = 0; i < size; i++) {
			product = products.get(i);
			// Returns the first product whose combo type is 1; later matches are ignored.
			if (1 == product.getComboProductType()) {
				return product;
			}
		}
		return null;
	}
}

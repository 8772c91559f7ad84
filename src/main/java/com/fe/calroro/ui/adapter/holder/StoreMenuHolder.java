/*
 * Shows a store name in a menu row and marks the row selected, with a visible line view, when the
 * store's sid equals the member number from UserInfoManager. findViews hides the line at the start
 * and makes the whole row tappable. A tap sends the bound store to the click handler.
 */
package com.fe.calroro.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.fe.calroro.api.data.StoresData;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.ui.adapter.BaseRecyclerAdapter;
import com.calroro.mobileapp.R;

public class StoreMenuHolder extends BaseHolder implements View.OnClickListener {

    private TextView storeNameText;
    private View defaultLine;

    private StoresData.Stores store;

    @Override
    public void bind(Object data) {
        bindStore((StoresData.Stores) data);
    }

    public StoreMenuHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener clickHandler) {
        super(itemView, clickHandler);
    }

    /**
     * Both the selected state and the line are set on every bind, in both branches, so a reused
     * row drops the previous store's selection.
     */
    public void bindStore(StoresData.Stores data) {
        store = data;

        storeNameText.setText(store.getStoreName());

        boolean isSelected = isSelectedStore();

        itemView.setSelected(isSelected);

        if (isSelected) {
            showDefaultLine();
        } else {
            hideDefaultLine();
        }
    }

    @Override
    public void onClick(View v) {
        BaseRecyclerAdapter.OnItemClickListener handler = getClickHandler();

        if (null != handler) {
            handler.onItemClick(store);
        }
    }

    @Override
    protected void findViews() {
        defaultLine = itemView.findViewById(R.id.view_default_line);
        storeNameText = itemView.findViewById(R.id.text_store_menu);

        hideDefaultLine();

        itemView.setOnClickListener(this);
    }

    /**
     * Checks the current visibility first to skip a redundant setVisibility call, and
     * hideDefaultLine does the same.
     */
    private void showDefaultLine() {
        if (defaultLine.getVisibility() != View.VISIBLE) {
            defaultLine.setVisibility(View.VISIBLE);
        }
    }

    private void hideDefaultLine() {
        if (View.GONE != defaultLine.getVisibility()) {
            defaultLine.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the member number on each call, so a change in UserInfoManager shows at the next bind.
     */
    private boolean isSelectedStore() {
        UserInfoManager manager = UserInfoManager.getInstance();
        long userNumber = manager.getMemberNo();

        return store.getSid() == userNumber;
    }
}

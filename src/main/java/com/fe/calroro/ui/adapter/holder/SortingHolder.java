/*
 * Shows one sorting option as a row with its name and a check icon, and reports the tapped
 * SortingItem to the click handler.
 */
package com.fe.calroro.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.model.SortingData;
import com.fe.calroro.ui.adapter.BaseRecyclerAdapter;
import com.calroro.mobileapp.R;

public class SortingHolder extends BaseHolder implements View.OnClickListener {

    private TextView nameText;
    private ImageView selectedIcon;
    private SortingData.SortingItem sortingItem;

    @Override
    public void bind(Object data) {
        bindSortingItem((SortingData.SortingItem) data);
    }

    public SortingHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener clickHandler) {
        super(itemView, clickHandler);
    }

    @Override
    protected void findViews() {
        nameText = itemView.findViewById(R.id.text_name);
        selectedIcon = itemView.findViewById(R.id.img_selected);

        itemView.setOnClickListener(this);
    }

    /**
     * The check follows item.isSelected() at bind time, so a change in selection shows only after
     * the row is bound again. INVISIBLE rather than GONE keeps the icon's space in the layout for
     * unselected rows.
     */
    public void bindSortingItem(SortingData.SortingItem item) {
        this.sortingItem = item;

        int selectedVisibility = item.isSelected() ? View.VISIBLE : View.INVISIBLE;

        nameText.setText(item.getName());
        selectedIcon.setVisibility(selectedVisibility);
    }

    @Override
    public void onClick(View v) {
        BaseRecyclerAdapter.OnItemClickListener listener = getClickHandler();

        if (null != listener) {
            listener.onItemClick(sortingItem);
        }
    }
}

/*
 * Shows search-filter options with an optional count and a selection marker. Selections are kept
 * in a map from position to value. A row shows its marker when its name equals any selected value,
 * so selection is matched by name, not by position. Views are inflated once per row and reused
 * through the holder stored in the view tag.
 */
package com.fe.calroro.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.model.SearchFilterItem;
import com.fe.calroro.ui.adapter.holder.ContextHolder;
import com.calroro.mobileapp.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SearchFilterAdapter extends ListBaseAdapter<SearchFilterItem, SearchFilterAdapter.SearchFilterHolder> {

    /**
     * Captured once when the class loads, so a later change of the default locale does not affect
     * how counts are formatted.
     */
    private static final Locale locale = Locale.getDefault();
    /**
     * Holds one entry per position; calling setSelectedValue again for the same position replaces
     * its value.
     */
    private Map<Integer, String> selectedValues;

    public SearchFilterAdapter() {
        super();
        this.selectedValues = new HashMap<>();
    }

    public void clearSelection() {
        this.selectedValues.clear();
    }

    public void setSelectedValue(int position, String value) {
        this.selectedValues.put(position, value);
    }

    /**
     * Searches all stored values, so two rows with the same name are both marked when either one
     * is selected.
     */
    public boolean isSelectedValue(String value) {
        return selectedValues.containsValue(value);
    }

    @Override
    public Object getItem(int position) {
        return getListItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchFilterHolder holder;
        if (null == convertView) {
            convertView = View.inflate(parent.getContext(), R.layout.item_category_list, null);
            holder = new SearchFilterHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (SearchFilterHolder) convertView.getTag();
        }

        SearchFilterItem item = (SearchFilterItem) getItem(position);
        holder.bindItem(isSelectedValue(item.getName()), item);
        return convertView;
    }

    static class SearchFilterHolder extends ContextHolder<SearchFilterItem> {

        private TextView nameText;
        private ImageView selectIcon;

        public SearchFilterHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindViews(View itemView) {
            nameText = itemView.findViewById(R.id.tv_name);
            selectIcon = itemView.findViewById(R.id.img_select);
        }

        /**
         * A positive count is added in parentheses: name "Red" with count 3 gives "Red(3)", while
         * a count of 0 or below shows "Red" alone. isOpen only controls the select icon.
         */
        public void bindItem(boolean isOpen, SearchFilterItem item) {
            int count = item.getCount();
            String text = item.getName();
            String format = count > 0 ? "%s(%d)" : "%s";
            String name = count > 0 ? String.format(locale, format, text, count) : text;
            nameText.setText(name);

            int visibility = isOpen ? View.VISIBLE : View.GONE;
            selectIcon.setVisibility(visibility);
        }
    }
}

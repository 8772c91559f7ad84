/*
 * Builds the list of sort options shown to the user from a string-array resource, pairing each
 * display name with a fixed sort key by position. setSelect marks the option whose key matches,
 * and getSelectedItem finds it again, logging an error when none is marked.
 */
package com.fe.calroro.model;

import android.content.Context;
import android.text.TextUtils;

import com.fe.calroro.App;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

public class SortingData {

    private static final String TAG = SortingData.class.getSimpleName();

    /**
     * Pairs a display name with its sort key; the constructor is private, so only SortingData
     * creates items.
     */
    public static class SortingItem {
        private String name;
        private String value;
        private boolean isSelected;

        private SortingItem(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        public boolean isSelected() {
            return isSelected;
        }
    }

    private List<SortingItem> mSortingItems;

    public SortingData(Context context) {
        createData(context);
    }

    /**
     * Marks the item whose value equals sortingValue and clears every other, so a value that
     * matches nothing leaves no item selected; a null or empty value, or an empty list, changes
     * nothing.
     */
    public void setSelect(String sortingValue) {
        if (mSortingItems == null || mSortingItems.isEmpty() || TextUtils.isEmpty(sortingValue)) {
            return;
        }
        for (SortingItem item : mSortingItems) {
            boolean isDit = item.getValue().equals(sortingValue);
            item.setSelected(isDit);
        }
    }

    public List<SortingItem> getSortingItems() {
        return mSortingItems;
    }

    public SortingItem getSelectedItem() {
        SortingItem selectedItem = null;
        if (mSortingItems != null && !mSortingItems.isEmpty()) {
            // the last selected item wins
            for (SortingItem item : mSortingItems) {
                if (item.isSelected()) {
                    selectedItem = item;
                }
            }
        }
        if (selectedItem == null) {
            App.logError(TAG, "not set selected sorting");
        }

        return selectedItem;
    }

    /**
     * Keys follow the array position: 0 NEW_ARRIVAL, 1 PRICE_LOW, 2 PRICE_HIGH, 3
     * COMPLEX_DISCOUNT; any further entry gets an empty key, which setSelect never matches because
     * it returns early on an empty value.
     */
    private void createData(Context context) {
        mSortingItems = new ArrayList<>();
        String[] itemNames = context.getResources().getStringArray(R.array.page_sort_array);
        for (int i = 0; i < itemNames.length; i++) {
            String value = "";
            switch (i) {
                case 0:
                    value = "NEW_ARRIVAL";
                    break;
                case 1:
                    value = "PRICE_LOW";
                    break;
                case 2:
                    value = "PRICE_HIGH";
                    break;
                case 3:
                    value = "COMPLEX_DISCOUNT";
                    break;
                default:
                    break;
            }
            SortingItem item = new SortingItem(itemNames[i], value);
            mSortingItems.add(item);
        }
    }
}

/*
 * Shows a list of bank entries and narrows it as the user types. getFilter builds a BankFilter
 * over the full list last passed to setBankList, so that list must be set before any filtering
 * starts. The filter matches the trimmed query against each bank name, and also against the bank
 * code once the query is longer than one character. publishResults then swaps the matches into the
 * adapter with replaceAll and reports through FilterCallback whether anything matched. An empty
 * query or an empty match list leaves the shown rows as they were and calls onEmpty.
 */
package com.fe.calroro.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.fe.calroro.model.RefundBankData;
import com.fe.calroro.ui.adapter.holder.BankTitleHolder;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

public class BankFilterAdapter extends ListBaseAdapter<RefundBankData.BankResult.BankInfo, BankTitleHolder> implements Filterable {

    /**
     * Full, unfiltered source list that each filter searches; the adapter's own items are what
     * replaceAll overwrites with the matches.
     */
    private List<RefundBankData.BankResult.BankInfo> bankList;
    private FilterCallback callback;

    /**
     * Returns the bank's name string, not the BankInfo object; use getListItem to get the object.
     */
    @Override
    public Object getItem(int position) {
        return getBankName(position);
    }

    public BankFilterAdapter(FilterCallback callback) {
        super();
        this.callback = callback;
    }

    public void setBankList(List<RefundBankData.BankResult.BankInfo> bankList) {
        this.bankList = bankList;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getBankName(int position) {
        return getListItem(position).getName();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankTitleHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bank_filter_dropeown_list_item, parent, false);
            holder = new BankTitleHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BankTitleHolder) convertView.getTag();
        }

        RefundBankData.BankResult.BankInfo item = getListItem(position);
        holder.bindBankInfo(item);

        return convertView;
    }

    @Override
    public Filter getFilter() {
        // A new filter is created on each call and keeps the list reference held at that moment,
        // so a later setBankList only affects filters created afterwards.
        return new BankFilter(this, bankList, callback);
    }

    /**
     * Called after each publish: onResults when matches were put into the adapter, onEmpty when
     * the query was empty or nothing matched.
     */
    public interface FilterCallback {
        void onResults();
        void onEmpty();
    }

    class BankFilter extends Filter {
        private final Object lock = new Object();
        private ListBaseAdapter adapter;
        private List<RefundBankData.BankResult.BankInfo> bankList;
        private FilterCallback callback;

        public BankFilter(ListBaseAdapter adapter, List<RefundBankData.BankResult.BankInfo> bankList, FilterCallback callback) {
            this.adapter = adapter;
            this.bankList = bankList;
            this.callback = callback;
        }

        /**
         * Runs off the main thread, as Android's Filter does. Returns null for an empty query so
         * that publishResults can tell that case apart from a query with no matches. Matching is a
         * case-sensitive String.contains on the trimmed text: the query "1" checks names only,
         * while "12" also matches a bank whose code contains "12".
         */
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            final FilterResults results;
            synchronized (lock) {
                if (TextUtils.isEmpty(prefix)) {
                    results = null;

                } else {
                    results = new FilterResults();

                    final List<RefundBankData.BankResult.BankInfo> filtered = new ArrayList<>();
                    // Trimming happens before the length check below, so " 1 " counts as a
                    // one-character query and matches names only.
                    final String searchStrLowerCase = prefix.toString().trim();

                    for (RefundBankData.BankResult.BankInfo bank: bankList) {
                        String code = bank.getCdoe();
                        boolean hit = bank.getName().contains(searchStrLowerCase);
                        // bank codes are only matched for queries longer than one character
                        if (1 < searchStrLowerCase.length()) {
                            hit |= code.contains(searchStrLowerCase);
                        }

                        if (hit) {
                            filtered.add(bank);
                        }
                    }
                    results.values = filtered;
                    results.count = filtered.size();
                }
            }
            return results;
        }

        /**
         * Runs on the main thread. Null results invalidate the list and report onEmpty. A
         * non-empty match list replaces the adapter's items before onResults is called. An empty
         * match list reports onEmpty without touching the items, so the previous rows stay on
         * screen.
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            synchronized (lock) {
                if (null == results) {
                    adapter.notifyDataSetInvalidated();
                    callback.onEmpty();

                } else {
                    List<RefundBankData.BankResult.BankInfo> filtered = (List<RefundBankData.BankResult.BankInfo>) results.values;
                    if (!filtered.isEmpty()) {
                        adapter.replaceAll(filtered);
                        callback.onResults();
                    } else {
                        callback.onEmpty();
                    }
                }
            }
        }
    }
}

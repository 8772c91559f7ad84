/*
 * Draws one row of the coin redemption history list. A record marked as reach-end hides the
 * history layout and shows only the end marker. Any other record fills in the title, description,
 * creation date, expiry line and a signed coin amount. When the record has a link, the description
 * also becomes clickable. The visibility helpers change a view only when its visibility actually
 * differs.
 */
package com.fe.calroro.ui.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fe.calroro.model.RedeemHistoryVO;
import com.calroro.mobileapp.R;

public class RedeemHistoryHolder extends BaseHolder<RedeemHistoryVO> {

    private TextView titleView, descriptionView, fcoinView, dateView, createDateView;
    /**
     * The history layout and the reach-end layout are switched as a pair, so only one of them is
     * shown at a time.
     */
    private View historyView, reachEndView;

    /**
     * The description click listener is passed to the base holder and attached later, only to rows
     * that have a link.
     */
    public RedeemHistoryHolder(View itemView, View.OnClickListener descriptionListener) {
        super(itemView, descriptionListener);
    }

    @Override
    protected void findViews() {
        titleView = itemView.findViewById(R.id.text_title);
        descriptionView = itemView.findViewById(R.id.text_description);
        fcoinView = itemView.findViewById(R.id.text_fcoin);
        dateView = itemView.findViewById(R.id.text_date);
        createDateView = itemView.findViewById(R.id.text_create_date);
        historyView = itemView.findViewById(R.id.view_history);
        reachEndView = itemView.findViewById(R.id.view_reach_end);
    }

    @Override
    public void bind(RedeemHistoryVO object) {
        bindRedeemHistory(object);
    }

    public void bindRedeemHistory(RedeemHistoryVO redeemHistory) {
        // A null record changes nothing, so the row keeps showing what it displayed before.
        if (redeemHistory != null) {
            if (!redeemHistory.isReachEnd()) {
                String title = redeemHistory.getTitle();
                String desc = redeemHistory.getDescription();
                String endDate = redeemHistory.getEndDate();
                String createDate = redeemHistory.getCreateDate();
                String link = redeemHistory.getUrl();
                int amount = redeemHistory.getAmount();
                int type = redeemHistory.getType();
                boolean unlimitedDate = redeemHistory.isUnlimitedDate();

                setHistoryVisibility(true);
                setReachEndVisibility(false);

                // Empty title, description or creation date values are skipped, which leaves the
                // text from an earlier binding in place.
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
                if (!TextUtils.isEmpty(desc)) {
                    descriptionView.setText(desc);
                }
                if (!TextUtils.isEmpty(createDate)) {
                    createDateView.setText(createDate);
                }

                bindDate(endDate, unlimitedDate);
                bindFcoin(type, amount);

                // The link is stored as a tag on the description view under R.id.data_source and
                // the shared listener is attached. Rows without a link clear both, so a recycled
                // row does not keep the old link.
                if (!TextUtils.isEmpty(link)) {
                    descriptionView.setTag(R.id.data_source, link);
                    descriptionView.setOnClickListener(getClickListener());
                } else {
                    descriptionView.setTag(null);
                    descriptionView.setOnClickListener(null);
                }
            } else {
                setHistoryVisibility(false);
                setReachEndVisibility(true);
            }
        }
    }

    private void bindDate(String endDate, boolean isUnlimited) {
        int visible = View.GONE;

        if (!TextUtils.isEmpty(endDate)) {
            // The unlimited flag matters only when an end date is present. For example, endDate
            // "2024" with unlimited set shows the unlimited text, while an empty endDate hides the
            // date line whatever the flag is.
            String expireDate = isUnlimited
                    ? getContext().getString(R.string.page_unlimited)
                    : getContext().getString(R.string.page_expire_date, endDate);

            dateView.setText(expireDate);

            visible = View.VISIBLE;
        }

        setDateVisibility(visible);
    }

    // type 0 means coins were earned, any other type means they were spent
    private void bindFcoin(int type, int amount){
        // Both the format string and the colour depend on the same check. Type 0 uses
        // fcoin_increase in green, and any other type uses fcoin_reduce in yellow.
        int formatRes = 0 == type ? R.string.fcoin_increase : R.string.fcoin_reduce;
        int colorRes = 0 == type ? R.color.green_60ba9a : R.color.yellow_f5b757;
        String text = getContext().getString(formatRes, amount);

        fcoinView.setText(text);
        fcoinView.setTextColor(getContext().getResources().getColor(colorRes));
    }

    private void setDateVisibility(int visibility) {
        // Skips views that are null and calls setVisibility only when the value really changes.
        if (dateView != null && dateView.getVisibility() != visibility) {
            dateView.setVisibility(visibility);
        }
    }

    private void setHistoryVisibility(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;

        if (historyView != null && visibility != historyView.getVisibility()) {
            historyView.setVisibility(visibility);
        }
    }

    private void setReachEndVisibility(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;

        if (reachEndView != null && visibility != reachEndView.getVisibility()) {
            reachEndView.setVisibility(visibility);
        }
    }
}

/*
 * Lists scanned-product records in a ListView-style adapter that reuses rows. getItemView inflates
 * a row once, caches its views in a ScanRecordHolder kept as the view's tag, and fills the image,
 * price, name, promotion, stock status and scan date from the ScanRecord. In edit mode each row
 * shows a delete icon tagged with its record; tapping it hands that record to the SelectCallback.
 * Promotion text is hidden whenever guestMode was true at construction.
 */
package com.fe.calroro.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.model.ScanRecord;
import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.state.AppConfigManager;
import com.fe.calroro.ui.callback.SelectCallback;
import com.fe.calroro.util.DateUtil;
import com.calroro.mobileapp.R;

import java.util.Date;

public class ScanRecordAdapter extends ApiListAdapter<ScanRecord> {

    private AppConfigManager session = AppConfigManager.getInstance();
    private SelectCallback<ScanRecord> callback;
    private Context context;
    /**
     * One listener serves every row because the record is read from the clicked icon's tag; a
     * click on an untagged icon is ignored.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(null != v.getTag()) {
                callback.accept((ScanRecord) v.getTag());
            }
        }
    };
    /**
     * Read from the session once in the constructor; a later change only takes effect in a new
     * adapter.
     */
    private boolean guestMode;

    public ScanRecordAdapter(Context context, SelectCallback<ScanRecord> selectCallback) {
        super();
        this.context = context;
        this.callback = selectCallback;
        this.guestMode = session.isInActivePeriod();
    }

    @Override
    public View getItemView(final int position, View convertView) {
        final ScanRecordHolder holder;
        if (convertView == null) {
            // Inflated without a parent. The holder is created only here and is reused through the
            // tag afterwards.
            convertView = View.inflate(context, R.layout.item_list_list, null);
            holder = createHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ScanRecordHolder) convertView.getTag();
        }

        final ScanRecord scanRecord = getItem(position);

        String url = scanRecord.getUrl();
        ImageLoader.getInstance().loadImageWithPlaceholder(url, R.drawable.default_ic_glide, holder.productImage);

        int specialPrice = scanRecord.getSpecialPrice();
        // The special price is always formatted, so a value of 0 shows a formatted zero rather
        // than empty text.
        String spString = context.getString(R.string.money_format, specialPrice);
        holder.priceText.setText(spString);

        String productName = scanRecord.getName();
        holder.nameText.setText(productName);

        int visibility;
        String promotion = scanRecord.getPromotion();
        bindPromotion(holder.promotionText, promotion);

        bindSellStatus(holder.replenishmentText, scanRecord);

        long scanTime = scanRecord.getScanTime();

        visibility = isEditMode() ? View.VISIBLE : View.GONE;
        // Only a non-zero scan time is formatted, using a year/month/day pattern. For 0 the text
        // is left unchanged and the view is hidden below, so stale text from a reused row never
        // shows.
        if (0L != scanTime) {
            String time = DateUtil.formatDate(new Date(scanTime), "yyyy/MM/dd");
            holder.timeText.setText(context.getString(R.string.scan_date, time));
        }

        // The record is attached only in edit mode; outside edit mode the icon is hidden below.
        if (isEditMode()) {
            holder.deleteIcon.setTag(scanRecord);
            holder.deleteIcon.setOnClickListener(clickListener);
        }

        holder.timeText.setVisibility(0L != scanTime ? View.VISIBLE : View.GONE);
        holder.deleteIcon.setVisibility(visibility);

        return convertView;
    }

    private void bindPromotion(TextView tv, String title) {
        // True only for a non-empty promotion shown outside guest mode.
        boolean showTitle = !TextUtils.isEmpty(title) && !guestMode;
        int visibility = showTitle ? View.VISIBLE : View.GONE;

        if (showTitle) {
            tv.setText(title);
        }

        tv.setVisibility(visibility);
    }

    /**
     * Any non-zero sell status shows the replenishment label; 0 hides it.
     */
    private void bindSellStatus(TextView sellStatus, ScanRecord item) {
        boolean replenishment = 0L != item.getSellStatus();
        int visibility = replenishment ? View.VISIBLE : View.GONE;
        sellStatus.setVisibility(visibility);
    }

    private ScanRecordHolder createHolder(View convertView) {
        ImageView close = convertView.findViewById(R.id.ivDelete);
        ImageView productImage = convertView.findViewById(R.id.productImage);

        View promotionView = convertView.findViewById(R.id.tvPromotion);
        TextView promotionText = (TextView) promotionView;

        View nameView = convertView.findViewById(R.id.tvName);
        TextView nameText = (TextView) nameView;

        View priceView = convertView.findViewById(R.id.tvSpecialPrice);
        TextView priceText = (TextView) priceView;

        View timeView = convertView.findViewById(R.id.tvViewTime);
        TextView timeText = (TextView) timeView;

        View replenishmentView = convertView.findViewById(R.id.replenishment);
        TextView replenishmentText = (TextView) replenishmentView;

        return new ScanRecordHolder(close, productImage, promotionText, nameText, priceText, timeText, replenishmentText);
    }

    /**
     * Caches the views found once per inflated row, so rebinding a reused row skips the
     * findViewById lookups.
     */
    private static class ScanRecordHolder {

        public final ImageView deleteIcon;
        public final ImageView productImage;
        public final TextView promotionText;
        public final TextView nameText;
        public final TextView priceText;
        public final TextView timeText;
        private final TextView replenishmentText;

        public ScanRecordHolder(ImageView deleteIcon, ImageView productImage, TextView promotionText, TextView nameText, TextView priceText, TextView timeText, TextView replenishmentText) {
            this.deleteIcon = deleteIcon;
            this.productImage = productImage;
            this.promotionText = promotionText;
            this.nameText = nameText;
            this.priceText = priceText;
            this.timeText = timeText;
            this.replenishmentText = replenishmentText;
        }
    }
}

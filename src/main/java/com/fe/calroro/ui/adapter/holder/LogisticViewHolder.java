/*
 * Shows a logistics entry's title, styled as a link when the entry has a URL or post value, and
 * reports title taps. findViews saves the title view's default colors and paint flags before any
 * bind changes them, so bindLogistic can restore them for rows without a source. onClick sends the
 * LogisticInfo stored by the last bind to the click handler.
 */
package com.fe.calroro.ui.adapter.holder;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fe.calroro.model2.LogisticInfo;
import com.fe.calroro.ui.adapter.BaseRecyclerAdapter;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

public class LogisticViewHolder extends BaseHolder<LogisticInfo> implements View.OnClickListener {

    private LogisticInfo logistic;

    private TextView titleText;

    /**
     * Captured once in findViews and used to undo the link styling on reused holders.
     */
    private ColorStateList defaultTitleColors;

    private int defaultTitlePaintFlags;

    @Override
    public void bind(LogisticInfo data) {
        bindLogistic(data);
    }

    public LogisticViewHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener clickHandler) {
        super(itemView, clickHandler);
    }

    @Override
    protected void findViews() {
        titleText = itemView.findViewById(R.id.tvName);
        // This must be read before any bind recolors or underlines the text, or the saved defaults
        // would hold link styling.
        defaultTitleColors = titleText.getTextColors();
        defaultTitlePaintFlags = titleText.getPaintFlags();
        titleText.setOnClickListener(this);
    }

    public void bindLogistic(LogisticInfo logistic) {
        String title = logistic.getLogisticTitle();
        String url = logistic.getLogisticUrl();
        String post = logistic.getLogisticPost();
        // A row counts as having a source if either the URL or the post value is non-empty. Both
        // empty makes it plain text.
        boolean hasSource = !TextUtils.isEmpty(url) || !TextUtils.isEmpty(post);

        this.logistic = logistic;
        // An empty title keeps the text from an earlier bind of a reused holder.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }

        if (hasSource) {
            // Underline blue text to indicate clickable.
            titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_4a90e2));
            // setFlags replaces every paint flag with UNDERLINE alone. Color and underline are
            // reset to the view's defaults for rows without a source.
            titleText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        } else {
            // Restores both the color and the flags, so a row that was a link in an earlier bind
            // loses its blue underline.
            titleText.setTextColor(defaultTitleColors);
            titleText.setPaintFlags(defaultTitlePaintFlags);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap is dropped while UiHelper.isClickAllowed returns false or when no handler is set.
        if (UiHelper.isClickAllowed() && null != getClickHandler()) {
            getClickHandler().onItemClick(logistic);
        }
    }

}

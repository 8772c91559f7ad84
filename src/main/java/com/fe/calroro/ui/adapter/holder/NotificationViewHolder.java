/*
 * Shows a push notification row with its title, content, date, read styling and an optional delete
 * icon. The constructor resolves the read and unread colors once from the item view's context.
 * bindPush stores the push and fills the texts. It enables the row and shows the "more" icon only
 * when the push has a URL, then applies the read state and delete visibility. One
 * itemClickListener serves both the row layout and the delete icon, tells them apart by id, and
 * passes the stored push to the GcmPushActionListener.
 */
package com.fe.calroro.ui.adapter.holder;

import android.content.Context;
import android.graphics.Typeface;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.model.GcmPushData;
import com.fe.calroro.ui.adapter.GcmPushActionListener;
import com.calroro.mobileapp.R;

public class NotificationViewHolder extends BaseHolder<GcmPushData> {
    private View layout;
    private TextView titleText;
    private TextView contentText;
    private TextView timeText;
    private ImageView deleteIcon;
    private ImageView moreIcon;
    private GcmPushData push;

    /**
     * Reapplied through setDeleteVisible on every bind, so each reused row gets the same delete
     * state.
     */
    private boolean deleteVisible = false;
    private int readColor;
    private int unreadColor;
    private Context context;
    private GcmPushActionListener actionListener;

    @Override
    public void bind(GcmPushData data) {
        bindPush(data);
    }

    public NotificationViewHolder(View itemView, GcmPushActionListener callback) {
        super(itemView);

        actionListener = callback;
        context = itemView.getContext();
        // Colors are resolved once per holder instead of on each bind.
        readColor = ContextCompat.getColor(context, R.color.gray);
        unreadColor = ContextCompat.getColor(context, R.color.orange);
    }

    @Override
    protected void findViews() {
        layout = itemView.findViewById(R.id.notification_list_item_layout);
        deleteIcon = itemView.findViewById(R.id.ivDelete);
        moreIcon = itemView.findViewById(R.id.ivMore);
        timeText = itemView.findViewById(R.id.tvTime);
        titleText = itemView.findViewById(R.id.tvTitle);
        contentText = itemView.findViewById(R.id.tvContent);
    }

    public void bindPush(GcmPushData data) {
        // The stored push is what itemClickListener reports, so taps always refer to the latest
        // bind.
        push = data;
        layout.setOnClickListener(itemClickListener);

        // Show message data.
        titleText.setText(push.getTitle());
        // The time text below keeps only what comes before the first space; "a b c" becomes "a".
        // If getTime returns null, the replaceAll call throws NullPointerException.
        contentText.setText(push.getContent());
        // Remove the string after whitespace.
        timeText.setText(push.getTime().replaceAll(" .*", ""));

        // Update push state and UI.
        boolean hasUrl = hasPushUrl(data);
        // A disabled view does not fire its click listener, so rows without a URL ignore taps even
        // though the listener is set above.
        layout.setEnabled(hasUrl);
        if (hasUrl) {
            moreIcon.setVisibility(View.VISIBLE);
            layout.setBackground(context.getResources().getDrawable(R.drawable.selector_listitem));
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so rows with and without a URL
            // line up.
            moreIcon.setVisibility(View.INVISIBLE);
            layout.setBackground(context.getResources().getDrawable(R.color.white));
        }

        // Setup read state.
        setReadState(push.isRead());
        // Setup delete visible state.
        setDeleteVisible(deleteVisible);
    }

    private boolean hasPushUrl(GcmPushData data){
        return data != null && !TextUtils.isEmpty(data.getPushUrl());
    }

    // Adjust the style for push read or unread.
    private void setReadState(boolean isRead) {
        // Unread pushes get a bold title and orange time text. Read pushes get a normal title and
        // gray time text.
        int fontStyle = isRead ? Typeface.NORMAL : Typeface.BOLD;
        int color = (isRead) ? readColor : unreadColor;

        titleText.setTypeface(null, fontStyle);
        timeText.setTextColor(color);
    }

    private void setDeleteVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        // A hidden delete icon also loses its listener, so it cannot report a delete.
        View.OnClickListener deleteListener = (visible) ? itemClickListener : null;

        // Update UI for delete visibility.
        deleteIcon.setOnClickListener(deleteListener);
        deleteIcon.setVisibility(visibility);
    }

    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();

            // Any id other than the delete icon, including the row layout, counts as opening the
            // push.
            switch (id) {
                case R.id.ivDelete:
                    actionListener.onPushDelete(push);
                    break;
                default:
                    actionListener.onPushClick(push);
                    break;
            }
        }
    };

}

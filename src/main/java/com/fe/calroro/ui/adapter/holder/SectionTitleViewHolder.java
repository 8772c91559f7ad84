/*
 * Binds a section heading: the title text, a dot icon picked at random from a fixed set, and an
 * optional "more" icon. bindBundle chooses the title and background by whether the
 * transparent-title key is present. updateMore then shows the more icon only when a look_more
 * value exists, and tags the icon with that value and the title for the shared click listener.
 */
package com.fe.calroro.ui.adapter.holder;

import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroro.mobileapp.R;

public class SectionTitleViewHolder extends BaseHolder {

    private View.OnClickListener clickListener;
    private ImageView moreIcon;
    private String lookMore;
    /**
     * The candidate drawables for the title dot. A new one is drawn with Math.random on each bind,
     * so a rebound row may change colour.
     */
    private final int[] dotIcons = {
            R.drawable.dote_blue,
            R.drawable.dote_red,
            R.drawable.dote_yellow,
            R.drawable.dote_green,
            R.drawable.dote_purple,
            R.drawable.dote_pink,
            R.drawable.dote_skyblue,
    };
    private TextView titleView;
    private ImageView titleIcon;
    private String title;

    @Override
    public void bind(Object data) {
        bindBundle((Bundle) data);
    }

    public SectionTitleViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView);
        this.clickListener = clickListener;
    }

    @Override
    protected void findViews() {
        titleView = itemView.findViewById(R.id.tvTitle);
        titleIcon = itemView.findViewById(R.id.imgTitleIcon);
        moreIcon = itemView.findViewById(R.id.imgMore);
    }

    /**
     * 設定區塊標題與背景
     */
    public void bindBundle(Bundle bundle) {
        lookMore = bundle.getString("look_more");
        // The key's presence decides both the title source and the background, and its value,
        // which may be null, becomes the title.
        if (bundle.containsKey("key_transparent_title")) {
            title = bundle.getString("key_transparent_title");
            itemView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        } else {
            title = bundle.getString("key_title");
            itemView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_round_top_right_white));
        }

        titleView.setText(title);
        // Pick a random dot icon for the title.
        int randomIconPosition = (int) (Math.random() * dotIcons.length - 1);
        titleIcon.setImageResource(dotIcons[randomIconPosition]);

        // Runs after title is assigned, because updateMore tags the icon with it.
        updateMore();
    }

    /**
     * 更多按鈕點擊連結執行動作
     */
    private void updateMore() {
        // The default tag holds the link and the imgMore-keyed tag holds the title. With no link
        // the icon is only hidden, and its old tags and listener stay on it.
        if (!TextUtils.isEmpty(lookMore)) {
            moreIcon.setVisibility(View.VISIBLE);
            moreIcon.setOnClickListener(clickListener);
            moreIcon.setTag(lookMore);
            moreIcon.setTag(R.id.imgMore, title);
        } else {
            moreIcon.setVisibility(View.GONE);
        }
    }

}

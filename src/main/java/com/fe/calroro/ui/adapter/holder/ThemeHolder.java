/*
 * Binds a Bundle that carries a ThemeVO under "data" into an icon and a title. Tapping the icon
 * passes the whole Bundle, not the ThemeVO, to the click handler, and recycle clears the icon's
 * Glide load.
 */
package com.fe.calroro.ui.adapter.holder;

import com.bumptech.glide.Glide;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.model.ThemeVO;
import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.ui.adapter.BaseRecyclerAdapter;
import com.calroro.mobileapp.R;

import java.io.Serializable;

public class ThemeHolder extends BaseHolder {

    private Bundle itemData;

    /**
     * Held as a field so that one listener serves every bind. It reads itemData when tapped, so it
     * reports whichever Bundle was bound last.
     */
    private final View.OnClickListener iconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BaseRecyclerAdapter.OnItemClickListener clickHandler = getClickHandler();

            if (null != clickHandler) {
                clickHandler.onItemClick(itemData);
            }
        }
    };

    private ImageView iconImage;
    private TextView titleText;

    @Override
    public void bind(Object data) {
        bindData((Bundle) data);
    }

    public ThemeHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener clickHandler) {
        super(itemView, clickHandler);
    }

    @Override
    public void recycle() {
        super.recycle();
        if (null != iconImage) {
            Glide.with(iconImage).clear(iconImage);
        }
    }

    /**
     * A null Bundle leaves everything unchanged. A Bundle whose "data" is missing or is not a
     * ThemeVO is still stored in itemData, but the icon, title and click listener are left
     * untouched.
     */
    public void bindData(Bundle data) {
        if (null != data) {
            this.itemData = data;

            Serializable payload = data.getSerializable("data");

            if (payload instanceof ThemeVO) {
                ThemeVO themeData = (ThemeVO) payload;
                loadIcon(themeData);
                bindTitle(themeData);
                bindIconClick();
            }
        }
    }

    /**
     * Either view may be absent from the layout, and the private helpers check for null before
     * using it.
     */
    @Override
    protected void findViews() {
        iconImage = itemView.findViewById(R.id.img_icon);
        titleText = itemView.findViewById(R.id.text_title);
    }

    private void bindIconClick() {
        if (null != iconImage) {
            iconImage.setOnClickListener(iconClickListener);
        }
    }

    private void loadIcon(ThemeVO item) {
        if (null != iconImage) {
            ImageLoader.getInstance().loadImageWithPlaceholder(item.getCircleIconUrl(),
                    R.drawable.ic_selector_default_friday,
                    iconImage);
        }
    }

    private void bindTitle(ThemeVO item) {
        if (null != titleText) {
            titleText.setText(item.getStoreTitle());
        }
    }
}

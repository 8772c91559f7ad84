/*
 * Binds a shortcut tile: image with placeholder, name text and the CMS item stored as a tag on the
 * row. recycle cancels any pending Glide load for the image.
 */
package com.fe.calroro.ui.adapter.holder;

import com.bumptech.glide.Glide;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.provider.ImageLoader;
import com.calroro.mobileapp.R;

public class ShortcutViewHolder extends BaseHolder<CmsItemVO> {

	private ImageView image;
	private TextView nameText;

	@Override
	public void bind(CmsItemVO items) {
		bindShortcut(items);
	}

	public ShortcutViewHolder(View itemView) {
		super(itemView);
	}

	@Override
	public void recycle() {
		super.recycle();
		Glide.with(image).clear(image);
	}

	public void bindShortcut(CmsItemVO item) {
		String itemName = item.getItemName();
		// A null or empty name is shown as an empty string, so the old text is always replaced.
		if (TextUtils.isEmpty(itemName)) {
			itemName = "";
		}
		ImageLoader.getInstance().loadImageWithPlaceholder(item.getImg(), R.drawable.default_shortcut_placeholder, image);
		nameText.setText(itemName);
		// Tag key is the image view's id; the item can later be read back from the row view.
		itemView.setTag(R.id.shortcut_img, item);
	}

	@Override
	protected void findViews() {
		image = itemView.findViewById(R.id.shortcut_img);
		nameText = itemView.findViewById(R.id.itemName);
	}
}

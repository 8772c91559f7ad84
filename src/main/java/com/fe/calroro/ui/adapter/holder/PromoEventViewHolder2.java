/*
 * Binds a promotion banner: loads its image with a placeholder and stores the CMS item on the row
 * under the image view's id. recycle clears the Glide request so a reused row does not show the
 * previous banner.
 */
package com.fe.calroro.ui.adapter.holder;

import com.bumptech.glide.Glide;

import android.view.View;
import android.widget.ImageView;

import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.provider.ImageLoader;
import com.calroro.mobileapp.R;

public class PromoEventViewHolder2 extends BaseHolder<CmsItemVO> {

	private ImageView image;

	@Override
	public void bind(CmsItemVO items) {
		bindPromo(items);
	}

	public PromoEventViewHolder2(View itemView) {
		super(itemView);
	}

	@Override
	public void recycle() {
		super.recycle();
		// Clearing the request stops a late load from landing in a view already bound to another
		// item.
		Glide.with(image).clear(image);
	}

	public void bindPromo(CmsItemVO item) {
		ImageLoader.getInstance().loadImageWithPlaceholder(item.getImg(), R.drawable.default_promoevent_placeholder, image);
		// Keyed by the image view's id so the item can be read back from the row view later.
		itemView.setTag(R.id.promo_event_img, item);
	}

	@Override
	protected void findViews() {
		image = itemView.findViewById(R.id.promo_event_img);
	}

}

/*
 * Shows a product's sample images in a Gallery with left and right arrow buttons. setProductDetail
 * must run before any gallery event: it installs the adapter, registers this holder for item
 * clicks and selection, and stores the product that those handlers read. An arrow click sends a
 * D-pad key event to the Gallery, which changes the selection and fires onItemSelected. That
 * handler shows or hides each arrow for the new position. Tapping an image opens
 * EasyPhotoViewerActivity on that image.
 */
package com.fe.calroro.ui.viewholder;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageButton;

import com.ec.essential.widget.viewer.EasyPhotoViewerActivity;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.ui.adapter.SquareImageAdapter;
import com.calroro.mobileapp.R;

import java.util.List;

public class GalleryViewHolder extends BaseViewHolder 
	implements View.OnClickListener, Gallery.OnItemClickListener, Gallery.OnItemSelectedListener {

    private final boolean enabled = true;

    private ProductDetail product;
    private ImageButton leftArrow;
    private ImageButton rightArrow;
    private SquareImageAdapter imageAdapter;
    private Gallery gallery = null;

    public GalleryViewHolder(View itemView) {
        super(itemView);
        initViews();
    }

    @Override
    protected void initViews() {
        gallery = getView().findViewById(R.id.gallery);
        leftArrow = getView().findViewById(R.id.gallery_arrow_left);
        rightArrow = getView().findViewById(R.id.gallery_arrow_right);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
        case R.id.gallery:
            // The whole list goes to the viewer as an array, together with the tapped position, so
            // the viewer starts on the same image. A null or empty list opens nothing.
            final List<String> sampleImages = product.getSampleImages();
            if (sampleImages != null && !sampleImages.isEmpty()) {
                final String[] urls = sampleImages.toArray(new String[0]);
                final Intent intent = new Intent(getContext(), EasyPhotoViewerActivity.class);
                intent.putExtra("extra_photo_url_set", urls);
                intent.putExtra("extra_photo_view_start", position);
                getContext().startActivity(intent);
            }
            break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
        case R.id.gallery:
            // The right arrow shows while a later image exists and the left arrow while an earlier
            // one exists. With 3 images, position 0 shows only the right arrow, position 1 shows
            // both, and position 2 shows only the left one.
            rightArrow.setVisibility(position < product.getSampleImages().size() - 1 ? View.VISIBLE : View.GONE);
            leftArrow.setVisibility(position <= 0? View.GONE : View.VISIBLE);
            break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.gallery_arrow_left:
            // onKeyDown with a D-pad code makes the Gallery move one item, and the selection
            // change then updates the arrows.
            gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
            break;
        case R.id.gallery_arrow_right:
            gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
            break;
        }

    }

    /**
     * The product and its sample list must be non-null, because size() is called on the list. The
     * arrows get listeners, and the right one is made visible, only when there are at least two
     * images. With a single image they keep their layout state.
     */
    public void setProductDetail(final ProductDetail product) {
        this.product = product;
        List<String> sampleImages = product.getSampleImages();
        imageAdapter = new SquareImageAdapter(getContext(), sampleImages);
        gallery.setAdapter(imageAdapter);
        gallery.setOnItemClickListener(this);
        gallery.setOnItemSelectedListener(this);
        if (sampleImages.size() > 1) {
            rightArrow.setVisibility(View.VISIBLE);
            rightArrow.setOnClickListener(this);
            leftArrow.setOnClickListener(this);    
        }
    }

    public Gallery getGallery() {
        return this.gallery;
    }

    /**
     * Reads position 0 from the adapter, so it needs setProductDetail to have run first; before
     * that imageAdapter is null.
     */
    public String getFirstImage() {
        return this.imageAdapter.getImageUrl(0);
    }

}

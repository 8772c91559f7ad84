/*
 * Shows a three-column grid of square brand images from a StoresList passed in the launching
 * intent, each image sized to a third of the screen width. Each bound image carries its adapter
 * position as a tag, and the shared BrandClickListener uses that position to build a StoresList
 * for the one tapped brand and open StoreCategoryActivity with it.
 */
package com.fe.calroro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fe.calroro.App;
import com.fe.calroro.model.Brand;
import com.fe.calroro.model.StoresList;
import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

public class StoreBrandsActivity extends BaseActivity {
    private int imageSize;
    private StoresList<Brand> brands;

    private BrandClickListener itemClickListener = new BrandClickListener();

    /**
     * The StoresList goes in as a serializable extra under "com.fe.calroro.data", the key
     * readBrands reads back.
     */
    public static void start(Context context, StoresList<Brand> brands) {
        Intent starter = new Intent(context, StoreBrandsActivity.class);
        starter.putExtra("com.fe.calroro.data", brands);
        context.startActivity(starter);
    }

    @Override
    protected String getScreenName() {
        return "品牌旗鑑";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Computed before the adapter exists because onCreateViewHolder sizes every cell with it;
        // a screen 1080 pixels wide gives 360-pixel squares.
        imageSize = (int) (getResources().getDisplayMetrics().widthPixels / 3f);
        setContentView(R.layout.activity_search_brands);

        // Must run before the adapter is attached, since getItemCount and binding read brands.
        brands = readBrands();

        RecyclerView list = (RecyclerView) findView(R.id.grid);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(new BrandAdapter());

        findView(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Any exception while reading the extra is recorded, and a missing or failed read yields an
     * empty StoresList, so brands is never null after onCreate.
     */
    private StoresList<Brand> readBrands() {
        StoresList<Brand> brands = null;
        try {
            if (getIntent() != null) {
                brands = (StoresList<Brand>) getIntent().getSerializableExtra("com.fe.calroro.data");
            }
        } catch (Exception e) {
            App.recordContextException(getContext(), e);
        }
        return brands == null ? new StoresList<Brand>() : brands;
    }

    private class BrandViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;

        private BrandViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.store_brands_image);
        }
    }

    private class BrandAdapter extends RecyclerView.Adapter<BrandViewHolder> {
        @Override
        public BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(StoreBrandsActivity.this).inflate(R.layout.item_store_brands, parent, false);
            ImageView imageView = view.findViewById(R.id.store_brands_image);
            // Width and height are both set to imageSize, so each cell is square whatever size the
            // item layout declares.
            imageView.getLayoutParams().height = imageSize;
            imageView.getLayoutParams().width = imageSize;
            return new BrandViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BrandViewHolder holder, int position) {
            bindBrand(holder, position);
        }

        private void bindBrand(BrandViewHolder holder, int position) {
            String imgUrl = brands.getList(position).getImageUrl();
            ImageLoader.getInstance().loadImageWithPlaceholder(imgUrl, R.drawable.default_ic_glide, holder.image);
            // The position is stored under the store_brands_onitemtouchid key so the one shared
            // click listener can tell which brand was tapped.
            holder.image.setTag(R.string.store_brands_onitemtouchid, position);

            holder.image.setOnClickListener(itemClickListener);
        }

        @Override
        public int getItemCount() {
            return brands.getCount();
        }
    }

    private class BrandClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // When UiHelper.isClickAllowed() returns false, the tap is dropped.
            if (!UiHelper.isClickAllowed()) {
                return;
            }

            int position = (int) v.getTag(R.string.store_brands_onitemtouchid);
            Brand brand = brands.getList(position);
            // The new StoresList carries only the tapped brand's name and sid plus the parent
            // list's image URL; getSid() is cast to int here.
            StoresList<Brand> brandStore = new StoresList<>();
            brandStore.setName(brand.getName());
            brandStore.setImgUrl(brands.getImgUrl());
            brandStore.setSid((int) brand.getSid());

            Intent intent = new Intent(StoreBrandsActivity.this, StoreCategoryActivity.class);
            intent.putExtra("com.fe.calroro.data", brandStore);
            // keyIsImai is false and com.fe.calroro.isfrombrand is true for every brand tap.
            intent.putExtra("keyIsImai", false);
            intent.putExtra("com.fe.calroro.isfrombrand", true);
            startActivity(intent);

            String ga = String.format("\u54c1\u724c\u65d7\u9451", brand.getName(), Long.toString(brand.getSid())); // NON-NLS
            trackEvent(ga);
        }
    }
}

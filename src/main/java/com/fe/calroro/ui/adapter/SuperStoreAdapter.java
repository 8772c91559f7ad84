/*
 * Builds a two-column grid of super store images. The constructor places LEFT layouts at even
 * indices and RIGHT layouts at odd indices, and fills gaps with one shared filler so the pairs
 * line up. Binding loads each image with a placeholder and stores the store's sid and name as view
 * tags. Tapping any row except a filler opens StoreCategoryActivity with a StoresList built from
 * those tags and the shared image URL, then records a tracking event. The layout list is built
 * once in the constructor.
 */
package com.fe.calroro.ui.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fe.calroro.model.StoresList;
import com.fe.calroro.model.SuperStoreLayout;
import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.ui.StoreCategoryActivity;
import com.fe.calroro.ui.SuperStoreActivity;
import com.fe.calroro.util.TrackingEvents;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

public class SuperStoreAdapter extends RecyclerView.Adapter<SuperStoreAdapter.SuperStoreViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;

    /**
     * Holds the final display order, with LEFT layouts at even indices, RIGHT layouts at odd
     * indices and the filler in empty slots.
     */
    private List<SuperStoreLayout> layouts = new ArrayList<>();
    private String imgUrl;
    /**
     * A single shared instance, so bindLayout can spot gaps by reference equality.
     */
    private final SuperStoreLayout filler = new SuperStoreLayout();

    public SuperStoreAdapter(Context context, StoresList<SuperStoreLayout> storeLayout) {
        this.imgUrl = storeLayout.getImgUrl();
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Any exception, such as a null list, is printed, and the adapter keeps whatever layouts
        // were placed before it.
        try {
            List<SuperStoreLayout> originLayouts = storeLayout.getList();
            // leftSize is the next even slot for a LEFT item, and rightSize is the next odd slot
            // for a RIGHT item.
            int leftSize = 0;
            int rightSize = 1;

            // Left items take even positions, right items odd ones; empty layouts fill the gaps.
            for (SuperStoreLayout item : originLayouts) {
                SuperStoreLayout.Locator locator =item.getLocator();
                // Items whose locator is neither LEFT nor RIGHT are skipped.
                if (locator == SuperStoreLayout.Locator.LEFT) {
                    // Example with items L, R, L: the first L gives [L, filler]. R replaces index 1,
                    // giving [L, R]. The second L is then appended, giving [L, R, L, filler].
                    if (layouts.size() > leftSize) {
                        layouts.set(leftSize, item);
                    } else if (layouts.size() == leftSize) {
                        layouts.add(leftSize, item);
                        layouts.add(leftSize + 1, filler);
                    }
                    // The slot counter moves two places whether the item replaced a filler or was
                    // appended.
                    leftSize += 2;
                } else if (locator == SuperStoreLayout.Locator.RIGHT) {
                    // A right item with no left partner puts a filler before it. For example, R
                    // then L gives [filler, R], and L then replaces index 0.
                    if (layouts.size() > rightSize) {
                        layouts.set(rightSize, item);
                    } else {
                        layouts.add(rightSize - 1, filler);
                        layouts.add(rightSize, item);
                    }
                    rightSize += 2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public SuperStoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLayoutHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SuperStoreViewHolder holder, int position) {
        bindLayout(holder, position);
    }

    @Override
    public int getItemCount() {
        // The null check only guards the count; layouts is set when the object is created.
        return null == layouts ? 0 : layouts.size();
    }

    public SuperStoreViewHolder createLayoutHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_image, parent, false);
        return new SuperStoreViewHolder(view);
    }

    public void bindLayout(SuperStoreViewHolder holder, int position) {
        SuperStoreLayout item = layouts.get(position);
        String image = item.getImageUrl();

        // Filler rows go through the same load, so they show the default placeholder image.
        ImageLoader.getInstance().loadImageWithPlaceholder(image, R.drawable.default_ic_ss, holder.imageView);

        // Values are kept as tags keyed by string resource ids, and the click listener reads them
        // back from the tapped view.
        holder.imageView.setTag(R.string.super_store_sid,
                item.getSid());
        holder.imageView.setTag(R.string.super_store_brand,
                item.getName());

        if (item == filler) {
            // Setting null removes a listener left by an earlier binding of this recycled view.
            // The tags above are still written for filler rows.
            holder.imageView.setOnClickListener(null);
            return;
        }

        holder.imageView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap that UiHelper.isClickAllowed rejects does nothing.
                        if (UiHelper.isClickAllowed()) {
                            StoresList data = new StoresList<>();
                            String name = (String) v.getTag(R.string.super_store_brand);
                            // A missing name becomes an empty string, so the extra and the
                            // tracking label never hold null.
                            data.setName(null == name ? "" : name);
                            data.setImgUrl(imgUrl);
                            // The sid tag is cast to Integer, so getSid must return a value that
                            // boxes to Integer, or the tap throws.
                            data.setSid((Integer) v.getTag(R.string.super_store_sid));
                            Intent intent = new Intent(context, StoreCategoryActivity.class);
                            intent.putExtra("com.fe.calroro.data", data);
                            intent.putExtra("keyIsImai", false);
                            // The extra is added only when this adapter was created with a
                            // SuperStoreActivity as its context.
                            if (context instanceof SuperStoreActivity) {
                                intent.putExtra("com.fe.calroro.isfromsuperstore", true);
                            }
                            context.startActivity(intent);
                            // The label joins a fixed prefix, the name and the sid with
                            // underscores. For example, name "Tea" and sid 12 give the prefix
                            // followed by "_Tea_12".
                            String targetItem = String.format("\u8cfc\u5feb\u6a02_%s_%s", data.getName(), data.getSid());
                            TrackingEvents.trackStoreVisit(targetItem);
                        }
                    }
                });
    }

    public class SuperStoreViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        SuperStoreViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image);
        }
    }
}

/*
 * Recycler adapter for category layers whose Bundle items become either a keyword gallery or a
 * breadcrumb tree row. The view type depends on which key the Bundle holds, and creation picks the
 * holder and its click listener from that type. A lifecycle listener is told about every holder
 * created and bound.
 */
package com.fe.calroro.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.App;
import com.fe.calroro.ui.adapter.holder.BaseHolder;
import com.fe.calroro.ui.adapter.holder.CatalogEventTitleViewHolder;
import com.fe.calroro.ui.adapter.holder.KeywordGalleryHolder;
import com.calroro.mobileapp.R;

/**
 * CategoryLayerAdapter
 *
 */
public class CategoryLayerAdapter extends BaseRecyclerAdapter<Bundle, BaseHolder<Bundle>> {

    private final String tag = CategoryLayerAdapter.class.getSimpleName();

    private Context context = null;
    private View.OnClickListener galleryClickListener;
    private View.OnClickListener treeClickListener;
    private ViewHolderLifecycleListener lifecycleListener;

    public CategoryLayerAdapter(Context context,
                                View.OnClickListener galleryClickListener) {
        this.context = context;
        this.galleryClickListener = galleryClickListener;
    }

    public CategoryLayerAdapter(Context context,
                                View.OnClickListener galleryClickListener,
                                View.OnClickListener treeClickListener) {
        this(context, galleryClickListener);
        this.treeClickListener = treeClickListener;
    }

    /**
     * Must be set before the adapter creates or binds any holder, since both steps call it without
     * a check.
     */
    public void setViewHolderLifecycleListener(ViewHolderLifecycleListener listener) {
        this.lifecycleListener = listener;
    }

    @Override
    public BaseHolder<Bundle> onCreateViewHolder(final ViewGroup parent, int viewType) {
        App.logInfo(tag, "onCreateViewHolder()" + viewType);

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BaseHolder<Bundle> holder = null;
        switch (viewType) {
            // Type 119 comes from getItemViewType for bundles holding "key_category_gallery".
            case 119:
                holder = new KeywordGalleryHolder(inflater.inflate(R.layout.layer_category_gallery,
                        parent,
                        false),
                        galleryClickListener);
                break;
            // Type 220 marks bundles holding "key_category_breadcrumbs"; it gets the tree click
            // listener, which stays null when the two-argument constructor was used.
            case 220:
                holder = new CatalogEventTitleViewHolder(inflater.inflate(R.layout.layer_category_tree,
                        parent,
                        false),
                        treeClickListener);
                break;
        }
        lifecycleListener.onViewHolderCreated(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseHolder<Bundle> holder, int position) {
        App.logInfo(tag, "onBindViewHolder()" + position);

        // The row's position is put on its view tag, where a shared click listener can read it
        // back.
        holder.itemView.setTag(position);
        holder.bind(getItem(position));

        lifecycleListener.onViewHolderBound(holder);
    }

    @Override
    public int getItemViewType(int position) {
        Bundle args = getItem(position);
        // The gallery key is tested first, so a bundle holding both keys becomes type 119; one
        // holding neither yields -1.
        return (args.containsKey("key_category_gallery")) ? 119 :
                (args.containsKey("key_category_breadcrumbs")) ? 220 : -1;
    }

    public interface ViewHolderLifecycleListener {
        void onViewHolderCreated(BaseHolder viewHolder);
        void onViewHolderBound(BaseHolder viewHolder);
    }
}

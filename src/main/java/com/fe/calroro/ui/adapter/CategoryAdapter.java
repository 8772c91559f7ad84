/*
 * ListView adapter for categories that reuses row views. A row is inflated only when no recycled
 * view is offered, and its holder is stored in the view's tag. Each row is bound to the category
 * at its position, and its holder gets the listener that receives click and action events.
 */
package com.fe.calroro.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.model.CategoryResult;
import com.fe.calroro.ui.adapter.holder.CategoryViewHolder;
import com.calroro.mobileapp.R;

/**
 * CategoryAdapter
 *
 */
public class CategoryAdapter extends ListBaseAdapter<CategoryResult.CategoryData.Category,
        CategoryViewHolder> {

    private OnCategoryActionListener listener;

    public CategoryAdapter (OnCategoryActionListener listener) {
        this.listener = listener;
    }

    public CategoryResult.CategoryData.Category getCategory(int position) {
        return getListItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id does not stay with its category when the list
        // changes.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View holder = convertView;
        CategoryViewHolder viewHolder = null;
        if (null == holder) {
            LayoutInflater inflater =
                    LayoutInflater.from(parent.getContext());
            holder = inflater.inflate(R.layout.item_category,
                    parent,
                    false);
            viewHolder = new CategoryViewHolder(holder, listener);
            holder.setTag(viewHolder);
        } else {
            // A recycled row always carries the holder stored in its tag by the branch above.
            viewHolder = (CategoryViewHolder)holder.getTag();
        }

        viewHolder.bindCategory(getCategory(position));
        return holder;
    }

    public interface OnCategoryActionListener {
        void onCategoryClick(CategoryResult.CategoryData.Category category);
        void onCategoryAction(CategoryResult.CategoryData.Category category);
    }
}

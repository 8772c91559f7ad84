/*
 * Wraps a clickable collection view whose selected state mirrors a Boolean bound through setData
 * or bindSelection. The view can also carry an int tag for the shared click listener to read.
 * Every method skips its work when the layout has no such view.
 */
package com.fe.calroro.ui.viewholder;

import android.view.View;

import com.calroro.mobileapp.R;

public class CollectionViewHolder
    extends BaseViewHolder
{

    private View collectionView;

    //~ CONSTRUCTION =================================================================================

    public CollectionViewHolder(View itemView, View.OnClickListener l)
    {
        super(itemView, l);
        initViews();
    }

    //~ FUNCTIONS ====================================================================================

    @Override
    protected void initViews()
    {
        collectionView = getView().findViewById(R.id.view_collection);
        if (collectionView != null)
        {
            collectionView.setOnClickListener(getListener());
        }
    }

    //~ METHODS ======================================================================================

    public void setSelected(boolean selected)
    {
        if (collectionView != null)
        {
            collectionView.setSelected(selected);
        }
    }

    public void setCollectionTag(int result)
    {
        if (collectionView != null)
        {
            // Stored with the view's own id as the key, so a listener can fetch it with
            // getTag(R.id.view_collection).
            collectionView.setTag(R.id.view_collection, result);
        }
    }

    public void bindSelection(Boolean isSelected)
    {
        super.setData(isSelected);
        // Null is still passed to the base class, but the selected state stays as it was.
        if (isSelected != null)
        {
            setSelected(isSelected);
        }
    }

    @Override
    public void setData(Object object)
    {
        bindSelection((Boolean) object);
    }

} /* end class CollectionViewHolder */

/*
 * Shows store information as a vertical list of gallery blocks. findViews creates a
 * BannerGalleryAdapter with the holder's click handler and attaches it to the RecyclerView. bind
 * casts its data to StoreInfoData and turns each entry into a Bundle whose key names the kind of
 * block. recycle clears and detaches the adapter and leaves storeInfoAdapter null until findViews
 * runs again.
 */
package com.fe.calroro.ui.viewholder;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.model.StoreInfoData;
import com.fe.calroro.ui.adapter.BannerGalleryAdapter;
import com.fe.calroro.ui.adapter.BaseRecyclerAdapter;
import com.fe.calroro.ui.adapter.holder.BaseHolder;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

public class StoreInfoHolder extends BaseHolder {

    private RecyclerView recyclerView;
    private BannerGalleryAdapter storeInfoAdapter;

    @Override
    public void bind(Object data) {
        bindStoreInfo((StoreInfoData) data);
    }

    public StoreInfoHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener listener) {
        super(itemView, listener);
    }

    /**
     * Does nothing while findViews has not yet set the RecyclerView.
     */
    public void setRecyclerVisibility(int visibility){
        if(null != recyclerView){
            recyclerView.setVisibility(visibility);
        }
    }

    @Override
    public void recycle() {
        super.recycle();
        if(null != storeInfoAdapter) {
            storeInfoAdapter.clear();
        }
        storeInfoAdapter = null;
        if(null != recyclerView) {
            recyclerView.setAdapter(null);
        }
    }

    @Override
    protected void findViews() {
        recyclerView = itemView.findViewById(R.id.recycler_view_store_info);
        storeInfoAdapter = new BannerGalleryAdapter(getClickHandler());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(storeInfoAdapter);
    }

    /**
     * Kind 1 becomes a banner block, 2 a grid block and 4 an image block; any other kind is
     * skipped. The new blocks replace the adapter's content in the order of the entries, and the
     * layout manager and adapter are set again. A null or empty store list leaves the previous
     * content in place.
     */
    public void bindStoreInfo(StoreInfoData data) {
        List<StoreInfoData.StoreInfo> storeInfoList = data.getStoreInfoList();
        if(null != storeInfoList && !storeInfoList.isEmpty()) {
            ArrayList<Bundle> blockData = new ArrayList<>();
            for(StoreInfoData.StoreInfo info : data.getStoreInfoList()) {
                int kind = info.getKind();
                if(1 == kind){
                    addBannerGallery(blockData, info);
                }else if(2 == kind){
                    addGridGallery(blockData, info);
                }else if(4 == kind){
                    addImageGallery(blockData, info);
                }
            }
            storeInfoAdapter.replaceAll(blockData);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(storeInfoAdapter);
        }
    }

    /**
     * Only the items are stored, so banner blocks carry no title. The list is copied into an
     * ArrayList so putSerializable can store it.
     */
    private void addBannerGallery(List<Bundle> blockData, StoreInfoData.StoreInfo info) {
        Bundle bundle = new Bundle();
        List<CmsItemVO> itemList = info.getItemList();
        bundle.putSerializable("bannerGallery", new ArrayList<>(itemList));
        blockData.add(bundle);
    }

    /**
     * Grid and image blocks both keep their title under "title" and differ only in the key that
     * holds the copied items.
     */
    private void addGridGallery(List<Bundle> blockData, StoreInfoData.StoreInfo info) {
        Bundle bundle = new Bundle();
        String blockTitle = info.getBlockTitle();
        List<CmsItemVO> itemList = info.getItemList();
        bundle.putString("title", blockTitle);
        bundle.putSerializable("gridGallery", new ArrayList<>(itemList));
        blockData.add(bundle);
    }

    private void addImageGallery(List<Bundle> blockData, StoreInfoData.StoreInfo info) {
        Bundle bundle = new Bundle();
        String blockTitle = info.getBlockTitle();
        List<CmsItemVO> itemList = info.getItemList();
        bundle.putString("title", blockTitle);
        bundle.putSerializable("imageGallery", new ArrayList<>(itemList));
        blockData.add(bundle);
    }
}

/*
 * Shows a single banner image taken from the first of a list of CMS items and reports clicks on
 * it. bindBanner stores that item and loads its image, and onClick hands the stored item to the
 * listener given at construction. Until a non-empty list is bound, the image stays hidden and
 * clicks do nothing.
 */
package com.fe.calroro.ui.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.util.UrlUtil;
import com.calroro.mobileapp.R;

import java.util.List;

public class BannerViewHolder
    extends BaseViewHolder
    implements View.OnClickListener
{

    /**
     * Receives the bound item on click. It may be null, which onClick checks.
     */
    private BannerClickListener listener;

    private CmsItemVO item;

    private ImageView bannerImage;

    //~ CONSTRUCTION =================================================================================

    public BannerViewHolder(View itemView, BannerClickListener listener)
    {
        super(itemView);
        initViews();
        this.listener = listener;
    }

    //~ FUNCTIONS ====================================================================================

    @Override
    protected void initViews()
    {
        bannerImage = getView().findViewById(R.id.banner_image);
        // Hidden until bindBanner gets at least one item, so an empty list leaves no blank banner
        // on screen.
        bannerImage.setVisibility(View.GONE);
        bannerImage.setOnClickListener(this); //Set click listener to notify click action to banner
    }

    public void bindBanner(List<CmsItemVO> cmsItemVOList)
    {
        // An empty list changes nothing and keeps any earlier banner and item. A null list would
        // throw here.
        if (!cmsItemVOList.isEmpty())
        {
            CmsItemVO item = cmsItemVOList.get(0); //Display only one banner
            String url = item.getImg();
            this.item = item; //store item for click
            bannerImage.setVisibility(View.VISIBLE);
            com.fe.calroro.provider.ImageLoader.getInstance().loadImageWithPlaceholder(
                UrlUtil.normalizeHttps(url), R.drawable.default_ic_glide, bannerImage);
        }
    }

    //~ METHODS ======================================================================================

    @Override
    public void onClick(View v)
    {
        if (listener != null && item != null)
            listener.onBannerClick(item); //Call listener function
    }

    //~ INNER CLASSES ================================================================================

    public interface BannerClickListener
    {

        public void onBannerClick(CmsItemVO cmsItemVO);

    }

} /* end class BannerViewHolder */

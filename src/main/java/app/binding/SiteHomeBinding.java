/*
 * Binds the site home screen: an app bar and coordinator, a product list, banners, title and empty
 * texts, several inner layouts, and six included layouts each wrapped in its own binding. inflate
 * creates the tree and delegates to bind. bind resolves the views in a fixed order, binds each
 * included layout as soon as its container is found, and throws naming the first view not found.
 * The root view fills both the private root and the public contentLayout field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fe.calroro.ui.viewholder.BannerView;
import com.calroro.mobileapp.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Binding class for fragment_site_home.xml
 */
public final class SiteHomeBinding implements ViewBinding {
    /**
     * Returned by getRoot; the same instance is exposed publicly as contentLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final CoordinatorLayout coordinator;
    /**
     * Binding of the included layout found under R.id.coverView; its children are reached through
     * it.
     */
    @NonNull
    public final CoveredProductBinding coverView;
    @NonNull
    public final View divider;
    @NonNull
    public final ViewElveNoSaleBinding hotSaleLayout;
    @NonNull
    public final KeywordSearchBinding keywordLayout;
    @NonNull
    public final AiLoadingBinding loadingView;
    /**
     * Not looked up by id: bind assigns the root itself here, so anything done to it applies to
     * the whole screen root.
     */
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final RecyclerView rvSiteProducts;
    /**
     * Filled from the view with id s1Banner; the field name differs from the id.
     */
    @NonNull
    public final ImageView bannerImage;
    @NonNull
    public final ViewPagerIndicatorBinding shortcutView;
    @NonNull
    public final SiteBarBinding siteBar;
    @NonNull
    public final ConstraintLayout siteLayout;
    @NonNull
    public final ConstraintLayout topLayout;
    @NonNull
    public final ConstraintLayout topTitleLayout;
    @NonNull
    public final TextView emptyView;
    @NonNull
    public final TextView siteTitle;
    /**
     * Found by the ids viewA1Banner and viewBanner respectively; both must be BannerView
     * instances.
     */
    @NonNull
    public final BannerView a1Banner;
    @NonNull
    public final BannerView banner;

    /**
     * Twenty parameters with repeated types; the argument list in bind must match this order,
     * since misplaced ConstraintLayout, View or TextView arguments would still compile.
     */
    private SiteHomeBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
                            @NonNull CoordinatorLayout coordinator, @NonNull CoveredProductBinding coverView,
                            @NonNull View divider, @NonNull ViewElveNoSaleBinding hotSaleLayout,
                            @NonNull KeywordSearchBinding keywordLayout, @NonNull AiLoadingBinding loadingView,
                            @NonNull ConstraintLayout contentLayout, @NonNull RecyclerView rvSiteProducts,
                            @NonNull ImageView bannerImage, @NonNull ViewPagerIndicatorBinding shortcutView,
                            @NonNull SiteBarBinding siteBar, @NonNull ConstraintLayout siteLayout,
                            @NonNull ConstraintLayout topLayout, @NonNull ConstraintLayout topTitleLayout,
                            @NonNull TextView emptyView, @NonNull TextView siteTitle,
                            @NonNull BannerView a1Banner, @NonNull BannerView banner) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.coordinator = coordinator;
        this.coverView = coverView;
        this.divider = divider;
        this.hotSaleLayout = hotSaleLayout;
        this.keywordLayout = keywordLayout;
        this.loadingView = loadingView;
        this.contentLayout = contentLayout;
        this.rvSiteProducts = rvSiteProducts;
        this.bannerImage = bannerImage;
        this.shortcutView = shortcutView;
        this.siteBar = siteBar;
        this.siteLayout = siteLayout;
        this.topLayout = topLayout;
        this.topTitleLayout = topTitleLayout;
        this.emptyView = emptyView;
        this.siteTitle = siteTitle;
        this.a1Banner = a1Banner;
        this.banner = banner;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SiteHomeBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached with parent for layout params; attachToParent true with a null
        // parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_site_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SiteHomeBinding bind(@NonNull View rootView) {
        // Holds the id currently searched so the error after the block names the first absent
        // view, for example R.id.site_bar when the site bar is not found.
        int id;
        // Any null lookup breaks out here and skips the constructor; the return inside the block
        // is the only normal exit.
        missingId:
        {
            id = R.id.appbar_layout;
            // findChildViewById searches only the root's descendants, so each id must sit below
            // the root.
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.coordinator_layout;
            CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
            if (coordinator == null) {
                break missingId;
            }

            id = R.id.coverView;
            View coverView = ViewBindings.findChildViewById(rootView, id);
            if (coverView == null) {
                break missingId;
            }
            // Included layouts are bound right after their container is found, so their own
            // binding runs before the later lookups in this method.
            CoveredProductBinding coverBinding = CoveredProductBinding.bind(coverView);

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.hot_sale_layout;
            View hotSaleView = ViewBindings.findChildViewById(rootView, id);
            if (hotSaleView == null) {
                break missingId;
            }
            ViewElveNoSaleBinding hotSaleBinding = ViewElveNoSaleBinding.bind(hotSaleView);

            id = R.id.keyword_layout;
            View keywordView = ViewBindings.findChildViewById(rootView, id);
            if (keywordView == null) {
                break missingId;
            }
            KeywordSearchBinding keywordBinding = KeywordSearchBinding.bind(keywordView);

            // The local loadingView holds the raw view; the field of the same name receives the
            // AiLoadingBinding built from it.
            id = R.id.loadingView;
            View loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }
            AiLoadingBinding loadingBinding = AiLoadingBinding.bind(loadingView);

            // The root view itself serves as the content layout
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            // The cast to ConstraintLayout above runs before the remaining lookups, so a root of
            // another type throws ClassCastException even if a later view is also absent.
            id = R.id.rvSiteProducts;
            RecyclerView rvSiteProducts = ViewBindings.findChildViewById(rootView, id);
            if (rvSiteProducts == null) {
                break missingId;
            }

            id = R.id.s1Banner;
            // Stored in the bannerImage field; the local keeps the id's name.
            ImageView s1Banner = ViewBindings.findChildViewById(rootView, id);
            if (s1Banner == null) {
                break missingId;
            }

            id = R.id.shortcutView;
            View shortcutView = ViewBindings.findChildViewById(rootView, id);
            if (shortcutView == null) {
                break missingId;
            }
            ViewPagerIndicatorBinding shortcutBinding = ViewPagerIndicatorBinding.bind(shortcutView);

            id = R.id.site_bar;
            View siteBarView = ViewBindings.findChildViewById(rootView, id);
            if (siteBarView == null) {
                break missingId;
            }
            SiteBarBinding siteBarBinding = SiteBarBinding.bind(siteBarView);

            id = R.id.site_layout;
            ConstraintLayout siteLayout = ViewBindings.findChildViewById(rootView, id);
            if (siteLayout == null) {
                break missingId;
            }

            id = R.id.top_layout;
            ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.top_title_layout;
            ConstraintLayout topTitleLayout = ViewBindings.findChildViewById(rootView, id);
            if (topTitleLayout == null) {
                break missingId;
            }

            id = R.id.tv_empty_view;
            TextView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.tv_site_title;
            TextView siteTitle = ViewBindings.findChildViewById(rootView, id);
            if (siteTitle == null) {
                break missingId;
            }

            id = R.id.viewA1Banner;
            // The result is assigned as a BannerView, so a view of another class under this id
            // fails with ClassCastException rather than the missing-view message.
            BannerView a1Banner = ViewBindings.findChildViewById(rootView, id);
            if (a1Banner == null) {
                break missingId;
            }

            id = R.id.viewBanner;
            BannerView banner = ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }

            // contentLayout fills both the root and contentLayout parameters, so getRoot() and the
            // contentLayout field return the same view.
            return new SiteHomeBinding(contentLayout, appBar, coordinator, coverBinding,
                    divider, hotSaleBinding, keywordBinding, loadingBinding, contentLayout, rvSiteProducts,
                    s1Banner, shortcutBinding, siteBarBinding, siteLayout, topLayout, topTitleLayout,
                    emptyView, siteTitle, a1Banner, banner);
        }
        // Turns the failing id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

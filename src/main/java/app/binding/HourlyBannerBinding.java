/*
 * Binds the layout_hourly_banner layout. It keeps the root, a BannerView found by ID, and a nested
 * FlashSaleBinding2 built from the child with ID flashSaleView. inflate creates the view tree and
 * passes its root to bind. bind finds each child, hands the nested subtree to
 * FlashSaleBinding2.bind, and throws naming the first ID it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fe.calroro.ui.viewholder.BannerView;
import com.calroro.mobileapp.R;

public final class HourlyBannerBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Original ID: flashSaleView
     */
    @NonNull
    public final FlashSaleBinding2 flashSaleView;

    /**
     * Original ID: viewBanner
     */
    @NonNull
    public final BannerView viewBanner;

    /**
     * The root view itself, cast in bind rather than looked up, so it is the same object as
     * rootView.
     */
    @NonNull
    public final ConstraintLayout viewRoot;

    private HourlyBannerBinding(@NonNull ConstraintLayout rootView,
            @NonNull FlashSaleBinding2 flashSaleView,
            @NonNull BannerView viewBanner, @NonNull ConstraintLayout viewRoot) {
        this.rootView = rootView;
        this.flashSaleView = flashSaleView;
        this.viewBanner = viewBanner;
        this.viewRoot = viewRoot;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HourlyBannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here; any attachment happens explicitly below, so
        // bind always receives the inflated root.
        View root = inflater.inflate(R.layout.layout_hourly_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HourlyBannerBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; a missing one breaks out with its ID.
        int id;
        missingId: {
            id = R.id.flashSaleView;
            // Found as a plain View because FlashSaleBinding2 resolves its children below.
            View flashSaleView = ViewBindings.findChildViewById(rootView, id);
            if (flashSaleView == null) {
                break missingId;
            }

            // The nested binding is built before viewBanner is looked up, so it has already run
            // even when viewBanner is then reported missing.
            FlashSaleBinding2 binding_flashSaleView = FlashSaleBinding2.bind(flashSaleView);

            id = R.id.viewBanner;
            BannerView viewBanner = ViewBindings.findChildViewById(rootView, id);
            if (viewBanner == null) {
                break missingId;
            }

            ConstraintLayout viewRoot = (ConstraintLayout) rootView;

            return new HourlyBannerBinding((ConstraintLayout) rootView,
                    binding_flashSaleView, viewBanner, viewRoot);
        }
        // id names the lookup that failed, flashSaleView or viewBanner, because each ID is
        // assigned just before its lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

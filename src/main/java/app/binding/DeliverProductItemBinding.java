/*
 * Binds an already inflated product item tree, whose root must be a LinearLayout, to typed fields.
 * This class has no inflate method, so callers inflate the layout themselves and pass its root to
 * bind. bind looks up nine child views in a fixed order, stops at the first missing one and throws
 * with its resource name. Otherwise the private constructor receives them all, so each public
 * field is non-null for the life of the binding.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fe.calroro.ui.customview.FlowLayout;
import com.calroro.mobileapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DeliverProductItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlowLayout flowLayoutDeliver;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productSpec;

  @NonNull
  public final ConstraintLayout specView;

  @NonNull
  public final ConstraintLayout tagView;

  @NonNull
  public final TextView textPrice;

  @NonNull
  public final TextView tvLeadTimeInfo;

  @NonNull
  public final TextView tvSiteName;

  @NonNull
  public final TextView tvTag;

  /**
   * Only bind calls this, and only after every lookup has succeeded; the argument order must match
   * the order used in the final call in bind.
   */
  private DeliverProductItemBinding(@NonNull LinearLayout rootView,
      @NonNull FlowLayout flowLayoutDeliver, @NonNull TextView productName,
      @NonNull TextView productSpec, @NonNull ConstraintLayout specView,
      @NonNull ConstraintLayout tagView, @NonNull TextView textPrice,
      @NonNull TextView tvLeadTimeInfo, @NonNull TextView tvSiteName, @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.flowLayoutDeliver = flowLayoutDeliver;
    this.productName = productName;
    this.productSpec = productSpec;
    this.specView = specView;
    this.tagView = tagView;
    this.textPrice = textPrice;
    this.tvLeadTimeInfo = tvLeadTimeInfo;
    this.tvSiteName = tvSiteName;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeliverProductItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below. id always
    // holds the last ID tried, which is the missing one when a break occurs.
    missingId: {
      id = R.id.flow_layout_deliver;
      FlowLayout flowLayoutDeliver = ViewBindings.findChildViewById(rootView, id);
      if (flowLayoutDeliver == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.product_spec;
      TextView productSpec = ViewBindings.findChildViewById(rootView, id);
      if (productSpec == null) {
        break missingId;
      }

      id = R.id.specView;
      ConstraintLayout specView = ViewBindings.findChildViewById(rootView, id);
      if (specView == null) {
        break missingId;
      }

      id = R.id.tagView;
      ConstraintLayout tagView = ViewBindings.findChildViewById(rootView, id);
      if (tagView == null) {
        break missingId;
      }

      id = R.id.text_price;
      TextView textPrice = ViewBindings.findChildViewById(rootView, id);
      if (textPrice == null) {
        break missingId;
      }

      id = R.id.tvLeadTimeInfo;
      TextView tvLeadTimeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvLeadTimeInfo == null) {
        break missingId;
      }

      id = R.id.tv_site_name;
      TextView tvSiteName = ViewBindings.findChildViewById(rootView, id);
      if (tvSiteName == null) {
        break missingId;
      }

      id = R.id.tvTag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      // The cast comes after all nine lookups, so a root that is not a LinearLayout throws
      // ClassCastException only when every child was found.
      return new DeliverProductItemBinding((LinearLayout) rootView, flowLayoutDeliver, productName,
          productSpec, specView, tagView, textPrice, tvLeadTimeInfo, tvSiteName, tvTag);
    }
    // For example, if product_spec is absent, flow_layout_deliver and product_name are found
    // first, the break leaves id at R.id.product_spec, and that resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_cancel_return layout: a ConstraintLayout root holding a product RecyclerView,
 * a select-all row, a bottom bar with a confirm button and divider, and an included loading block.
 * inflate creates the hierarchy and hands its root to bind. bind resolves the eight children in
 * declaration order and returns the holder, or throws on the first id it cannot find. The loading
 * block is kept as a nested AiLoadingBinding rather than a raw view, so its own children are
 * reached through that object.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class CancelReturnBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomButtonBar;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final ImageView cbSelectAll;

  /**
   * Wraps the subtree found under R.id.loadingView; use loadingView.getRoot() for the view itself
   * and its fields for the views inside it.
   */
  @NonNull
  public final AiLoadingBinding loadingView;

  @NonNull
  public final RecyclerView rvProductList;

  @NonNull
  public final ConstraintLayout selectedAllView;

  @NonNull
  public final TextView tvSelectedAll;

  private CancelReturnBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomButtonBar, @NonNull View bottomDivider,
      @NonNull TextView btnConfirm, @NonNull ImageView cbSelectAll,
      @NonNull AiLoadingBinding loadingView, @NonNull RecyclerView rvProductList,
      @NonNull ConstraintLayout selectedAllView, @NonNull TextView tvSelectedAll) {
    this.rootView = rootView;
    this.bottomButtonBar = bottomButtonBar;
    this.bottomDivider = bottomDivider;
    this.btnConfirm = btnConfirm;
    this.cbSelectAll = cbSelectAll;
    this.loadingView = loadingView;
    this.rvProductList = rvProductList;
    this.selectedAllView = selectedAllView;
    this.tvSelectedAll = tvSelectedAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CancelReturnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root instead of the parent, which is
    // what bind expects. The parent still supplies layout params, and attaching is done by
    // addView.
    View root = inflater.inflate(R.layout.fragment_cancel_return, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CancelReturnBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.bottomButtonBar;
      ConstraintLayout bottomButtonBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonBar == null) {
        break missingId;
      }

      id = R.id.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.cbSelectAll;
      ImageView cbSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (cbSelectAll == null) {
        break missingId;
      }

      id = R.id.loadingView;
      // Found as a plain View because it is then wrapped. The null check comes first, so
      // AiLoadingBinding.bind is never handed null.
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      AiLoadingBinding binding_loadingView = AiLoadingBinding.bind(loadingView);

      id = R.id.rvProductList;
      RecyclerView rvProductList = ViewBindings.findChildViewById(rootView, id);
      if (rvProductList == null) {
        break missingId;
      }

      id = R.id.selectedAllView;
      ConstraintLayout selectedAllView = ViewBindings.findChildViewById(rootView, id);
      if (selectedAllView == null) {
        break missingId;
      }

      id = R.id.tvSelectedAll;
      TextView tvSelectedAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedAll == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast assumes the layout root is a
      // ConstraintLayout and fails with ClassCastException otherwise.
      return new CancelReturnBinding((ConstraintLayout) rootView, bottomButtonBar, bottomDivider,
          btnConfirm, cbSelectAll, binding_loadingView, rvProductList, selectedAllView,
          tvSelectedAll);
    }
    // getResourceName converts the int id into its package:type/entry name, so a missing
    // tvSelectedAll is reported by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

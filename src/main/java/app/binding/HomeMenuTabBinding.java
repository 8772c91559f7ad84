/*
 * Binds layout_home_menu_tab, a ConstraintLayout holding a divider View, a RecyclerView and a
 * title TextView. inflate creates the tree unattached and optionally adds it to a parent before
 * calling bind. bind finds the three children by id and builds the binding, or throws a
 * NullPointerException for the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class HomeMenuTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView rvTab;

  @NonNull
  public final TextView tvTabTitle;

  private HomeMenuTabBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull RecyclerView rvTab, @NonNull TextView tvTabTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.rvTab = rvTab;
    this.tvTabTitle = tvTabTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMenuTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout file is named layout_home_menu_tab, not after this class. Attaching is done by
    // addView below, so a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_home_menu_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeMenuTabBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order divider, rvTab, tvTabTitle, and id is updated before each one. If
    // divider and tvTabTitle are both absent, only divider is reported.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.rvTab;
      RecyclerView rvTab = ViewBindings.findChildViewById(rootView, id);
      if (rvTab == null) {
        break missingId;
      }

      id = R.id.tvTabTitle;
      TextView tvTabTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTabTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every child is found; a root of
      // another type throws ClassCastException.
      return new HomeMenuTabBinding((ConstraintLayout) rootView, divider, rvTab, tvTabTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception text is the prefix plus the full resource name of the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

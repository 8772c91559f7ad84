/*
 * Binds the layer_home_tab layout, whose root must be a RelativeLayout holding a TabLayout with ID
 * layout_tab, and exposes that tab strip as layoutTab. inflate inflates unattached, optionally
 * adds the root to parent, then calls bind. bind throws NullPointerException naming layout_tab if
 * it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calroro.mobileapp.R;
import com.google.android.material.tabs.TabLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayerHomeTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TabLayout layoutTab;

  private LayerHomeTabBinding(@NonNull RelativeLayout rootView, @NonNull TabLayout layoutTab) {
    this.rootView = rootView;
    this.layoutTab = layoutTab;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists here. attachToParent true with a null parent fails at
   * addView.
   */
  @NonNull
  public static LayerHomeTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layer_home_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerHomeTabBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.layout_tab;
      TabLayout layoutTab = ViewBindings.findChildViewById(rootView, id);
      if (layoutTab == null) {
        break missingId;
      }

      // The RelativeLayout cast throws ClassCastException if bind is given a root of another
      // class.
      return new LayerHomeTabBinding((RelativeLayout) rootView, layoutTab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

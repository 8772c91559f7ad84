/*
 * Binds a layout that is a bare RecyclerView, so the root itself is the only view exposed and no
 * children are looked up.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerRootBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  private RecyclerRootBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerRootBinding bind(@NonNull View rootView) {
    // An explicit null check takes the place of the id lookups other bindings use; a
    // non-RecyclerView root instead fails the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new RecyclerRootBinding((RecyclerView) rootView);
  }
}

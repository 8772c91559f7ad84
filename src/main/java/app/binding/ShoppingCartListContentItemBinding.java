/*
 * Binds a list item layout with a ConstraintLayout root and four required TextView children. The
 * root is also exposed as contentLayout. The only inflate overload takes an explicit parent and
 * attach flag, then calls bind. bind casts the root first and then searches the children in a
 * fixed order. The first one missing is named in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class ShoppingCartListContentItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the private root, obtained by cast in bind rather than by lookup.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvQuantity;

  @NonNull
  public final TextView tvSubContent;

  @NonNull
  public final TextView tvTag;

  private ShoppingCartListContentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView tvContent,
      @NonNull TextView tvQuantity, @NonNull TextView tvSubContent, @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.tvContent = tvContent;
    this.tvQuantity = tvQuantity;
    this.tvSubContent = tvSubContent;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The caller must supply the parent and attach flag. For an item placed in a scrolling list, the
   * usual choice is to pass the list as parent with attach false so the list itself adds the view.
   */
  @NonNull
  public static ShoppingCartListContentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shopping_cart_list_content_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShoppingCartListContentItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken by cast before any id is set, because the root carries this id and the child search
      // does not examine the root. A root of another type throws ClassCastException immediately,
      // before any child is searched.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvQuantity;
      TextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      id = R.id.tvSubContent;
      TextView tvSubContent = ViewBindings.findChildViewById(rootView, id);
      if (tvSubContent == null) {
        break missingId;
      }

      id = R.id.tvTag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      // All four TextViews were found. The root is cast again for the private field, giving the
      // same object as contentLayout.
      return new ShoppingCartListContentItemBinding((ConstraintLayout) rootView, contentLayout,
          tvContent, tvQuantity, tvSubContent, tvTag);
    }
    // Reached only by break, with id holding the failed lookup. For example, a layout lacking
    // tvQuantity reports that resource name even though tvContent was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

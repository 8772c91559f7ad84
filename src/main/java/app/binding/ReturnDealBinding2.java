/*
 * Binds the views of the component_return_page_deal layout, whose root is a MaterialCardView.
 * inflate creates the layout and passes it to bind. bind resolves the four required children in
 * order and throws a NullPointerException naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;
import com.google.android.material.card.MaterialCardView;

/**
 * The root is typed MaterialCardView, so getRoot returns that class and bind casts the received
 * view to it.
 */
public final class ReturnDealBinding2 implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final View dividerTitle;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TextView tvDealId;

  @NonNull
  public final TextView tvEmpty;

  private ReturnDealBinding2(@NonNull MaterialCardView rootView, @NonNull View dividerTitle,
      @NonNull RecyclerView rvContent, @NonNull TextView tvDealId, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.dividerTitle = dividerTitle;
    this.rvContent = rvContent;
    this.tvDealId = tvDealId;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false, so the card itself is returned, then attaches it only when
   * asked. parent must be non-null when attachToParent is true, because addView is called on it.
   */
  @NonNull
  public static ReturnDealBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_return_page_deal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReturnDealBinding2 bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block to the throw. For example, if dividerTitle and
    // rvContent exist but tvDealId does not, id holds R.id.tvDealId and that name is reported.
    missingId: {
      id = R.id.dividerTitle;
      View dividerTitle = ViewBindings.findChildViewById(rootView, id);
      if (dividerTitle == null) {
        break missingId;
      }

      id = R.id.rvContent;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tvDealId;
      TextView tvDealId = ViewBindings.findChildViewById(rootView, id);
      if (tvDealId == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. A root that is not a MaterialCardView fails
      // here with ClassCastException.
      return new ReturnDealBinding2((MaterialCardView) rootView, dividerTitle, rvContent, tvDealId,
          tvEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}

/*
 * Holds typed references to the views of one item layout so callers avoid repeated lookups.
 * Callers either call inflate, which builds the view tree from the layout resource and hands it to
 * bind, or call bind directly on a tree they already hold. bind looks up twelve child views by ID
 * in a fixed order. If all are found, it passes them with the root to the private constructor; the
 * first missing ID stops the lookups and raises an exception naming it. getRoot returns the root
 * card so the caller can place the whole item.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calroro.mobileapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AiEventItemBinding2 implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the view it receives to CardView, so a root of any other
   * type fails there with a ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cdLogo;

  @NonNull
  public final CardView cdProduct1;

  @NonNull
  public final CardView cdProduct2;

  @NonNull
  public final CardView cdProduct3;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final ConstraintLayout productView;

  @NonNull
  public final ImageView viewProduct1;

  @NonNull
  public final ImageView viewProduct2;

  @NonNull
  public final ImageView viewProduct3;

  /**
   * Private so that bind is the only way to build a binding, which means every field below was
   * found and is non-null.
   */
  private AiEventItemBinding2(@NonNull CardView rootView, @NonNull CardView cdLogo,
      @NonNull CardView cdProduct1, @NonNull CardView cdProduct2, @NonNull CardView cdProduct3,
      @NonNull View divider1, @NonNull View divider2, @NonNull ImageView ivLogo,
      @NonNull ConstraintLayout mainView, @NonNull ConstraintLayout productView,
      @NonNull ImageView viewProduct1, @NonNull ImageView viewProduct2,
      @NonNull ImageView viewProduct3) {
    this.rootView = rootView;
    this.cdLogo = cdLogo;
    this.cdProduct1 = cdProduct1;
    this.cdProduct2 = cdProduct2;
    this.cdProduct3 = cdProduct3;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.ivLogo = ivLogo;
    this.mainView = mainView;
    this.productView = productView;
    this.viewProduct1 = viewProduct1;
    this.viewProduct2 = viewProduct2;
    this.viewProduct3 = viewProduct3;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AiEventItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when attachToParent is true. With attachToRoot true
    // the inflater would return the parent instead of the layout root, so the parent is attached
    // by hand below and bind still receives the layout root.
    View view = inflater.inflate(R.layout.component_ai_evnet_item, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static AiEventItemBinding2 bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so when a lookup returns null and the
    // break leaves this block, id still holds the missing ID. For example, if cdProduct2 is
    // absent, the two earlier lookups succeed, id is R.id.cdProduct2, and the message names that
    // resource.
    missingId: {
      id = R.id.cdLogo;
      CardView cdLogo = ViewBindings.findChildViewById(rootView, id);
      if (cdLogo == null) {
        break missingId;
      }

      id = R.id.cdProduct1;
      CardView cdProduct1 = ViewBindings.findChildViewById(rootView, id);
      if (cdProduct1 == null) {
        break missingId;
      }

      id = R.id.cdProduct2;
      CardView cdProduct2 = ViewBindings.findChildViewById(rootView, id);
      if (cdProduct2 == null) {
        break missingId;
      }

      id = R.id.cdProduct3;
      CardView cdProduct3 = ViewBindings.findChildViewById(rootView, id);
      if (cdProduct3 == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.mainView;
      ConstraintLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.productView;
      ConstraintLayout productView = ViewBindings.findChildViewById(rootView, id);
      if (productView == null) {
        break missingId;
      }

      id = R.id.viewProduct1;
      ImageView viewProduct1 = ViewBindings.findChildViewById(rootView, id);
      if (viewProduct1 == null) {
        break missingId;
      }

      id = R.id.viewProduct2;
      ImageView viewProduct2 = ViewBindings.findChildViewById(rootView, id);
      if (viewProduct2 == null) {
        break missingId;
      }

      id = R.id.viewProduct3;
      ImageView viewProduct3 = ViewBindings.findChildViewById(rootView, id);
      if (viewProduct3 == null) {
        break missingId;
      }

      return new AiEventItemBinding2((CardView) rootView, cdLogo, cdProduct1, cdProduct2, cdProduct3,
          divider1, divider2, ivLogo, mainView, productView, viewProduct1, viewProduct2, viewProduct3);
    }
    // Reached only through a break; the numeric ID is turned into its resource name so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

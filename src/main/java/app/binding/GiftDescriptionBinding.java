/*
 * Binds the component_gift_description layout: inflate builds it under an optional parent, and
 * bind fills five required child fields, throwing with the name of the first missing id. The root
 * must be a ConstraintLayout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class GiftDescriptionBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView imgMore;

  public final TextView tvGiftName;

  public final TextView tvGiftTag;

  public final TextView tvGo;

  /**
   * This field holds a ConstraintLayout, not a TextView; tvGo is a separate TextView that is
   * looked up on its own.
   */
  public final ConstraintLayout tvGoTo;

  private GiftDescriptionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgMore,
      @NonNull TextView tvGiftName, @NonNull TextView tvGiftTag, @NonNull TextView tvGo,
      @NonNull ConstraintLayout tvGoTo) {
    this.rootView = rootView;
    this.imgMore = imgMore;
    this.tvGiftName = tvGiftName;
    this.tvGiftTag = tvGiftTag;
    this.tvGo = tvGo;
    this.tvGoTo = tvGoTo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, and the addView below does the attaching, so a true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.component_gift_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftDescriptionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run imgMore, tvGiftName, tvGiftTag, tvGo, tvGoTo in that order; with tvGiftTag and
    // tvGo both absent, the error names tvGiftTag.
    missingId: {
      id = R.id.imgMore;
      ImageView imgMore = ViewBindings.findChildViewById(rootView, id);
      if (imgMore == null) {
        break missingId;
      }

      id = R.id.tvGiftName;
      TextView tvGiftName = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftName == null) {
        break missingId;
      }

      id = R.id.tvGiftTag;
      TextView tvGiftTag = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftTag == null) {
        break missingId;
      }

      id = R.id.tvGo;
      TextView tvGo = ViewBindings.findChildViewById(rootView, id);
      if (tvGo == null) {
        break missingId;
      }

      id = R.id.tvGoTo;
      ConstraintLayout tvGoTo = ViewBindings.findChildViewById(rootView, id);
      if (tvGoTo == null) {
        break missingId;
      }

      // Reached only when all five views were found; the root cast can still throw
      // ClassCastException if the root is not a ConstraintLayout.
      return new GiftDescriptionBinding((ConstraintLayout) rootView, imgMore, tvGiftName, tvGiftTag,
          tvGo, tvGoTo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps a card whose two text children are looked up by id once in bind and kept as final fields.
 * Only bind creates instances, so the caller must supply a view already inflated with a CardView
 * root. bind throws, naming the first of the two children it cannot find.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class ExtendSimilarButtonsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView btnExtend;

  @NonNull
  public final TextView btnSimilar;

  private ExtendSimilarButtonsBinding(@NonNull CardView rootView, @NonNull TextView btnExtend,
      @NonNull TextView btnSimilar) {
    this.rootView = rootView;
    this.btnExtend = btnExtend;
    this.btnSimilar = btnSimilar;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ExtendSimilarButtonsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btnExtend;
      TextView btnExtend = ViewBindings.findChildViewById(rootView, id);
      if (btnExtend == null) {
        break missingId;
      }

      id = R.id.btnSimilar;
      TextView btnSimilar = ViewBindings.findChildViewById(rootView, id);
      if (btnSimilar == null) {
        break missingId;
      }

      // rootView must be a CardView, or this cast throws ClassCastException.
      return new ExtendSimilarButtonsBinding((CardView) rootView, btnExtend, btnSimilar);
    }
    // id still holds whichever lookup failed, so if both children are absent the message names
    // btnExtend.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

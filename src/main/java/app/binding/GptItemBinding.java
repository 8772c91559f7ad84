/*
 * Binds the three views of the item_gpt layout, which are an edit field, an image and a text view,
 * to final fields. Callers get an instance from inflate or from bind. Any missing view makes bind
 * throw a NullPointerException that names it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class GptItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etChat;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final TextView tvEx;

  private GptItemBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etChat,
      @NonNull ImageView ivHeader, @NonNull TextView tvEx) {
    this.rootView = rootView;
    this.etChat = etChat;
    this.ivHeader = ivHeader;
    this.tvEx = tvEx;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GptItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is added to parent only when attachToParent is true, so parent may be null only
    // when that flag is false.
    View root = inflater.inflate(R.layout.item_gpt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GptItemBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order, and id keeps the ID being looked up, so a break reports the
    // first view that is missing.
    missingId: {
      id = R.id.etChat;
      EditText etChat = ViewBindings.findChildViewById(rootView, id);
      if (etChat == null) {
        break missingId;
      }

      id = R.id.ivHeader;
      ImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.tvEx;
      TextView tvEx = ViewBindings.findChildViewById(rootView, id);
      if (tvEx == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new GptItemBinding((ConstraintLayout) rootView, etChat, ivHeader, tvEx);
    }
    // getResourceName turns the numeric ID into a readable name, for example "package:id/ivHeader"
    // when ivHeader is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates or binds the keyword layout and exposes its RecyclerView and TextView as fields.
 * inflate creates the view tree and hands it to bind. bind checks each required child in order and
 * then builds the binding. A root that is not a ConstraintLayout fails with a ClassCastException
 * only in that final step.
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

public final class AiKeywordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvKeyword;

  @NonNull
  public final TextView tvKeyword;

  private AiKeywordBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rvKeyword,
      @NonNull TextView tvKeyword) {
    this.rootView = rootView;
    this.rvKeyword = rvKeyword;
    this.tvKeyword = tvKeyword;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiKeywordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root from the parent's
    // layout params without adding it. Attachment is done separately below, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_ai_keyword, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiKeywordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvKeyword;
      RecyclerView rvKeyword = ViewBindings.findChildViewById(rootView, id);
      if (rvKeyword == null) {
        break missingId;
      }

      id = R.id.tvKeyword;
      TextView tvKeyword = ViewBindings.findChildViewById(rootView, id);
      if (tvKeyword == null) {
        break missingId;
      }

      return new AiKeywordBinding((ConstraintLayout) rootView, rvKeyword, tvKeyword);
    }
    // Reached only through a break, so id names the first missing child; for example, tvKeyword
    // when rvKeyword was found but tvKeyword was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

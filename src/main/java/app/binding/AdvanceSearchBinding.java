/*
 * Binds the fragment_advance_search layout: a search input with its button, a chat area, a mode
 * area and three text labels. inflate builds the tree without attaching it, adds it to the parent
 * only on request, and passes the root to bind. bind resolves each child view by id and either
 * returns a fully populated holder or throws for the first id absent from the tree.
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

/**
 * Only inflate and bind can create a holder, and they construct it after all seven child views
 * have been found.
 */
public final class AdvanceSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnSearch;

  @NonNull
  public final ConstraintLayout chatView;

  @NonNull
  public final EditText edInput;

  @NonNull
  public final ConstraintLayout modeView;

  @NonNull
  public final TextView tvAsk;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvKeyword;

  private AdvanceSearchBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnSearch,
      @NonNull ConstraintLayout chatView, @NonNull EditText edInput,
      @NonNull ConstraintLayout modeView, @NonNull TextView tvAsk, @NonNull TextView tvHint,
      @NonNull TextView tvKeyword) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.chatView = chatView;
    this.edInput = edInput;
    this.modeView = modeView;
    this.tvAsk = tvAsk;
    this.tvHint = tvHint;
    this.tvKeyword = tvKeyword;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvanceSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachment off keeps the parent's layout params but leaves the
    // actual add to the explicit addView call.
    View root = inflater.inflate(R.layout.fragment_advance_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvanceSearchBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id always holds the id just searched, so a break leaves the
    // missing view's id for the error. If only tvKeyword is absent, all six earlier views are
    // found and the exception names tvKeyword.
    missingId: {
      id = R.id.btnSearch;
      ImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.chatView;
      ConstraintLayout chatView = ViewBindings.findChildViewById(rootView, id);
      if (chatView == null) {
        break missingId;
      }

      id = R.id.edInput;
      EditText edInput = ViewBindings.findChildViewById(rootView, id);
      if (edInput == null) {
        break missingId;
      }

      id = R.id.modeView;
      ConstraintLayout modeView = ViewBindings.findChildViewById(rootView, id);
      if (modeView == null) {
        break missingId;
      }

      id = R.id.tvAsk;
      TextView tvAsk = ViewBindings.findChildViewById(rootView, id);
      if (tvAsk == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvKeyword;
      TextView tvKeyword = ViewBindings.findChildViewById(rootView, id);
      if (tvKeyword == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed; otherwise ClassCastException
      // is thrown instead of the missing-view error.
      return new AdvanceSearchBinding((ConstraintLayout) rootView, btnSearch, chatView, edInput,
          modeView, tvAsk, tvHint, tvKeyword);
    }
    // Converts the last tried id into its resource name, so the NullPointerException text
    // identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

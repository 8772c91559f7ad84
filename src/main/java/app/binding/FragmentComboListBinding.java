/*
 * Gives typed access to the fragment_combo_list tree: a ConstraintLayout root holding a TextView,
 * three Guidelines, a RecyclerView and a plain View. inflate always inflates unattached,
 * optionally adds the root to the parent, then hands it to bind. bind resolves each required child
 * by id in a fixed order. It either builds the binding from all six children or throws a
 * NullPointerException that names the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class FragmentComboListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnComboFold;

  /**
   * Each of the three guidelines is required like any other child, so a layout variant that drops
   * one makes bind throw.
   */
  @NonNull
  public final Guideline glBottom;

  @NonNull
  public final Guideline glEnd;

  @NonNull
  public final Guideline glStart;

  @NonNull
  public final RecyclerView rvComboList;

  @NonNull
  public final View viewGradient;

  private FragmentComboListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnComboFold, @NonNull Guideline glBottom, @NonNull Guideline glEnd,
      @NonNull Guideline glStart, @NonNull RecyclerView rvComboList, @NonNull View viewGradient) {
    this.rootView = rootView;
    this.btnComboFold = btnComboFold;
    this.glBottom = glBottom;
    this.glEnd = glEnd;
    this.glStart = glStart;
    this.rvComboList = rvComboList;
    this.viewGradient = viewGradient;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentComboListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root joins the parent through addView
    // below, and only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_combo_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentComboListBinding bind(@NonNull View rootView) {
    int id;
    // Every step overwrites id before its lookup, so a break reports the current view. For
    // example, if glEnd is missing, btnComboFold and glBottom have already been found and the
    // exception names glEnd.
    missingId: {
      id = R.id.btnComboFold;
      TextView btnComboFold = ViewBindings.findChildViewById(rootView, id);
      if (btnComboFold == null) {
        break missingId;
      }

      id = R.id.glBottom;
      Guideline glBottom = ViewBindings.findChildViewById(rootView, id);
      if (glBottom == null) {
        break missingId;
      }

      id = R.id.glEnd;
      Guideline glEnd = ViewBindings.findChildViewById(rootView, id);
      if (glEnd == null) {
        break missingId;
      }

      id = R.id.glStart;
      Guideline glStart = ViewBindings.findChildViewById(rootView, id);
      if (glStart == null) {
        break missingId;
      }

      id = R.id.rvComboList;
      RecyclerView rvComboList = ViewBindings.findChildViewById(rootView, id);
      if (rvComboList == null) {
        break missingId;
      }

      id = R.id.viewGradient;
      View viewGradient = ViewBindings.findChildViewById(rootView, id);
      if (viewGradient == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes only after all six lookups succeed, so a root of
      // another type fails with ClassCastException rather than the missing-view message.
      return new FragmentComboListBinding((ConstraintLayout) rootView, btnComboFold, glBottom,
          glEnd, glStart, rvComboList, viewGradient);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the full resource name of the id that was last
    // assigned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

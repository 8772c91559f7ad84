/*
 * Binds the fragment_landing_ai layout: a title, a subtitle, a text_more include, a ViewPager2, a
 * LinearLayout indicator and a Space. bind first casts the root to ConstraintLayout and then looks
 * up each child id in order. It wraps the text_more include in its own TextViewBinding and throws
 * a NullPointerException naming the first id it cannot find. inflate creates the view, optionally
 * attaches it, and then calls bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.calroro.mobileapp.R;

public final class LandingAiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Refers to the same view object as root; bind assigns both from rootView.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final Space spaceTitleViewPager;

  /**
   * Nested binding for the child with id text_more; the views inside that include are reached
   * through it rather than through this class.
   */
  @NonNull
  public final TextViewBinding textMore;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final LinearLayout viewIndicator;

  @NonNull
  public final ViewPager2 viewPager;

  private LandingAiBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout rootLayout,
      @NonNull Space spaceTitleViewPager, @NonNull TextViewBinding textMore,
      @NonNull TextView textTitle, @NonNull TextView tvSubTitle,
      @NonNull LinearLayout viewIndicator, @NonNull ViewPager2 viewPager) {
    this.root = root;
    this.rootLayout = rootLayout;
    this.spaceTitleViewPager = spaceTitleViewPager;
    this.textMore = textMore;
    this.textTitle = textTitle;
    this.tvSubTitle = tvSubTitle;
    this.viewIndicator = viewIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LandingAiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_landing_ai, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandingAiBinding bind(@NonNull View rootView) {
    // This cast happens before the labeled block, so a root that is not a ConstraintLayout fails
    // with ClassCastException before any child id is checked.
    ConstraintLayout rootLayout = (ConstraintLayout) rootView;
    int id;
    missingId: {
      // The ids here are snake_case while the fields are camelCase, for example
      // space_title_view_pager maps to spaceTitleViewPager; tvSubTitle is the exception and keeps
      // its id's spelling.
      id = R.id.space_title_view_pager;
      Space spaceTitleViewPager = ViewBindings.findChildViewById(rootView, id);
      if (spaceTitleViewPager == null) {
        break missingId;
      }

      id = R.id.text_more;
      View textMore = ViewBindings.findChildViewById(rootView, id);
      if (textMore == null) {
        break missingId;
      }
      // Bound right after its null check, so the include's own views are resolved before the
      // remaining lookups run.
      TextViewBinding binding_textMore = TextViewBinding.bind(textMore);

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.view_indicator;
      LinearLayout viewIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewIndicator == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // rootView is cast a second time here; both casts yield the same object, so root and
      // rootLayout are identical.
      return new LandingAiBinding((ConstraintLayout) rootView, rootLayout, spaceTitleViewPager,
          binding_textMore, textTitle, tvSubTitle, viewIndicator, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

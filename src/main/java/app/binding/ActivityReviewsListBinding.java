/*
 * Binds the activity_reviews_list layout: inflate builds it, and bind collects ten required
 * children by id into final public fields. Lookups run in a fixed order, and the first one that
 * returns null ends bind with an exception naming that id. The root of the bound tree must be a
 * ConstraintLayout.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class ActivityReviewsListBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Bound as a TextView in this layout, while the chat layout binds its btnBack as an ImageView;
   * the type comes from each layout.
   */
  public final TextView btnBack;

  /**
   * Holds only the container view; this binding never adds a fragment to it.
   */
  public final FragmentContainerView fragmentContainerView;

  public final ImageView headerLine;

  public final ImageView imgQuestion;

  public final ConstraintLayout mainView;

  public final View navBarBg;

  public final View statusBarBg;

  public final ConstraintLayout titleView;

  public final ConstraintLayout toolBar;

  public final TextView tvPageTitle;

  private ActivityReviewsListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnBack,
      @NonNull FragmentContainerView fragmentContainerView, @NonNull ImageView headerLine,
      @NonNull ImageView imgQuestion, @NonNull ConstraintLayout mainView, @NonNull View navBarBg,
      @NonNull View statusBarBg, @NonNull ConstraintLayout titleView,
      @NonNull ConstraintLayout toolBar, @NonNull TextView tvPageTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.fragmentContainerView = fragmentContainerView;
    this.headerLine = headerLine;
    this.imgQuestion = imgQuestion;
    this.mainView = mainView;
    this.navBarBg = navBarBg;
    this.statusBarBg = statusBarBg;
    this.titleView = titleView;
    this.toolBar = toolBar;
    this.tvPageTitle = tvPageTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReviewsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReviewsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that attachToParent alone decides on attaching; when that flag is
    // true, the parent must not be null.
    View root = inflater.inflate(R.layout.activity_reviews_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReviewsListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A break leaves id at the view that was not found, while falling through to the return never
    // reaches the throw. Example: with mainView absent, the four earlier lookups pass and the
    // error names mainView.
    missingId: {
      id = R.id.btnBack;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.fragmentContainerView;
      FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      id = R.id.headerLine;
      ImageView headerLine = ViewBindings.findChildViewById(rootView, id);
      if (headerLine == null) {
        break missingId;
      }

      id = R.id.imgQuestion;
      ImageView imgQuestion = ViewBindings.findChildViewById(rootView, id);
      if (imgQuestion == null) {
        break missingId;
      }

      id = R.id.mainView;
      ConstraintLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.navBarBg;
      View navBarBg = ViewBindings.findChildViewById(rootView, id);
      if (navBarBg == null) {
        break missingId;
      }

      id = R.id.statusBarBg;
      View statusBarBg = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBg == null) {
        break missingId;
      }

      id = R.id.titleView;
      ConstraintLayout titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.toolBar;
      ConstraintLayout toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, so a root of another type throws
      // ClassCastException after all ten lookups have passed.
      return new ActivityReviewsListBinding((ConstraintLayout) rootView, btnBack,
          fragmentContainerView, headerLine, imgQuestion, mainView, navBarBg, statusBarBg, titleView,
          toolBar, tvPageTitle);
    }
    // getResourceName turns the integer id into its package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

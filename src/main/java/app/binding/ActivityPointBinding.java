/*
 * Holds typed references to the views of the activity_point_binding layout, so callers use fields
 * instead of repeated id lookups. The inflate overloads build the view tree and hand its root to
 * bind. bind finds each required child by id, fails on the first one missing and otherwise builds
 * the instance. Every field is set once and points into the tree returned by getRoot, so the
 * binding adds no state of its own.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calroro.mobileapp.R;

public final class ActivityPointBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind casts the passed view to ConstraintLayout,
   * so every instance has one.
   */
  private final ConstraintLayout rootView;

  public final ConstraintLayout contentView;

  public final ConstraintLayout fCoinBindingView;

  public final ConstraintLayout hgBindingView;

  public final ImageView imgArrowR1;

  public final ImageView imgArrowR2;

  public final ConstraintLayout mainView;

  public final View navBarBg;

  public final View statusBarBg;

  public final Toolbar toolBar;

  public final TextView tvHgTitle;

  public final TextView tvToolBarTitle;

  public final TextView tvfCoinTitle;

  /**
   * Private so that bind is the only creator, and it calls this only after every argument has been
   * found non-null.
   */
  private ActivityPointBinding(ConstraintLayout rootView,
      ConstraintLayout contentView, ConstraintLayout fCoinBindingView,
      ConstraintLayout hgBindingView, ImageView imgArrowR1,
      ImageView imgArrowR2, ConstraintLayout mainView, View navBarBg,
      View statusBarBg, Toolbar toolBar, TextView tvHgTitle,
      TextView tvToolBarTitle, TextView tvfCoinTitle) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.fCoinBindingView = fCoinBindingView;
    this.hgBindingView = hgBindingView;
    this.imgArrowR1 = imgArrowR1;
    this.imgArrowR2 = imgArrowR2;
    this.mainView = mainView;
    this.navBarBg = navBarBg;
    this.statusBarBg = statusBarBg;
    this.toolBar = toolBar;
    this.tvHgTitle = tvHgTitle;
    this.tvToolBarTitle = tvToolBarTitle;
    this.tvfCoinTitle = tvfCoinTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout parameters from a
   * parent and the caller must add it to a hierarchy itself.
   */
  public static ActivityPointBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false, so the parent only supplies layout parameters, and
   * then adds the root by hand when asked. parent must be non-null whenever attachToParent is
   * true, since addView is called on it.
   */
  public static ActivityPointBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_point_binding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the twelve required children in declaration order and returns a binding only when all
   * are found; a root that is not a ConstraintLayout fails the cast at construction with
   * ClassCastException.
   */
  public static ActivityPointBinding bind(View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // The labeled block works as an early exit: a null lookup jumps past the return to the error
    // path, with id still set to the view that failed.
    missingId: {
      id = R.id.contentView;
      ConstraintLayout contentView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.fCoinBindingView;
      ConstraintLayout fCoinBindingView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fCoinBindingView == null) {
        break missingId;
      }

      id = R.id.hgBindingView;
      ConstraintLayout hgBindingView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (hgBindingView == null) {
        break missingId;
      }

      id = R.id.imgArrowR1;
      ImageView imgArrowR1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imgArrowR1 == null) {
        break missingId;
      }

      id = R.id.imgArrowR2;
      ImageView imgArrowR2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imgArrowR2 == null) {
        break missingId;
      }

      id = R.id.mainView;
      ConstraintLayout mainView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.navBarBg;
      View navBarBg = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (navBarBg == null) {
        break missingId;
      }

      id = R.id.statusBarBg;
      View statusBarBg = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (statusBarBg == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tvHgTitle;
      TextView tvHgTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvHgTitle == null) {
        break missingId;
      }

      id = R.id.tvToolBarTitle;
      TextView tvToolBarTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvToolBarTitle == null) {
        break missingId;
      }

      id = R.id.tvfCoinTitle;
      TextView tvfCoinTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvfCoinTitle == null) {
        break missingId;
      }

      return new ActivityPointBinding((ConstraintLayout) rootView, contentView, fCoinBindingView,
          hgBindingView, imgArrowR1, imgArrowR2, mainView, navBarBg, statusBarBg, toolBar, tvHgTitle,
          tvToolBarTitle, tvfCoinTitle);
    }
    // Turns the numeric id into its full resource name, of the form package:id/entry. For example,
    // if contentView is found but fCoinBindingView is not, the message ends with the name for
    // fCoinBindingView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

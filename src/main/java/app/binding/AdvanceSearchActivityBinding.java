/*
 * Holds typed references to the views of the activity_advance_search layout, so callers can reach
 * them without their own id lookups. inflate builds the view tree from that layout and hands its
 * root to bind. bind resolves each required child by id in a fixed order, wraps the loading area
 * in its own AiLoadingBinding, and passes everything to the private constructor. The first id that
 * cannot be found ends the lookup and is reported by resource name in a NullPointerException, so
 * an instance exists only when every view was found.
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

import com.calroro.mobileapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AdvanceSearchActivityBinding implements ViewBinding {
  /**
   * The root of the bound tree, private and reached through getRoot; bind casts it to
   * ConstraintLayout only after every child lookup succeeds, so a root of another type raises
   * ClassCastException at that point.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final View headerLine;

  @NonNull
  public final ImageView imgBack;

  /**
   * Not a raw view: the child found under the loadingView id is wrapped in AiLoadingBinding, so
   * the loading area's own children are reached through this field.
   */
  @NonNull
  public final AiLoadingBinding loadingView;

  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final View navBarBackground;

  @NonNull
  public final View statusBarBackground;

  @NonNull
  public final ConstraintLayout toolBar;

  @NonNull
  public final TextView textTitle;

  private AdvanceSearchActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull View headerLine,
      @NonNull ImageView imgBack, @NonNull AiLoadingBinding loadingView,
      @NonNull ConstraintLayout mainView, @NonNull View navBarBackground,
      @NonNull View statusBarBackground, @NonNull ConstraintLayout toolBar,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.headerLine = headerLine;
    this.imgBack = imgBack;
    this.loadingView = loadingView;
    this.mainView = mainView;
    this.navBarBackground = navBarBackground;
    this.statusBarBackground = statusBarBackground;
    this.toolBar = toolBar;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvanceSearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root comes back detached, and with no parent the
    // inflater builds no layout parameters for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvanceSearchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: a given parent only supplies layout parameters, and
    // attaching is done by hand below, so bind always receives the layout's own root rather than
    // the parent. A true attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_advance_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvanceSearchActivityBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report the id that was not found.
    int id;
    // id is declared outside the labeled block so its last assigned value survives the break.
    // Lookups run in this order, so if both navBarBg and tvTitle are missing, the message names
    // navBarBg because it is checked first.
    missingId: {
      id = R.id.fragmentContainerView;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.headerLine;
      View headerLine = ViewBindings.findChildViewById(rootView, id);
      if (headerLine == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.loadingView;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      // The nested binding is built right after its view is found, before any later id is checked.
      AiLoadingBinding binding_loadingView = AiLoadingBinding.bind(loadingView);

      id = R.id.mainView;
      ConstraintLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      // Field and id names differ here and below: navBarBackground comes from navBarBg,
      // statusBarBackground from statusBarBg, and textTitle from tvTitle. The error message uses
      // the id name, not the field name.
      id = R.id.navBarBg;
      View navBarBackground = ViewBindings.findChildViewById(rootView, id);
      if (navBarBackground == null) {
        break missingId;
      }

      id = R.id.statusBarBg;
      View statusBarBackground = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBackground == null) {
        break missingId;
      }

      id = R.id.toolBar;
      ConstraintLayout toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new AdvanceSearchActivityBinding((ConstraintLayout) rootView, fragmentContainer,
          headerLine, imgBack, binding_loadingView, mainView, navBarBackground, statusBarBackground,
          toolBar, textTitle);
    }
    // getResourceName returns the package:type/entry form, so a missing tvTitle shows up in the
    // message as ...:id/tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the campaign activity layout, so callers reach them
 * without repeated lookups. The inflate overloads build R.layout.activity_campaign, optionally add
 * it to a parent and pass the root to bind. bind looks up each child by id in a fixed order and
 * throws at the first one absent. The logo bar is stored as its own SearchViewBinding, so its
 * inner views are reached through logoBar and not through fields here. All fields are final and
 * are set once by the private constructor, which only bind calls.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class ActivityCampaignBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ImageView backWithSearchImage;

  /**
   * Holds a SearchViewBinding built from the view with id logo_bar, not the raw view itself.
   */
  @NonNull
  public final SearchViewBinding logoBar;

  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final View navBarBackground;

  @NonNull
  public final View statusBarBackground;

  @NonNull
  public final ConstraintLayout toolBar;

  /**
   * Private, so every instance comes from bind, which passes only views it has found.
   */
  private ActivityCampaignBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull ImageView backWithSearchImage,
      @NonNull SearchViewBinding logoBar, @NonNull ConstraintLayout mainView,
      @NonNull View navBarBackground, @NonNull View statusBarBackground,
      @NonNull ConstraintLayout toolBar) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.backWithSearchImage = backWithSearchImage;
    this.logoBar = logoBar;
    this.mainView = mainView;
    this.navBarBackground = navBarBackground;
    this.statusBarBackground = statusBarBackground;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCampaignBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCampaignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because inflate would otherwise return parent
    // instead of the layout's own root; parent still supplies the layout params.
    View root = inflater.inflate(R.layout.activity_campaign, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and parent must then be non-null or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCampaignBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A null lookup breaks out of this block to the throw below, so the constructor runs only when
    // every required view was found.
    missingId: {
      id = R.id.fragmentContainerView;
      // ViewBindings.findChildViewById searches below rootView, not rootView itself, and returns
      // null when no descendant has the id.
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.imgBackWithSearch;
      ImageView backWithSearchImage = ViewBindings.findChildViewById(rootView, id);
      if (backWithSearchImage == null) {
        break missingId;
      }

      id = R.id.logo_bar;
      View logoBar = ViewBindings.findChildViewById(rootView, id);
      if (logoBar == null) {
        break missingId;
      }
      // The raw logo bar view goes to SearchViewBinding.bind, and only the resulting binding is
      // kept.
      SearchViewBinding binding_logoBar = SearchViewBinding.bind(logoBar);

      id = R.id.mainView;
      ConstraintLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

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

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new ActivityCampaignBinding((ConstraintLayout) rootView, fragmentContainer,
          backWithSearchImage, binding_logoBar, mainView, navBarBackground, statusBarBackground,
          toolBar);
    }
    // Turns the numeric id of the failed lookup into its package:type/name form; for example, a
    // missing toolBar reports the toolBar id name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_new_arrival layout. The inflate overloads create the view tree and pass it to
 * bind, which resolves ten required children in a fixed order into final fields. Two of those
 * children are bound in turn through AiLoadingBinding and SearchViewBinding, so their lookups run
 * in the middle of this one. A missing id in this method aborts with a NullPointerException, and
 * exceptions from a nested bind propagate unchanged.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class NewArrivalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier topBarrier;

  @NonNull
  public final ImageView backWithSearchImage;

  /**
   * This is a nested binding over the loadingView child. Its image is reached as
   * loadingBinding.aiLoadingImage, and its root is that child view.
   */
  @NonNull
  public final AiLoadingBinding loadingBinding;

  @NonNull
  public final SearchViewBinding logoBarBinding;

  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final View navBarBackground;

  @NonNull
  public final RecyclerView contentList;

  @NonNull
  public final View statusBarBackground;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final ConstraintLayout toolBar;

  private NewArrivalBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier topBarrier,
      @NonNull ImageView backWithSearchImage, @NonNull AiLoadingBinding loadingBinding,
      @NonNull SearchViewBinding logoBarBinding, @NonNull ConstraintLayout mainView,
      @NonNull View navBarBackground, @NonNull RecyclerView contentList,
      @NonNull View statusBarBackground, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull ConstraintLayout toolBar) {
    this.rootView = rootView;
    this.topBarrier = topBarrier;
    this.backWithSearchImage = backWithSearchImage;
    this.loadingBinding = loadingBinding;
    this.logoBarBinding = logoBarBinding;
    this.mainView = mainView;
    this.navBarBackground = navBarBackground;
    this.contentList = contentList;
    this.statusBarBackground = statusBarBackground;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This equals inflate(inflater, null, false). With no parent, the inflated root gets no layout
   * parameters from a container, and nothing is attached.
   */
  @NonNull
  public static NewArrivalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewArrivalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. When attaching is asked for, addView below does it, and it needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_new_arrival, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewArrivalBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.barrierTop;
      Barrier topBarrier = ViewBindings.findChildViewById(rootView, id);
      if (topBarrier == null) {
        break missingId;
      }

      id = R.id.imgBackWithSearch;
      ImageView backWithSearchImage = ViewBindings.findChildViewById(rootView, id);
      if (backWithSearchImage == null) {
        break missingId;
      }

      id = R.id.loadingView;
      // The view is found as a plain View, and AiLoadingBinding.bind then requires it to contain
      // ivAiLoading and to be a ConstraintLayout. Otherwise that bind throws before logo_bar is
      // checked.
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      AiLoadingBinding loadingBinding = AiLoadingBinding.bind(loadingView);

      id = R.id.logo_bar;
      View logoBar = ViewBindings.findChildViewById(rootView, id);
      if (logoBar == null) {
        break missingId;
      }
      // SearchViewBinding.bind runs here, before mainView and the later views are checked, so any
      // exception it throws comes ahead of theirs.
      SearchViewBinding logoBarBinding = SearchViewBinding.bind(logoBar);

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

      id = R.id.rvContent;
      RecyclerView contentList = ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      id = R.id.statusBarBg;
      View statusBarBackground = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBackground == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolBar;
      ConstraintLayout toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws a ClassCastException.
      return new NewArrivalBinding((ConstraintLayout) rootView, topBarrier, backWithSearchImage,
          loadingBinding, logoBarBinding, mainView, navBarBackground, contentList,
          statusBarBackground, swipeRefreshLayout, toolBar);
    }
    // Suppose every view through rvContent exists but statusBarBg does not. Then id holds
    // R.id.statusBarBg when the block breaks, and swipeRefreshLayout and toolBar are never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

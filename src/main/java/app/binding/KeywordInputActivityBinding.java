/*
 * Binds a screen layout with a nested search-bar binding, two RecyclerViews, several
 * ConstraintLayouts, two TextViews, a back ImageView and two plain background views. Callers
 * inflate it, either detached through the one-argument overload or under a parent, and then read
 * the public fields. bind checks thirteen children by id in field order before constructing the
 * binding, so a returned instance never holds a null field.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class KeywordInputActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final ImageView imgBackWithSearch;

  @NonNull
  public final ConstraintLayout keywordLayout;

  /**
   * Holds a binding for the included view rather than the raw view, so that view's own children
   * are reached through logoBar's fields.
   */
  @NonNull
  public final SearchViewBinding logoBar;

  @NonNull
  public final ConstraintLayout mainView;

  /**
   * Typed as plain View because only its presence is checked; bind applies no narrower widget type
   * to it.
   */
  @NonNull
  public final View navBarBg;

  @NonNull
  public final RecyclerView rvHotKeyword;

  @NonNull
  public final RecyclerView rvKeyword;

  @NonNull
  public final View statusBarBg;

  @NonNull
  public final ConstraintLayout toolBar;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvHotKeyword;

  private KeywordInputActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerLayout, @NonNull ConstraintLayout emptyLayout,
      @NonNull ImageView imgBackWithSearch, @NonNull ConstraintLayout keywordLayout,
      @NonNull SearchViewBinding logoBar, @NonNull ConstraintLayout mainView,
      @NonNull View navBarBg, @NonNull RecyclerView rvHotKeyword, @NonNull RecyclerView rvKeyword,
      @NonNull View statusBarBg, @NonNull ConstraintLayout toolBar, @NonNull TextView tvEmpty,
      @NonNull TextView tvHotKeyword) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.emptyLayout = emptyLayout;
    this.imgBackWithSearch = imgBackWithSearch;
    this.keywordLayout = keywordLayout;
    this.logoBar = logoBar;
    this.mainView = mainView;
    this.navBarBg = navBarBg;
    this.rvHotKeyword = rvHotKeyword;
    this.rvKeyword = rvKeyword;
    this.statusBarBg = statusBarBg;
    this.toolBar = toolBar;
    this.tvEmpty = tvEmpty;
    this.tvHotKeyword = tvHotKeyword;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeywordInputActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Used when there is no parent, so no layout params come from a container and nothing is
    // attached; the caller must place getRoot() into the hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeywordInputActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent only supplies layout params; adding happens below, so
    // parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_keyword_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeywordInputActivityBinding bind(@NonNull View rootView) {
    int id;
    // All thirteen lookups share one labeled block. The first null breaks out with id set to that
    // view's id, and later lookups are skipped.
    missingId: {
      id = R.id.containerLayout;
      ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.imgBackWithSearch;
      ImageView imgBackWithSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgBackWithSearch == null) {
        break missingId;
      }

      id = R.id.keywordLayout;
      ConstraintLayout keywordLayout = ViewBindings.findChildViewById(rootView, id);
      if (keywordLayout == null) {
        break missingId;
      }

      // The resource id is logo_bar while the field is logoBar, so a failure here reports
      // ":id/logo_bar".
      id = R.id.logo_bar;
      View logoBar = ViewBindings.findChildViewById(rootView, id);
      if (logoBar == null) {
        break missingId;
      }
      // The nested bind runs only after the view was found. Any exception from
      // SearchViewBinding.bind propagates uncaught from this call.
      SearchViewBinding binding_logoBar = SearchViewBinding.bind(logoBar);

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

      id = R.id.rvHotKeyword;
      RecyclerView rvHotKeyword = ViewBindings.findChildViewById(rootView, id);
      if (rvHotKeyword == null) {
        break missingId;
      }

      id = R.id.rvKeyword;
      RecyclerView rvKeyword = ViewBindings.findChildViewById(rootView, id);
      if (rvKeyword == null) {
        break missingId;
      }

      id = R.id.statusBarBg;
      View statusBarBg = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBg == null) {
        break missingId;
      }

      id = R.id.toolBar;
      ConstraintLayout toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvHotKeyword;
      TextView tvHotKeyword = ViewBindings.findChildViewById(rootView, id);
      if (tvHotKeyword == null) {
        break missingId;
      }

      // The stored logoBar is the nested binding_logoBar, not the View found above. The root is
      // cast here, so a non-ConstraintLayout root throws ClassCastException only after every child
      // was found.
      return new KeywordInputActivityBinding((ConstraintLayout) rootView, containerLayout,
          emptyLayout, imgBackWithSearch, keywordLayout, binding_logoBar, mainView, navBarBg,
          rvHotKeyword, rvKeyword, statusBarBg, toolBar, tvEmpty, tvHotKeyword);
    }
    // Example: if every view up to rvKeyword exists but statusBarBg does not, id equals
    // R.id.statusBarBg here and the message ends in ":id/statusBarBg".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

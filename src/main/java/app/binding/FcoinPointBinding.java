/*
 * Keeps typed references to the views of the activity_fcoin_point_page layout: a Toolbar and its
 * title, two background views, a StatePanel, two more TextViews and a nested binding for an
 * included sub-layout. The one-argument inflate delegates with no parent. The three-argument
 * inflate builds the layout and calls bind, and bind resolves nine ids in order before calling the
 * private constructor. The nested viewNaviBar binding is created inside bind from the view found
 * under R.id.view_navi_bar. A missing view stops bind with a NullPointerException that carries
 * that id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fe.calroro.ui.customview.StatePanel;
import com.calroro.mobileapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FcoinPointBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar headerToolbar;

  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final View navBarBg;

  @NonNull
  public final StatePanel statePanel;

  @NonNull
  public final View statusBarBg;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView goText;

  @NonNull
  public final TextView hintText;

  /**
   * Not a view but a TabBarBinding built over the view at R.id.view_navi_bar, so that sub-layout's
   * children are reached through this object rather than through fields of this class.
   */
  @NonNull
  public final TabBarBinding viewNaviBar;

  private FcoinPointBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar headerToolbar,
      @NonNull ConstraintLayout mainView, @NonNull View navBarBg, @NonNull StatePanel statePanel,
      @NonNull View statusBarBg, @NonNull TextView toolbarTitle, @NonNull TextView goText,
      @NonNull TextView hintText, @NonNull TabBarBinding viewNaviBar) {
    this.rootView = rootView;
    this.headerToolbar = headerToolbar;
    this.mainView = mainView;
    this.navBarBg = navBarBg;
    this.statePanel = statePanel;
    this.statusBarBg = statusBarBg;
    this.toolbarTitle = toolbarTitle;
    this.goText = goText;
    this.hintText = hintText;
    this.viewNaviBar = viewNaviBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so no parent supplies layout parameters and the root is not
   * attached anywhere.
   */
  @NonNull
  public static FcoinPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FcoinPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot set to false, so the layout's own root is returned. It is added
    // to parent only on request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_fcoin_point_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FcoinPointBinding bind(@NonNull View rootView) {
    // On a missing view, leave the block and report the id looked up last.
    int id;
    // The order decides which id gets reported. If statePanel and tvHint are both absent, bind
    // stops at R.id.statePanel.
    missingId: {
      id = R.id.header_toolbar;
      Toolbar headerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (headerToolbar == null) {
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

      id = R.id.statePanel;
      StatePanel statePanel = ViewBindings.findChildViewById(rootView, id);
      if (statePanel == null) {
        break missingId;
      }

      id = R.id.statusBarBg;
      View statusBarBg = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBg == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.tvGo;
      TextView goText = ViewBindings.findChildViewById(rootView, id);
      if (goText == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.view_navi_bar;
      // Found as a plain View and null-checked here, so a missing include is reported under
      // R.id.view_navi_bar before TabBarBinding.bind is ever called on it.
      View viewNaviBar = ViewBindings.findChildViewById(rootView, id);
      if (viewNaviBar == null) {
        break missingId;
      }
      TabBarBinding binding_viewNaviBar = TabBarBinding.bind(viewNaviBar);

      return new FcoinPointBinding((ConstraintLayout) rootView, headerToolbar, mainView, navBarBg,
          statePanel, statusBarBg, toolbarTitle, goText, hintText, binding_viewNaviBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

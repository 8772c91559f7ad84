/*
 * Binds the component_bottom_drawer_webview layout to typed, non-null references for a bottom
 * drawer's close image, confirm and title text, content container, progress bar and web view.
 * Callers inflate through either inflate overload, or hand an existing root to bind. bind checks
 * the six child ids in order. It exits to the error path at the first one it cannot find, and
 * otherwise casts the root to ConstraintLayout and builds the holder. Every id except the progress
 * bar's comes from the app's own resource class.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class ComponentBottomDrawerWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bottomDrawerClose;

  @NonNull
  public final TextView bottomDrawerConfirm;

  @NonNull
  public final LinearLayout bottomDrawerContent;

  @NonNull
  public final TextView bottomDrawerTitle;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * This is the web view found under the view_web id. Like every field, it is set once in the
   * constructor and never reassigned.
   */
  @NonNull
  public final WebView viewWeb;

  private ComponentBottomDrawerWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bottomDrawerClose, @NonNull TextView bottomDrawerConfirm,
      @NonNull LinearLayout bottomDrawerContent, @NonNull TextView bottomDrawerTitle,
      @NonNull ProgressBar progressBar, @NonNull WebView viewWeb) {
    this.rootView = rootView;
    this.bottomDrawerClose = bottomDrawerClose;
    this.bottomDrawerConfirm = bottomDrawerConfirm;
    this.bottomDrawerContent = bottomDrawerContent;
    this.bottomDrawerTitle = bottomDrawerTitle;
    this.progressBar = progressBar;
    this.viewWeb = viewWeb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentBottomDrawerWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root is inflated without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentBottomDrawerWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater and done by hand below. The parent is still passed so
    // the root's layout params are built for it. When attachToParent is true the parent must not
    // be null.
    View root = inflater.inflate(R.layout.component_bottom_drawer_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentBottomDrawerWebviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is updated before each lookup, so when a check breaks out it still names the view that
    // failed. For example, if everything up to the title is present but the progress bar is
    // absent, id holds the progress bar's id at the break.
    missingId: {
      id = R.id.bottom_drawer_close;
      ImageView bottomDrawerClose = ViewBindings.findChildViewById(rootView, id);
      if (bottomDrawerClose == null) {
        break missingId;
      }

      id = R.id.bottom_drawer_confirm;
      TextView bottomDrawerConfirm = ViewBindings.findChildViewById(rootView, id);
      if (bottomDrawerConfirm == null) {
        break missingId;
      }

      id = R.id.bottom_drawer_content;
      LinearLayout bottomDrawerContent = ViewBindings.findChildViewById(rootView, id);
      if (bottomDrawerContent == null) {
        break missingId;
      }

      id = R.id.bottom_drawer_title;
      TextView bottomDrawerTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomDrawerTitle == null) {
        break missingId;
      }

      // This id is read from a library's R class, not the app's. The lookup still searches this
      // layout's children, so the progress bar in this layout must carry that id for binding to
      // succeed.
      id = com.facebook.R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.view_web;
      WebView viewWeb = ViewBindings.findChildViewById(rootView, id);
      if (viewWeb == null) {
        break missingId;
      }

      // Runs only when all six views were found. The root is cast to ConstraintLayout here, which
      // throws ClassCastException for any other root type.
      return new ComponentBottomDrawerWebviewBinding((ConstraintLayout) rootView, bottomDrawerClose,
          bottomDrawerConfirm, bottomDrawerContent, bottomDrawerTitle, progressBar, viewWeb);
    }
    // Converts the saved numeric id into its resource name, so the NullPointerException message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

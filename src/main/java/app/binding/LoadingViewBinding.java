/*
 * Binds an existing loading overlay whose root is a FrameLayout holding a text label, a
 * LinearLayout and a ProgressBar. No inflate method is present, so callers must already hold the
 * view tree and pass its root to bind. The root is stored twice, as the root and as the
 * loadingRoot field. Only the three children are looked up by id.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class LoadingViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by the id text_loading; the field name is the camel-cased form of that id.
   */
  @NonNull
  public final TextView textLoading;

  /**
   * The same FrameLayout object as rootView; bind takes it from the root cast, not from a lookup.
   */
  @NonNull
  public final FrameLayout loadingRoot;

  @NonNull
  public final LinearLayout viewLoading;

  @NonNull
  public final ProgressBar viewProgress;

  private LoadingViewBinding(@NonNull FrameLayout rootView, @NonNull TextView textLoading,
      @NonNull FrameLayout loadingRoot, @NonNull LinearLayout viewLoading,
      @NonNull ProgressBar viewProgress) {
    this.rootView = rootView;
    this.textLoading = textLoading;
    this.loadingRoot = loadingRoot;
    this.viewLoading = viewLoading;
    this.viewProgress = viewProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Only text_loading, view_loading and view_progress are searched. The root is used directly, so
   * a non-FrameLayout root fails with ClassCastException rather than the missing-view message.
   */
  @NonNull
  public static LoadingViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.text_loading;
      TextView textLoading = ViewBindings.findChildViewById(rootView, id);
      if (textLoading == null) {
        break missingId;
      }

      // This step does not change id, so id still names text_loading until the next lookup
      // overwrites it.
      FrameLayout loadingRoot = (FrameLayout) rootView;

      id = R.id.view_loading;
      LinearLayout viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }

      id = R.id.view_progress;
      ProgressBar viewProgress = ViewBindings.findChildViewById(rootView, id);
      if (viewProgress == null) {
        break missingId;
      }

      // Reached only when all three lookups returned views.
      return new LoadingViewBinding((FrameLayout) rootView, textLoading, loadingRoot, viewLoading,
          viewProgress);
    }
    // Reached only through a break, naming the last id assigned, which is the view that was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

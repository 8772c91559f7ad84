/*
 * Binds activity_youtube_player: a main container, two background views, an included toolbar
 * wrapped by ToolbarHeaderBinding, and a YouTubePlayerView. inflate is a shortcut for
 * inflateAndAttach with no parent. Both paths end in bind, which returns only when every child is
 * present and throws a NullPointerException naming the first absent id otherwise.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

// View binding for layout activity_youtube_player
public final class YouTubePlayerActivityBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final ConstraintLayout mainView;

  public final View navBarBg;

  public final View statusBarBg;

  /**
   * A nested binding for the included toolbar layout; its root is the child with id toolBar.
   */
  public final ToolbarHeaderBinding toolBar;

  public final YouTubePlayerView youtubePlayerView;

  private YouTubePlayerActivityBinding(ConstraintLayout root, ConstraintLayout mainView,
      View navBarBg, View statusBarBg, ToolbarHeaderBinding toolBar,
      YouTubePlayerView youtubePlayerView) {
    this.root = root;
    this.mainView = mainView;
    this.navBarBg = navBarBg;
    this.statusBarBg = statusBarBg;
    this.toolBar = toolBar;
    this.youtubePlayerView = youtubePlayerView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static YouTubePlayerActivityBinding bind(View view) {
    int id;
    missingId: {
      id = R.id.mainView;
      ConstraintLayout mainView = ViewBindings.findChildViewById(view, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.navBarBg;
      View navBarBg = ViewBindings.findChildViewById(view, id);
      if (navBarBg == null) {
        break missingId;
      }

      id = R.id.statusBarBg;
      View statusBarBg = ViewBindings.findChildViewById(view, id);
      if (statusBarBg == null) {
        break missingId;
      }

      id = R.id.toolBar;
      View toolBar = ViewBindings.findChildViewById(view, id);
      if (toolBar == null) {
        break missingId;
      }
      // The toolbar is wrapped right after it is found, before youtube_player_view is looked up.
      ToolbarHeaderBinding binding_toolBar = ToolbarHeaderBinding.bind(toolBar);

      // The resource id is youtube_player_view, so an absent player is reported under that name
      // rather than as youtubePlayerView.
      id = R.id.youtube_player_view;
      YouTubePlayerView youtubePlayerView = ViewBindings.findChildViewById(view, id);
      if (youtubePlayerView == null) {
        break missingId;
      }

      return new YouTubePlayerActivityBinding((ConstraintLayout) view, mainView, navBarBg,
          statusBarBg, binding_toolBar, youtubePlayerView);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * With a null parent the root gets no layout parameters from a parent and is not attached; the
   * caller decides where it goes.
   */
  public static YouTubePlayerActivityBinding inflate(LayoutInflater inflater) {
    return inflateAndAttach(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since addView is called on it. attachToRoot
   * stays false so that inflate returns the layout root for bind.
   */
  public static YouTubePlayerActivityBinding inflateAndAttach(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_youtube_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

/*
 * Gives typed access to the item_youtube_video_view layout under a ConstraintLayout root. inflate
 * creates the tree, attaches it to a parent if asked, and calls bind. bind resolves four required
 * children, including a YouTubePlayerView, and reuses the root itself as contentLayout. The first
 * missing id ends bind with a NullPointerException that names it.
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

import com.calroro.mobileapp.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class YoutubeVideoItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgMask;

  @NonNull
  public final View rebateMsgMargin;

  @NonNull
  public final TextView textPage;

  /**
   * The same object as rootView: bind sets it from the root, not from a child lookup.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Only the player view is bound: nothing in this class initializes the player or releases it, so
   * that stays with the caller.
   */
  @NonNull
  public final YouTubePlayerView youtubePlayerView;

  private YoutubeVideoItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgMask,
      @NonNull View rebateMsgMargin, @NonNull TextView textPage,
      @NonNull ConstraintLayout contentLayout, @NonNull YouTubePlayerView youtubePlayerView) {
    this.rootView = rootView;
    this.imgMask = imgMask;
    this.rebateMsgMargin = rebateMsgMargin;
    this.textPage = textPage;
    this.contentLayout = contentLayout;
    this.youtubePlayerView = youtubePlayerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YoutubeVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. attachToRoot stays false so bind receives the
    // layout's own root, and attaching is done by hand, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_youtube_video_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YoutubeVideoItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report the id that was not found.
    int id;
    missingId: {
      id = R.id.img_mask;
      ImageView imgMask = ViewBindings.findChildViewById(rootView, id);
      if (imgMask == null) {
        break missingId;
      }

      id = R.id.rebateMsgMargin;
      View rebateMsgMargin = ViewBindings.findChildViewById(rootView, id);
      if (rebateMsgMargin == null) {
        break missingId;
      }

      id = R.id.tv_page;
      TextView textPage = ViewBindings.findChildViewById(rootView, id);
      if (textPage == null) {
        break missingId;
      }

      // The root is cast here, before youtube_player_view is checked, so a root that is not a
      // ConstraintLayout throws ClassCastException even when the player is also missing.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.youtube_player_view;
      YouTubePlayerView youtubePlayerView = ViewBindings.findChildViewById(rootView, id);
      if (youtubePlayerView == null) {
        break missingId;
      }

      return new YoutubeVideoItemBinding((ConstraintLayout) rootView, imgMask, rebateMsgMargin,
          textPage, contentLayout, youtubePlayerView);
    }
    // The message uses the id name, so a missing player reads as ...:id/youtube_player_view, and a
    // missing page label as ...:id/tv_page rather than textPage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

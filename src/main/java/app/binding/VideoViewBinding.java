/*
 * Binds the item_video_view layout. It holds the root ConstraintLayout plus five children found by
 * ID: a media3 PlayerView, an image view, a plain View and two text views. inflate creates the
 * view tree and passes its root to bind. bind resolves every child and throws naming the first ID
 * it cannot find, so a returned binding always has all fields set.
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
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class VideoViewBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Original ID: errView
     */
    @NonNull
    public final TextView errView;

    /**
     * Original ID: hintView
     */
    @NonNull
    public final ImageView hintView;

    /**
     * Original ID: rebateMsgMargin
     */
    @NonNull
    public final View rebateMsgMargin;

    /**
     * Original ID: tv_page
     */
    @NonNull
    public final TextView tvPage;

    /**
     * Original ID: videoView
     */
    @NonNull
    public final PlayerView videoView;

    /**
     * The root view itself, obtained by a cast in bind; it is the same object as rootView and the
     * value getRoot returns.
     */
    @NonNull
    public final ConstraintLayout videoViewRoot;

    private VideoViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView errView, @NonNull ImageView hintView, @NonNull View rebateMsgMargin,
            @NonNull TextView tvPage, @NonNull PlayerView videoView,
            @NonNull ConstraintLayout videoViewRoot) {
        this.rootView = rootView;
        this.errView = errView;
        this.hintView = hintView;
        this.rebateMsgMargin = rebateMsgMargin;
        this.tvPage = tvPage;
        this.videoView = videoView;
        this.videoViewRoot = videoViewRoot;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the returned view is the layout root; parent only supplies layout
        // params, and attachment follows below when requested.
        View root = inflater.inflate(R.layout.item_video_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoViewBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; a missing one breaks out with its ID.
        int id;
        // When a lookup returns null, break skips the return and id still holds that lookup's ID,
        // so the message below names it. For example, a layout lacking tv_page ends the block with
        // id set to R.id.tv_page.
        missingId: {
            id = R.id.errView;
            TextView errView = ViewBindings.findChildViewById(rootView, id);
            if (errView == null) {
                break missingId;
            }

            id = R.id.hintView;
            ImageView hintView = ViewBindings.findChildViewById(rootView, id);
            if (hintView == null) {
                break missingId;
            }

            id = R.id.rebateMsgMargin;
            View rebateMsgMargin = ViewBindings.findChildViewById(rootView, id);
            if (rebateMsgMargin == null) {
                break missingId;
            }

            id = R.id.tv_page;
            TextView tvPage = ViewBindings.findChildViewById(rootView, id);
            if (tvPage == null) {
                break missingId;
            }

            id = R.id.videoView;
            PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            // All five child lookups have succeeded by now, so a root of the wrong ViewGroup type
            // fails only at this cast, with ClassCastException.
            ConstraintLayout videoViewRoot = (ConstraintLayout) rootView;

            return new VideoViewBinding((ConstraintLayout) rootView,
                    errView, hintView, rebateMsgMargin, tvPage, videoView, videoViewRoot);
        }
        // getResourceName turns the failed numeric ID into its package:id/entry name for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

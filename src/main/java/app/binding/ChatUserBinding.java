/*
 * Holds direct references to the fourteen named views of the component_chat_user layout: a
 * CardView, two inner ConstraintLayouts, a plain View, a Group, a Guideline, an ImageView and
 * seven TextViews. inflate creates the tree from the layout resource and passes its root to bind.
 * bind resolves each child in a fixed order and passes them all to the private constructor. Once
 * built, every public field is final and non-null, and getRoot returns the same ConstraintLayout
 * that bind received.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class ChatUserBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView cdView;

    @NonNull
    public final ConstraintLayout contentView;

    @NonNull
    public final View divider;

    /**
     * A ConstraintLayout Group is a helper whose visibility is applied to the views it references,
     * so toggling it changes several views at once.
     */
    @NonNull
    public final Group groupReply;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final ImageView imgMediaPreview;

    @NonNull
    public final ConstraintLayout replyView;

    @NonNull
    public final TextView tvChatMessage;

    @NonNull
    public final TextView tvChatName;

    @NonNull
    public final TextView tvChatTime;

    @NonNull
    public final TextView tvCopy;

    @NonNull
    public final TextView tvReply;

    @NonNull
    public final TextView tvReplyMessage;

    @NonNull
    public final TextView tvReplyUser;

    /**
     * The arguments are positional and seven of them are TextViews, so reordering them still
     * compiles but wires fields to the wrong views; the order must match the constructor call at
     * the end of bind.
     */
    private ChatUserBinding(
        @NonNull final ConstraintLayout rootView,
        @NonNull final CardView cdView,
        @NonNull final ConstraintLayout contentView,
        @NonNull final View divider,
        @NonNull final Group groupReply,
        @NonNull final Guideline guideline,
        @NonNull final ImageView imgMediaPreview,
        @NonNull final ConstraintLayout replyView,
        @NonNull final TextView tvChatMessage,
        @NonNull final TextView tvChatName,
        @NonNull final TextView tvChatTime,
        @NonNull final TextView tvCopy,
        @NonNull final TextView tvReply,
        @NonNull final TextView tvReplyMessage,
        @NonNull final TextView tvReplyUser) {
      this.rootView = rootView;
      this.cdView = cdView;
      this.contentView = contentView;
      this.divider = divider;
      this.groupReply = groupReply;
      this.guideline = guideline;
      this.imgMediaPreview = imgMediaPreview;
      this.replyView = replyView;
      this.tvChatMessage = tvChatMessage;
      this.tvChatName = tvChatName;
      this.tvChatTime = tvChatTime;
      this.tvCopy = tvCopy;
      this.tvReply = tvReply;
      this.tvReplyMessage = tvReplyMessage;
      this.tvReplyUser = tvReplyUser;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static ChatUserBinding inflate(@NonNull final LayoutInflater inflater,
        @Nullable final ViewGroup parent, final boolean attachToParent) {
      // The root is always inflated detached, with parent only supplying layout params, so bind
      // receives the layout root rather than parent; if attachToParent is true, parent must be
      // non-null or addView throws.
      final View root = inflater.inflate(R.layout.component_chat_user, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static ChatUserBinding bind(@NonNull final View rootView) {
      // Each lookup records its ID so a missing view can be reported by name.
      int id;
      // Lookups run in field order and stop at the first miss. Example: if tvChatName is absent,
      // the first eight lookups succeed, id becomes R.id.tvChatName, the break skips the return,
      // and the exception names that resource.
      missingId: {
        id = R.id.cdView;
        // findChildViewById searches only below rootView, so the root itself never satisfies a
        // lookup.
        final CardView cdView = ViewBindings.findChildViewById(rootView, id);
        if (cdView == null) {
          break missingId;
        }

        id = R.id.contentView;
        final ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
        if (contentView == null) {
          break missingId;
        }

        id = R.id.divider;
        final View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider == null) {
          break missingId;
        }

        id = R.id.groupReply;
        final Group groupReply = ViewBindings.findChildViewById(rootView, id);
        if (groupReply == null) {
          break missingId;
        }

        id = R.id.guideline;
        final Guideline guideline = ViewBindings.findChildViewById(rootView, id);
        if (guideline == null) {
          break missingId;
        }

        id = R.id.imgMediaPreview;
        final ImageView imgMediaPreview = ViewBindings.findChildViewById(rootView, id);
        if (imgMediaPreview == null) {
          break missingId;
        }

        id = R.id.replyView;
        final ConstraintLayout replyView = ViewBindings.findChildViewById(rootView, id);
        if (replyView == null) {
          break missingId;
        }

        id = R.id.tvChatMessage;
        final TextView tvChatMessage = ViewBindings.findChildViewById(rootView, id);
        if (tvChatMessage == null) {
          break missingId;
        }

        id = R.id.tvChatName;
        final TextView tvChatName = ViewBindings.findChildViewById(rootView, id);
        if (tvChatName == null) {
          break missingId;
        }

        id = R.id.tvChatTime;
        final TextView tvChatTime = ViewBindings.findChildViewById(rootView, id);
        if (tvChatTime == null) {
          break missingId;
        }

        id = R.id.tvCopy;
        final TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
        if (tvCopy == null) {
          break missingId;
        }

        id = R.id.tvReply;
        final TextView tvReply = ViewBindings.findChildViewById(rootView, id);
        if (tvReply == null) {
          break missingId;
        }

        id = R.id.tvReplyMessage;
        final TextView tvReplyMessage = ViewBindings.findChildViewById(rootView, id);
        if (tvReplyMessage == null) {
          break missingId;
        }

        id = R.id.tvReplyUser;
        final TextView tvReplyUser = ViewBindings.findChildViewById(rootView, id);
        if (tvReplyUser == null) {
          break missingId;
        }

        // The root is cast without a check, so binding a view that is not a ConstraintLayout fails
        // with ClassCastException after all fourteen lookups succeed.
        return new ChatUserBinding((ConstraintLayout) rootView, cdView, contentView, divider,
            groupReply, guideline, imgMediaPreview, replyView, tvChatMessage, tvChatName, tvChatTime,
            tvCopy, tvReply, tvReplyMessage, tvReplyUser);
      }
      // getResourceName turns the integer ID into a readable name of the form package:id/entry for
      // the message.
      final String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
